/*
 * Drives the test-range dialog from the test thread and checks which words each choice yields.
 * choose resets the range and shows the dialog on another thread. It selects the all or the
 * partial radio button, ticks check boxes by index and picks a group and a question count. It then
 * presses the named button and returns the selected words, or null when the dialog reports it was
 * not accepted.
 */
package telvevel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static telvevel.SwingDriver.click;
import static telvevel.SwingDriver.find;
import static telvevel.SwingDriver.onEdt;
import static telvevel.SwingDriver.waitForDialog;

import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;

import org.junit.After;
import org.junit.Test;

public class GTestRangeTest {

    @After
    public void close() {
        SwingDriver.disposeAll();
    }

    /** apple (important), pear (difficult), cat (in "pets"), dog; only pear is difficult. */
    static GWordBank bank() {
        GWordBank bank = new GWordBank("b");
        bank.addEmptyGroup(new GGroup("pets"));
        for (String w : new String[] {"apple", "cat", "dog", "pear"}) {
            // apple is the only important word, and pear's +5 against -5 for the others leaves
            // pear the only difficult one.
            GWord word = new GWord(w, "def", w.equals("apple"));
            word.gainDifficulty(w.equals("pear") ? 5 : -5);
            bank.addWord(word);
        }
        // Index 1 is cat, which becomes the only member of "pets", group index 0.
        bank.moveToGroup(bank.getWordAt(1), bank.getGroupAt(0));
        return bank;
    }

    /** Shows the dialog, applies the choice (the check boxes by index) and presses the button. */
    static Object[] choose(GTestRange range, String button, int[] checks, int group, int questions) throws Exception {
        onEdt(() -> { range.reset(); return null; });
        // showDialog runs on a pool thread while the modal dialog is up, so the test thread stays
        // free to drive it; the boolean result is collected later through the future.
        CompletableFuture<Boolean> accepted = CompletableFuture.supplyAsync(range::showDialog);
        JDialog dialog = waitForDialog("Test Range Selection");
        onEdt(() -> {
            // Radio button 0 is used when no check boxes are given and button 1 when some are.
            find(dialog, JRadioButton.class).get(checks == null ? 0 : 1).setSelected(true);
            if (checks != null)
                for (int c : checks)
                    find(dialog, JCheckBox.class).get(c).setSelected(true);
            if (group >= 0)
                find(dialog, JList.class).get(0).setSelectedIndex(group);
            find(dialog, JSpinner.class).get(0).setValue(questions);
            return null;
        });
        click(find(dialog, JButton.class).stream().filter(b -> button.equals(b.getText())).findFirst().get());
        // get() waits for showDialog to return; a false result, as from Cancel, gives null instead
        // of words.
        return accepted.get() ? range.getSelectedWords() : null;
    }

    static String[] contents(Object[] words) {
        String[] list = new String[words.length];
        for (int i = 0; i < words.length; i++)
            list[i] = ((GWord) words[i]).getContent();
        return list;
    }

    @Test
    public void allOrPartialSelectionPicksTheWords() throws Exception {
        GTestRange range = onEdt(() -> new GTestRange(null, true));
        range.inputWordbank(bank());
        range.setMaximum(8);
        range.setMinimum(1);
        // With radio button 0 every word comes back in name order, and the spinner's 6 becomes the
        // number of questions.
        assertArrayEquals(new String[] {"apple", "cat", "dog", "pear"}, contents(choose(range, "OK", null, -1, 6)));
        assertEquals(6, range.getNumberOfQuestions());
        assertArrayEquals(new String[] {"apple"}, contents(choose(range, "OK", new int[] {0}, -1, 1)));
        assertArrayEquals(new String[] {"pear"}, contents(choose(range, "OK", new int[] {1}, -1, 1)));
        // Check box 2 together with group index 0 picks the members of "pets", here cat alone.
        assertArrayEquals(new String[] {"cat"}, contents(choose(range, "OK", new int[] {2}, 0, 1)));
        // With all three boxes ticked the result joins the three choices, listed as apple, pear,
        // cat.
        assertArrayEquals(new String[] {"apple", "pear", "cat"}, contents(choose(range, "OK", new int[] {0, 1, 2}, 0, 1)));
        assertEquals(null, choose(range, "Cancel", null, -1, 1));
    }
}
