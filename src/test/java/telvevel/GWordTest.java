/*
 * Checks GWord on its own. Two words written in the text form read back in order, and the next
 * read gives null. toHTML builds an anchor named after the group and the word, with line breaks
 * turned into BR and the synonym in a paragraph of its own. gainDifficulty stops at MIN_DIFFICULTY
 * and MAX_DIFFICULTY.
 */
package telvevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class GWordTest {

    @Test
    public void textEntriesReadBack() throws Exception {
        StringWriter out = new StringWriter();
        BufferedWriter bw = new BufferedWriter(out);
        new GWord("apple", "a fruit", true).saveToText(bw);
        new GWord("pear", "another fruit", false).saveToText(bw);
        // flush moves the BufferedWriter's buffer into the StringWriter; without it toString could
        // miss the entries.
        bw.flush();
        BufferedReader br = new BufferedReader(new StringReader(out.toString()));
        GWord apple = GWord.readFromText(br);
        assertEquals("apple", apple.getContent());
        assertEquals("a fruit", apple.getDef());
        // A word with no synonym gives an empty array, not null.
        assertEquals(0, apple.getSynonym().length);
        assertEquals("pear", GWord.readFromText(br).getContent());
        assertNull(GWord.readFromText(br));
    }

    @Test
    public void toHtmlNamesTheAnchorAndShowsTheSynonym() {
        GWord word = new GWord("apple", "a fruit\nred", false);
        word.setSynonym("pome");
        // The word joins a group first because the anchor name is built from the group's name, an
        // underscore and the word.
        new GGroup("fruits").addMember(word);
        assertEquals("<A NAME=\"fruits_apple\"><FONT SIZE=\"5\"><B><P>apple</P></B></FONT>"
                + "<FONT SIZE=\"3\"><P>a fruit<BR>red</P></FONT>"
                + "<FONT SIZE=\"3\"><P><B>Synonym: </B>pome</P></FONT></A><BR>", GWord.toHTML(word));
    }

    @Test
    public void difficultyStaysWithinItsBounds() {
        GWord word = new GWord("apple", "a fruit", false);
        word.gainDifficulty(100);
        assertEquals(GWord.MAX_DIFFICULTY, word.getDifficulty());
        word.gainDifficulty(-100);
        assertEquals(GWord.MIN_DIFFICULTY, word.getDifficulty());
    }
}
