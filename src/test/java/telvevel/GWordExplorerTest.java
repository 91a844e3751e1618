/*
 * Drives the word explorer dialog. main opens it with two sample words, and the next and previous
 * buttons and the combo box move between them. inputWords gives the dialog a new list, whose
 * definition markup is shown without its marks. The helpers read the shown text and the combo box
 * items, find buttons by tool tip, and close the dialog through a window-closing event.
 */
package telvevel;

import static org.junit.Assert.assertEquals;
import static telvevel.SwingDriver.click;
import static telvevel.SwingDriver.find;
import static telvevel.SwingDriver.onEdt;
import static telvevel.SwingDriver.waitForDialog;
import static telvevel.SwingDriver.waitUntil;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class GWordExplorerTest {

    @After
    public void close() {
        SwingDriver.disposeAll();
    }

    static String shown(JDialog explorer) {
        // The first text pane shows the word, its definition and, if there is one, a synonym
        // section on the lines after.
        return onEdt(() -> find(explorer, JTextPane.class).get(0).getText());
    }

    static List<Object> words(JDialog explorer) {
        return onEdt(() -> {
            JComboBox box = find(explorer, JComboBox.class).get(0);
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < box.getItemCount(); i++)
                items.add(box.getItemAt(i));
            return items;
        });
    }

    static JButton button(JDialog explorer, String tip) {
        // Buttons are matched by tool tip text; get() throws if none matches.
        return onEdt(() -> find(explorer, JButton.class).stream()
                .filter(b -> tip.equals(b.getToolTipText())).findFirst().get());
    }

    static void closeWindow(JDialog dialog) {
        // The WINDOW_CLOSING event goes through the event queue, as a press of the close box
        // would, and the dialog is then polled until it is no longer showing.
        SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        waitUntil("the dialog to close", () -> !dialog.isShowing());
    }

    @Test
    public void mainOpensTheTwoSampleWords() throws Exception {
        // main blocks while its modal dialog is up, so it runs on a thread of its own that is
        // joined at the end.
        Thread main = new Thread(() -> GWordExplorer.main(new String[0]));
        main.start();
        JDialog explorer = waitForDialog("Word Explorer");
        assertEquals(List.of("word", "unknown"), words(explorer));
        assertEquals("word\ndef\n\nSynonym:\naword", shown(explorer));
        JButton next = button(explorer, "next word");
        click(next);
        waitUntil("the next word", () -> shown(explorer).equals("unknown\nnodef"));
        click(next);
        // The second next press starts from "unknown", the last word; the previous press must then
        // bring back "word".
        click(button(explorer, "previous word"));
        waitUntil("the previous word", () -> shown(explorer).startsWith("word\n"));
        onEdt(() -> { find(explorer, JComboBox.class).get(0).setSelectedIndex(1); return null; });
        assertEquals("unknown\nnodef", shown(explorer));
        closeWindow(explorer);
        // join waits at most ten seconds; a thread still alive after that means closing the dialog
        // did not end main.
        main.join(10000);
        assertEquals(false, main.isAlive());
    }

    static void show(GWordExplorer explorer, GWord word) {
        onEdt(() -> {
            explorer.inputWords(new GWord[] {word});
            return null;
        });
        // show blocks on the modal dialog, so it is queued with invokeLater; running it through
        // onEdt's invokeAndWait would hold the test thread.
        SwingUtilities.invokeLater(explorer::show);
        waitForDialog("Word Explorer");
    }

    @Test
    public void markupShowsKeywordsAndRemarksWithoutTheirMarks() {
        GWordExplorer explorer = onEdt(() -> new GWordExplorer(null, true));
        show(explorer, new GWord("cat", "a #pet, ^a remark\nthat purrs", false));
        // The "#" and "^" marks are dropped from the shown text, and the words after them stay.
        assertEquals("cat\na pet, a remark\nthat purrs", shown(explorer));
        closeWindow(explorer);
        // a new set of words is shown from its own first word
        show(explorer, new GWord("dog", "barks", false));
        assertEquals("dog\nbarks", shown(explorer));
    }
}
