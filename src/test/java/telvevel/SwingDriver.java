/*
 * Lets a test thread drive Swing windows. onEdt runs a call on the event thread and gives back its
 * value. waitUntil polls a condition there, waitFor and waitForDialog find showing components, and
 * find walks a component tree. answer, chooseFile, click and menuItem act on option panes, file
 * choosers, buttons and menus. Actions that may open a modal dialog go through click, which queues
 * them, so the test thread does not wait on the dialog.
 */
package telvevel;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: drives the program's windows from the test thread, while a modal dialog blocks
 * the event thread in its own loop.
 */
public class SwingDriver {

    /**
     * When already on the event thread the call runs directly; otherwise it goes through
     * invokeAndWait. An exception from the call or from the wait becomes an AssertionError, so
     * callers need no throws clause.
     */
    public static <T> T onEdt(Callable<T> call) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        try {
            if (SwingUtilities.isEventDispatchThread())
                return call.call();
            // invokeAndWait holds the test thread until the call ends, so a call that opens a
            // modal dialog must not be passed here.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(call.call());
                } catch (Exception e) {
                    error.set(e);
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        if (error.get() != null)
            throw new AssertionError(error.get());
        return result.get();
    }

    public static void waitUntil(String what, Callable<Boolean> condition) {
        // The deadline is ten seconds, and the condition is rechecked every 50 ms on the event
        // thread, so it may read components directly.
        long end = System.currentTimeMillis() + 10000;
        while (!onEdt(condition)) {
            // fail throws an AssertionError, which ends the loop.
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first component of the type in a showing window, once there is one. */
    public static <T extends Component> T waitFor(Class<T> type) {
        AtomicReference<T> found = new AtomicReference<>();
        waitUntil(type.getSimpleName(), () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !find(w, type).isEmpty()) {
                    found.set(find(w, type).get(0));
                    return true;
                }
            return false;
        });
        return found.get();
    }

    public static JDialog waitForDialog(String title) {
        AtomicReference<JDialog> found = new AtomicReference<>();
        waitUntil("dialog " + title, () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle()))
                    found.set((JDialog) w);
            return found.get() != null;
        });
        return found.get();
    }

    public static <T extends Component> List<T> find(Container c, Class<T> type) {
        List<T> list = new ArrayList<>();
        // A JMenu keeps its items in a popup rather than as children, so its menu components are
        // walked instead. The search is depth first, with each child listed before its
        // descendants, which fixes the indexes the tests pass to get().
        for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
            if (type.isInstance(child))
                list.add(type.cast(child));
            if (child instanceof Container)
                list.addAll(find((Container) child, type));
        }
        return list;
    }

    /** Answers the next option pane with the value and, unless null, the input; gives its message. */
    public static String answer(Object value, Object input) {
        JOptionPane pane = waitFor(JOptionPane.class);
        return onEdt(() -> {
            // The message is read before setValue, which ends the pane's dialog.
            String message = String.valueOf(pane.getMessage());
            // The input value is set first, so it is already in place when setValue releases
            // whoever waits on the pane.
            if (input != null)
                pane.setInputValue(input);
            pane.setValue(value);
            return message;
        });
    }

    public static String answer(int option) {
        return answer(Integer.valueOf(option), null);
    }

    public static void chooseFile(File file) {
        JFileChooser chooser = waitFor(JFileChooser.class);
        onEdt(() -> {
            // approveSelection ends the chooser with the approve result, as pressing its approve
            // button would.
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    /** Clicks later, so that a modal dialog that the click opens does not block the test. */
    public static void click(AbstractButton button) {
        // doClick is queued rather than waited for, so this returns at once even when the click
        // opens a modal dialog.
        SwingUtilities.invokeLater(button::doClick);
    }

    public static JMenuItem menuItem(JMenuBar bar, String text) {
        for (JMenuItem item : find(bar, JMenuItem.class))
            if (text.equals(item.getText()))
                return item;
        throw new AssertionError("no menu item " + text);
    }

    public static void disposeAll() {
        onEdt(() -> {
            // Every window AWT knows of is disposed, including any left by a failed test, so the
            // next test starts with none showing.
            for (Window w : Window.getWindows())
                w.dispose();
            return null;
        });
    }
}
