/*
 * Checks the XML import and export of a wordbank. A bank holding "&", "<", non-ASCII text, a
 * synonym and a named group must survive a round trip. An element the DTD does not allow must be
 * refused, a Big5-encoded file must still read, and the reader class must print its first group.
 * Each test works in its own folder from the TemporaryFolder rule, and every XML file there has a
 * copy of the DTD beside it.
 */
package telvevel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;

public class GIOManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Groups animals {cat} and ungrouped {apple: important, a synonym, "&", "<" and non-ASCII}. */
    static GWordBank sampleBank() {
        // The bank name holds "&" and "<", so the export has to escape them for the import to give
        // back the same name.
        GWordBank bank = new GWordBank("my & <words>");
        bank.addEmptyGroup(new GGroup("animals"));
        GWord apple = new GWord("apple", "蘋果, café & <red>\nline two", true);
        apple.setSynonym("pome;malus");
        bank.addWord(apple);
        bank.addWord(new GWord("cat", "a pet", false));
        // Index 1 is cat once both words are in, so only cat moves into "animals" and apple stays
        // ungrouped.
        bank.moveToGroup(bank.getWordAt(1), bank.getGroupAt(0));
        return bank;
    }

    /** A new folder that holds a copy of enmaster.dtd, as an XML wordbank needs. */
    static File dtdFolder(TemporaryFolder tmp) throws Exception {
        File folder = tmp.newFolder();
        // The source path is relative, so the tests need enmaster.dtd in the working directory;
        // the copy goes beside the XML file because its DOCTYPE names the DTD by a relative system
        // id.
        Files.copy(new File("enmaster.dtd").toPath(), new File(folder, "enmaster.dtd").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        return folder;
    }

    @Test
    public void xmlExportImportsBackEqual() throws Exception {
        File file = new File(dtdFolder(tmp), "bank.xml");
        GIOManager.exportToXML(file, sampleBank());
        GWordBank bank = GIOManager.importFromXML(file);
        assertEquals("my & <words>", bank.getName());
        // Groups come back in name order, and the word list runs apple, cat whatever group each
        // word is in.
        assertArrayEquals(new String[] {"animals", "ungrouped"}, bank.getGroupList());
        assertArrayEquals(new String[] {"apple", "cat"}, bank.getWordList());
        GWord apple = bank.getWordAt(0);
        assertEquals("蘋果, café & <red>\nline two", apple.getDef());
        assertEquals("pome;malus", apple.getSynonymText());
        assertTrue(apple.isImportant());
        assertEquals("animals", bank.getWordAt(1).getGroup().getName());
        assertEquals(false, bank.getWordAt(1).isImportant());
        // A word saved without a synonym reads back with null synonym text.
        assertNull(bank.getWordAt(1).getSynonymText());
    }

    /** An XML wordbank in the encoding, with one word in its ungrouped group. */
    File xml(String encoding, String word) throws Exception {
        File file = new File(dtdFolder(tmp), "words.xml");
        // The declaration names the same encoding that getBytes uses, so the parser decodes the
        // bytes as they were written; the DOCTYPE makes the validating parse check the content
        // against the DTD.
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n"
                + "<!DOCTYPE wordbank SYSTEM \"enmaster.dtd\">\n"
                + "<wordbank><name>w</name><group><name>ungrouped</name>" + word
                + "</group></wordbank>\n").getBytes(encoding));
        return file;
    }

    @Test(expected = SAXException.class)
    public void undeclaredElementIsRefused() throws Exception {
        // The extra colour element fails validation, and the import passes the SAXException on to
        // the test.
        GIOManager.importFromXML(xml("UTF-8", "<word><name>a</name><def>b</def><colour>red</colour></word>"));
    }

    @Test
    public void big5FileStillImports() throws Exception {
        File file = xml("Big5", "<word><name>apple</name><def>蘋果</def></word>");
        assertEquals("蘋果", GIOManager.importFromXML(file).getWordAt(0).getDef());
    }

    @Test
    public void xmlReaderPrintsTheFirstGroup() throws Exception {
        File file = new File(dtdFolder(tmp), "bank.xml");
        GIOManager.exportToXML(file, sampleBank());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // System.out is swapped for a UTF-8 stream to capture what the reader prints; the finally
        // block puts the old stream back even when the assertion fails.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            // getWordbank gives null here, so the test checks only the printed lines.
            assertNull(new GWordBankXMLReader(file.getPath()).getWordbank());
        } finally {
            System.setOut(old);
        }
        String printed = out.toString("UTF-8");
        assertTrue(printed, printed.contains("There are 2 groups"));
        assertTrue(printed, printed.contains("The first group's name is animals"));
        assertTrue(printed, printed.contains("The first word in the first group is cat"));
    }
}
