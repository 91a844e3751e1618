/*
 * Drives the blank-fill test dialog from the test thread through the SwingDriver helpers. Each
 * dialog test builds eight words, queues work on the event thread and finds which word was asked
 * by reading the shown definition. It then types answers and checks the message text and the
 * word's difficulty. Other tests check that a test with no question count shows nothing, call the
 * static question generator with a seeded Random and check how definitions are masked.
 */
package test_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static telvevel.SwingDriver.answer;
import static telvevel.SwingDriver.click;
import static telvevel.SwingDriver.find;
import static telvevel.SwingDriver.onEdt;
import static telvevel.SwingDriver.waitForDialog;
import static telvevel.SwingDriver.waitUntil;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import telvevel.GWord;
import telvevel.SwingDriver;

public class GBlankTestTest {

    /**
     * Disposing every window after each test keeps a window left open by a failed assertion from
     * being matched in the next test.
     */
    @After
    public void close() {
        SwingDriver.disposeAll();
    }

    /** Eight words w0..w7, each with the definition "def of wN". */
    static GWord[] words() {
        GWord[] words = new GWord[8];
        for (int i = 0; i < words.length; i++)
            words[i] = new GWord("w" + i, "def of w" + i, false);
        return words;
    }

    /** The word whose definition the dialog shows. */
    static GWord asked(JDialog dialog, GWord[] words) {
        // The first text area holds the definition, and a match by equality is unique because
        // words() gives each word a different definition.
        String def = onEdt(() -> find(dialog, JTextArea.class).get(0).getText());
        for (GWord word : words)
            if (word.getDef().equals(def))
                return word;
        // Fails the test instead of returning null when no word has the shown definition.
        throw new AssertionError("no word defined as " + def);
    }

    /**
     * Picks the button labelled "Done"; get() throws if there is none.
     */
    static JButton done(JDialog dialog) {
        return onEdt(() -> find(dialog, JButton.class).stream()
                .filter(b -> "Done".equals(b.getText())).findFirst().get());
    }

    @Test
    public void emptyAnswerWarnsAndCountsNothing() {
        GWord[] words = words();
        GBlankTest test = onEdt(() -> new GBlankTest(null, false));
        test.setRange(words);
        test.setNumberOfQuestions(1);
        // work is queued with invokeLater so the test thread stays free to wait for the dialog and
        // answer its messages.
        SwingUtilities.invokeLater(test::work);
        JDialog dialog = waitForDialog("Blank Test");
        GWord asked = asked(dialog, words);
        JTextField field = onEdt(() -> find(dialog, JTextField.class).get(0));
        onEdt(() -> { field.setText(""); return null; });
        click(done(dialog));
        assertTrue(answer(JOptionPane.OK_OPTION).startsWith("Please fill in your answer."));
        // An empty answer only warns: the difficulty stays at MID_DIFFICULTY.
        assertEquals(GWord.MID_DIFFICULTY, asked.getDifficulty());

        // The answer is typed in upper case and still counts as right. A right answer lowers the
        // difficulty by 2, to MID_DIFFICULTY - 2.
        onEdt(() -> { field.setText(asked.getContent().toUpperCase()); return null; });
        click(done(dialog));
        assertTrue(answer(JOptionPane.OK_OPTION).contains("you answered 1 of them correctly"));
        assertEquals(GWord.MID_DIFFICULTY - 2, asked.getDifficulty());
        waitUntil("the test to end", () -> !dialog.isShowing());
    }

    @Test
    public void noQuestionsShowNoDialog() {
        // setNumberOfQuestions is never called on either test, so work runs with no questions.
        GTest[] tests = onEdt(() -> new GTest[] {new GBlankTest(null, false), new GMultipleChoiceTest(null, false)});
        for (GTest test : tests) {
            test.setRange(words());
            // Called directly here rather than queued; the dialog must not be showing afterwards.
            test.work();
            assertEquals(false, onEdt(((JDialog) test)::isShowing));
        }
    }

    @Test
    public void questionsUseEachWordOnceOrSpreadRepeats() {
        LinkedList range = new LinkedList(Arrays.asList(words()));
        // Five questions from eight words gives five different words.
        LinkedList some = GBlankTest.generateQuestions(range, 5, new Random(1));
        assertEquals(5, some.size());
        assertEquals(5, new java.util.HashSet(some).size());
        // 19 questions from 8 words is 2 × 8 + 3, so every word appears twice and three of them
        // once more, giving each a count of 2 or 3.
        LinkedList more = GBlankTest.generateQuestions(range, 19, new Random(1));
        assertEquals(19, more.size());
        for (Object word : range) {
            int n = Collections.frequency(more, word);
            assertTrue(n == 2 || n == 3);
        }
    }

    @Test
    public void definitionHidesRemarksAndKeywords() {
        // "#cat" becomes " ~ ", the line starting with "^" is dropped and the other lines are
        // kept.
        assertEquals("a  ~ , small pet\nfriend", GBlankTest.maskDef("a #cat, small pet\n^a remark\nfriend"));
        // A keyword at the end is masked the same way and leaves a trailing space.
        assertEquals("the  ~ ", GBlankTest.maskDef("the #end"));
    }
}
