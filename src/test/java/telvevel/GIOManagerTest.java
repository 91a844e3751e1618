package telvevel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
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
        GWordBank bank = new GWordBank("my & <words>");
        bank.addEmptyGroup(new GGroup("animals"));
        GWord apple = new GWord("apple", "蘋果, café & <red>\nline two", true);
        apple.setSynonym("pome;malus");
        bank.addWord(apple);
        bank.addWord(new GWord("cat", "a pet", false));
        bank.moveToGroup(bank.getWordAt(1), bank.getGroupAt(0));
        return bank;
    }

    File dtdFolder() throws Exception {
        File folder = tmp.newFolder();
        Files.copy(new File("enmaster.dtd").toPath(), new File(folder, "enmaster.dtd").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        return folder;
    }

    @Test
    public void xmlExportImportsBackEqual() throws Exception {
        File file = new File(dtdFolder(), "bank.xml");
        GIOManager.exportToXML(file, sampleBank());
        GWordBank bank = GIOManager.importFromXML(file);
        assertEquals("my & <words>", bank.getName());
        assertArrayEquals(new String[] {"animals", "ungrouped"}, bank.getGroupList());
        assertArrayEquals(new String[] {"apple", "cat"}, bank.getWordList());
        GWord apple = bank.getWordAt(0);
        assertEquals("蘋果, café & <red>\nline two", apple.getDef());
        assertEquals("pome;malus", apple.getSynonymText());
        assertTrue(apple.isImportant());
        assertEquals("animals", bank.getWordAt(1).getGroup().getName());
        assertEquals(false, bank.getWordAt(1).isImportant());
        assertNull(bank.getWordAt(1).getSynonymText());
    }

    @Test(expected = SAXException.class)
    public void undeclaredElementIsRefused() throws Exception {
        File file = new File(dtdFolder(), "bad.xml");
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE wordbank SYSTEM \"enmaster.dtd\">\n"
                + "<wordbank><name>w</name><group><name>ungrouped</name>"
                + "<word><name>a</name><def>b</def><colour>red</colour></word>"
                + "</group></wordbank>\n").getBytes(StandardCharsets.UTF_8));
        GIOManager.importFromXML(file);
    }

    @Test
    public void big5FileStillImports() throws Exception {
        File file = new File(dtdFolder(), "old.xml");
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"big5\"?>\n"
                + "<!DOCTYPE wordbank SYSTEM \"enmaster.dtd\">\n"
                + "<wordbank><name>w</name><group><name>ungrouped</name>"
                + "<word><name>apple</name><def>蘋果</def></word>"
                + "</group></wordbank>\n").getBytes("Big5"));
        assertEquals("蘋果", GIOManager.importFromXML(file).getWordAt(0).getDef());
    }

    @Test
    public void savedWordBankLoadsAgain() throws Exception {
        File file = tmp.newFile("bank.e30");
        GIOManager.saveWordBank(file, sampleBank());
        GWordBank bank = GIOManager.loadWordBank(file);
        assertArrayEquals(new String[] {"apple", "cat"}, bank.getWordList());
        assertEquals("pome;malus", bank.getWordAt(0).getSynonymText());
        assertEquals("animals", bank.getWordAt(1).getGroup().getName());
    }

    @Test
    public void xmlReaderPrintsTheFirstGroup() throws Exception {
        File file = new File(dtdFolder(), "bank.xml");
        GIOManager.exportToXML(file, sampleBank());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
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
