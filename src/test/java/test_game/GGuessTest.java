/*
 * Plays the letter-guessing dialog with eight copies of the word "Ab". It reads the power bar and
 * the label that shows the masked word after each guess. A wrong letter, the same wrong letter
 * again, a right letter and the last letter are played in turn, and the power value is checked
 * along the way.
 */
package test_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static telvevel.SwingDriver.answer;
import static telvevel.SwingDriver.find;
import static telvevel.SwingDriver.onEdt;
import static telvevel.SwingDriver.waitForDialog;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import telvevel.GWord;
import telvevel.SwingDriver;

public class GGuessTest {

    @After
    public void close() {
        SwingDriver.disposeAll();
    }

    /**
     * Typing and clicking happen in one onEdt call, so the click reads the letter just typed.
     */
    static void guess(JDialog dialog, String letter) {
        onEdt(() -> {
            find(dialog, JTextField.class).get(0).setText(letter);
            find(dialog, JButton.class).get(0).doClick();
            return null;
        });
    }

    @Test
    public void lettersRevealTheWordAndWrongOnesCostPower() {
        GWord[] words = new GWord[8];
        for (int i = 0; i < words.length; i++)
            words[i] = new GWord("Ab", "def", false);
        GGuess game = onEdt(() -> new GGuess(null, false));
        game.setRange((Object[]) words);
        SwingUtilities.invokeLater(game::work);
        JDialog dialog = waitForDialog("Guess");
        JProgressBar power = onEdt(() -> find(dialog, JProgressBar.class).get(0));

        guess(dialog, "z");
        // A wrong letter drops power to 11.
        assertEquals(11, (int) onEdt(power::getValue));
        guess(dialog, "z");
        // Repeating the same wrong letter costs no more power.
        assertEquals(11, (int) onEdt(power::getValue));
        guess(dialog, "a");
        // Lower-case "a" reveals the capital "A" of "Ab", and the unguessed letter stays "*".
        assertEquals("A*", onEdt(() -> find(dialog, JLabel.class).get(1).getText()));
        onEdt(() -> { find(dialog, JTextField.class).get(0).setText("B"); return null; });
        // This click is queued so the test thread stays free to answer the message it raises.
        SwingUtilities.invokeLater(() -> find(dialog, JButton.class).get(0).doClick());
        assertTrue(answer(JOptionPane.OK_OPTION).startsWith("Congrats! The word is exactly Ab"));
        // Finishing the word raises power from 11 back to 12.
        assertEquals(12, (int) onEdt(power::getValue));
    }
}
