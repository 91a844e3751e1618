/*
 * Drives the multiple-choice dialog over the eight words from GBlankTestTest. One test runs two
 * questions and checks the warning shown when nothing is chosen. It answers the first question
 * right and the second wrong, then reads the messages and both words' difficulties. The other test
 * checks that a range of fewer than eight words is refused and no dialog stays showing.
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

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import telvevel.GWord;
import telvevel.SwingDriver;

public class GMultipleChoiceTestTest {

    @After
    public void close() {
        SwingDriver.disposeAll();
    }

    /**
     * Selects every radio button whose label equals content; nothing is selected if no label
     * matches.
     */
    static void choose(JDialog dialog, String content) {
        onEdt(() -> {
            for (JRadioButton b : find(dialog, JRadioButton.class))
                if (b.getText().equals(content))
                    b.setSelected(true);
            return null;
        });
    }

    static List<String> choices(JDialog dialog) {
        return onEdt(() -> find(dialog, JRadioButton.class).stream()
                .map(JRadioButton::getText).collect(Collectors.toList()));
    }

    @Test
    public void rightAndWrongChoicesAreCounted() {
        GWord[] words = GBlankTestTest.words();
        GMultipleChoiceTest test = onEdt(() -> new GMultipleChoiceTest(null, false));
        test.setRange(words);
        test.setNumberOfQuestions(2);
        SwingUtilities.invokeLater(test::work);
        JDialog dialog = waitForDialog("Multiple Choice Test");

        // Clicking Done before choosing only warns and leaves the question in place.
        click(GBlankTestTest.done(dialog));
        assertEquals("Please choose your answer.", answer(JOptionPane.OK_OPTION));
        GWord first = GBlankTestTest.asked(dialog, words);
        // Each question offers four different choices, one of them the right word.
        assertEquals(4, choices(dialog).stream().distinct().count());
        assertTrue(choices(dialog).contains(first.getContent()));
        choose(dialog, first.getContent());
        click(GBlankTestTest.done(dialog));

        // The second question reuses the same dialog, so the test waits for the counter label to
        // read "No. 2 / 2".
        waitUntil("question 2", () -> find(dialog, JLabel.class).get(0).getText().equals("No. 2 / 2"));
        GWord second = GBlankTestTest.asked(dialog, words);
        // Takes the first offered choice that is not the right word.
        String wrong = choices(dialog).stream().filter(c -> !c.equals(second.getContent())).findFirst().get();
        choose(dialog, wrong);
        click(GBlankTestTest.done(dialog));
        // A wrong choice brings a message ending with the right word on its own line, followed by
        // the summary message.
        assertTrue(answer(JOptionPane.OK_OPTION).endsWith("\n" + second.getContent()));
        String summary = answer(JOptionPane.OK_OPTION);
        assertTrue(summary, summary.contains("There are 2 questions;\nyou answered 1 of them correctly."));
        // A right answer lowers the difficulty by 2.
        assertEquals(GWord.MID_DIFFICULTY - 2, first.getDifficulty());
        // A wrong answer raises the difficulty by 1.
        assertEquals(GWord.MID_DIFFICULTY + 1, second.getDifficulty());
        waitUntil("the test to end", () -> !dialog.isShowing());
    }

    @Test
    public void fewerThanEightWordsAreRefused() {
        GMultipleChoiceTest test = onEdt(() -> new GMultipleChoiceTest(null, false));
        test.setRange(new GWord[] {new GWord("a", "b", false)});
        SwingUtilities.invokeLater(test::work);
        // One word is refused with a message asking for at least eight, and the dialog ends up not
        // showing.
        assertTrue(answer(JOptionPane.OK_OPTION).contains("not less than 8 words"));
        assertEquals(false, onEdt(test::isShowing));
    }
}
