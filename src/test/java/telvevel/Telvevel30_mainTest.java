/*
 * Drives the main window end to end through its menus, toolbar, option panes and file chooser.
 * Each test gets a new main window, loads banks that GIOManager wrote to temporary files, and
 * checks the frames, dialogs and files that the commands produce. The helpers read a bank frame's
 * shown word, definition, synonym, group and group tree by component type and index. One test
 * starts the program in this JVM to see the welcome dialog. Another runs it in child JVMs to see
 * that Exit and the close box end the process with status 0.
 */
package telvevel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static telvevel.SwingDriver.answer;
import static telvevel.SwingDriver.chooseFile;
import static telvevel.SwingDriver.click;
import static telvevel.SwingDriver.find;
import static telvevel.SwingDriver.menuItem;
import static telvevel.SwingDriver.onEdt;
import static telvevel.SwingDriver.waitForDialog;
import static telvevel.SwingDriver.waitUntil;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.FocusEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The main window's jobs, through its menus, its dialogs and the frames that it opens. */
public class Telvevel30_mainTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Telvevel30_main app;

    @Before
    public void open() {
        // The window is built and shown on the event thread; show returns because the main window
        // is not modal.
        app = onEdt(() -> {
            Telvevel30_main main = new Telvevel30_main();
            main.setSize(900, 700);
            main.show();
            return main;
        });
    }

    @After
    public void close() {
        SwingDriver.disposeAll();
    }

    void menu(String text) {
        click(menuItem(app.getJMenuBar(), text));
    }

    List<DataFrame> frames() {
        // Every DataFrame inside the main window is counted, so the list size is the number of
        // banks open.
        return onEdt(() -> find(app, DataFrame.class));
    }

    /** Saves the bank to a file of its name and loads it with Main > Load WordBank. */
    DataFrame load(GWordBank bank) throws Exception {
        // The file is named after the bank, so tests can reopen it later as the name plus ".e30".
        File file = new File(tmp.getRoot(), bank.getName() + ".e30");
        GIOManager.saveWordBank(file, bank);
        return open("Load WordBank", file);
    }

    DataFrame open(String item, File file) {
        // The count taken before the menu click lets the wait see that one more frame has opened;
        // the desktop's selected frame is then returned as the new one.
        int before = frames().size();
        menu(item);
        chooseFile(file);
        waitUntil("a new frame", () -> frames().size() == before + 1);
        return onEdt(() -> (DataFrame) find(app, JDesktopPane.class).get(0).getSelectedFrame());
    }

    static GWordBank bank(String name, String... words) {
        GWordBank bank = new GWordBank(name);
        for (String w : words)
            bank.addWord(new GWord(w, "def of " + w, false));
        return bank;
    }

    /** words: apple, pear, zebra in ungrouped, run and walk in verbs. */
    static GWordBank bankWithVerbs() {
        GWordBank bank = bank("words", "apple", "pear", "run", "walk", "zebra");
        bank.addEmptyGroup(new GGroup("verbs"));
        bank.moveToGroup(bank.getWordAt(2), bank.getGroupAt(1));
        bank.moveToGroup(bank.getWordAt(3), bank.getGroupAt(1));
        return bank;
    }

    static String shown(DataFrame frame) {
        // In the frame's depth-first component order, the label at index 1 holds the shown word,
        // or "No Word" for an empty bank.
        return onEdt(() -> find(frame, JLabel.class).get(1).getText());
    }

    static JTextArea def(DataFrame frame) {
        return onEdt(() -> find(frame, JTextArea.class).get(0));
    }

    static JTextField synonym(DataFrame frame) {
        return onEdt(() -> find(frame, JTextField.class).stream()
                .filter(f -> SwingUtilities.getAncestorOfClass(JComboBox.class, f) == null).findFirst().get());
    }

    static Object group(DataFrame frame) {
        return onEdt(() -> find(frame, JComboBox.class).get(0).getSelectedItem());
    }

    /** The Group tab's tree as "group: member member ..." lines. */
    static List<String> tree(DataFrame frame) {
        return onEdt(() -> {
            TreeNode root = (TreeNode) find(frame, JTree.class).get(0).getModel().getRoot();
            List<String> lines = new ArrayList<>();
            for (int i = 0; i < root.getChildCount(); i++) {
                TreeNode group = root.getChildAt(i);
                // Each line is the group node's text and a colon, followed by its children's
                // texts, so an empty group gives just "name:".
                String line = group + ":";
                for (int j = 0; j < group.getChildCount(); j++)
                    line += " " + group.getChildAt(j);
                lines.add(line);
            }
            return lines;
        });
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void startShowsTheWelcomeDialogThenTheMainWindow() {
        // main shows the welcome dialog and then the main window; the undecorated dialog found
        // showing is taken as the welcome dialog.
        Telvevel30_main.main(new String[0]);
        JDialog welcome = onEdt(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && ((JDialog) w).isUndecorated())
                    return (JDialog) w;
            return null;
        });
        assertTrue(welcome != null);
        JFrame main = onEdt(() -> {
            for (Frame f : Frame.getFrames())
                if (f != app && f.isShowing() && "Telvevel 3.0.1".equals(f.getTitle()))
                    return (JFrame) f;
            return null;
        });
        List<String> menus = onEdt(() -> {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < main.getJMenuBar().getMenuCount(); i++)
                names.add(main.getJMenuBar().getMenu(i).getText());
            return names;
        });
        assertEquals(List.of("Main", "Edit", "WordBank", "Group", "Test", "Review", "Help"), menus);
        // The first toolbar must hold twelve buttons.
        assertEquals(12, (int) onEdt(() -> find(find(main, JToolBar.class).get(0), JButton.class).size()));
        // The welcome dialog goes away by itself, and the main window must still be showing after
        // that.
        waitUntil("the welcome dialog to go", () -> !welcome.isShowing());
        assertTrue(onEdt(main::isShowing));
    }

    @Test
    public void newWordBankIsSavedAndOpened() throws Exception {
        menu("New WordBank");
        // The input pane takes the bank's name, and the chooser then picks the file; the saved
        // file gets ".e30" added to the chosen name.
        answer(JOptionPane.OK_OPTION, "mine");
        chooseFile(new File(tmp.getRoot(), "mine"));
        waitUntil("a new frame", () -> frames().size() == 1);
        DataFrame frame = frames().get(0);
        File file = new File(tmp.getRoot(), "mine.e30");
        assertEquals("mine", GIOManager.loadWordBank(file).getName());
        // The frame title is the bank name followed by the file name in parentheses.
        assertEquals("mine ( mine.e30 )", onEdt(frame::getTitle));
        assertEquals("No Word", shown(frame));
    }

    @Test
    public void loadShowsTheFirstWordWhole() throws Exception {
        GWordBank bank = new GWordBank("fruits");
        bank.addEmptyGroup(new GGroup("adjectives"));
        GWord apple = new GWord("apple", "a fruit", true);
        apple.setSynonym("pome");
        bank.addWord(apple);
        DataFrame frame = load(bank);
        assertEquals("apple", shown(frame));
        assertEquals("a fruit", onEdt(def(frame)::getText));
        assertEquals("pome", onEdt(synonym(frame)::getText));
        assertEquals(true, onEdt(() -> find(frame, JCheckBox.class).get(0).isSelected()));
        assertEquals("ungrouped", group(frame));
    }

    @Test
    public void updateWritesTheEditedWordBack() throws Exception {
        DataFrame frame = load(bank("words", "apple"));
        onEdt(() -> {
            // The trailing space does not survive the update, as the wait below for "a red fruit"
            // shows.
            def(frame).setText("a red fruit ");
            synonym(frame).setText("pome");
            find(frame, JCheckBox.class).get(0).setSelected(true);
            return null;
        });
        menu("Update the WordBank");
        File file = new File(tmp.getRoot(), "words.e30");
        // The update runs later on the event thread, so the file is reloaded until the new
        // definition appears.
        waitUntil("the update", () -> GIOManager.loadWordBank(file).getWordAt(0).getDef().equals("a red fruit"));
        GWord apple = GIOManager.loadWordBank(file).getWordAt(0);
        assertEquals("pome", apple.getSynonymText());
        assertTrue(apple.isImportant());
    }

    @Test
    public void importedXmlOpensAndUpdatesAsXml() throws Exception {
        // The XML file sits beside its DTD, which the validating import needs.
        File file = new File(GIOManagerTest.dtdFolder(tmp), "words.xml");
        GIOManager.exportToXML(file, bankWithVerbs());
        DataFrame frame = open("From XML File...", file);
        assertEquals("words ( words.xml )", onEdt(frame::getTitle));
        // The tree lists groups in name order, each with its members sorted.
        assertEquals(List.of("ungrouped: apple pear zebra", "verbs: run walk"), tree(frame));
        onEdt(() -> { def(frame).setText("a fruit"); return null; });
        // The toolbar's first button updates the bank, and for a bank opened from XML the edit
        // goes back into that XML file.
        click((JButton) onEdt(() -> find(app, JToolBar.class).get(0).getComponentAtIndex(0)));
        waitUntil("the update", () -> GIOManager.importFromXML(file).getWordAt(0).getDef().equals("a fruit"));
    }

    @Test
    public void closeAllAsksForEachBankAndCancelStops() throws Exception {
        load(bank("one", "apple"));
        load(bank("two", "pear"));
        menu("Close All");
        // Cancel at the first question stops Close All, and both frames stay open.
        answer(JOptionPane.CANCEL_OPTION);
        assertEquals(2, frames().size());
        menu("Close All");
        // One question comes for each open bank; No closes that bank without saving it.
        answer(JOptionPane.NO_OPTION);
        answer(JOptionPane.NO_OPTION);
        waitUntil("every frame to close", () -> frames().isEmpty());
    }

    @Test
    public void closeUpdatesTheBankWhenAsked() throws Exception {
        DataFrame frame = load(bank("words", "apple"));
        File file = new File(tmp.getRoot(), "words.e30");
        // a folder in the file's place makes the update fail, and the bank stays open
        assertTrue(file.delete() && file.mkdir());
        menu("Close");
        answer(JOptionPane.YES_OPTION);
        // The failed write shows a second pane with the error message, and the frame stays open.
        assertEquals("Writing file error.", answer(JOptionPane.OK_OPTION));
        // With the folder gone, Yes writes the edited definition and the frame closes.
        assertTrue(file.delete());
        onEdt(() -> { def(frame).setText("a fruit"); return null; });
        menu("Close");
        answer(JOptionPane.YES_OPTION);
        waitUntil("the frame to close", () -> frames().isEmpty());
        assertEquals("a fruit", GIOManager.loadWordBank(file).getWordAt(0).getDef());
    }

    @Test
    public void exportToXmlAddsTheSuffix() throws Exception {
        load(bankWithVerbs());
        File folder = GIOManagerTest.dtdFolder(tmp);
        menu("To XML File...");
        // The name has no suffix; the export adds ".xml" to it.
        chooseFile(new File(folder, "out"));
        File file = new File(folder, "out.xml");
        waitUntil("the export", file::exists);
        assertArrayEquals(bankWithVerbs().getWordList(), GIOManager.importFromXML(file).getWordList());
    }

    @Test
    public void exportToTextWritesTheBankAGroupOrEachGroup() throws Exception {
        load(bankWithVerbs());
        // The input pane is answered with each way's text exactly as written here.
        String[] ways = {"Whole wordbank to a file", "Single group to a file", "All groups to seperate files"};
        for (int i = 0; i < ways.length; i++) {
            menu("To Text File...");
            answer(JOptionPane.OK_OPTION, ways[i]);
            chooseFile(new File(tmp.getRoot(), "text" + i));
        }
        // The third way writes one file per group, named from the chosen name, an underscore, the
        // group name and ".txt".
        File ungrouped = new File(tmp.getRoot(), "text2_ungrouped.txt");
        // Only the last file is waited for; the three files are all read below.
        waitUntil("the last export", ungrouped::exists);
        assertTrue(read(new File(tmp.getRoot(), "text0")).contains("run:\ndef of run\n\nwalk:"));
        // The single group written is "ungrouped"; each word comes out as "name:", its definition
        // and a blank line.
        assertEquals("apple:\ndef of apple\n\npear:\ndef of pear\n\nzebra:\ndef of zebra\n\n",
                read(new File(tmp.getRoot(), "text1")));
        // The per-group file of "ungrouped" holds the same text as the single-group export.
        assertEquals(read(new File(tmp.getRoot(), "text1")), read(ungrouped));
        assertEquals("run:\ndef of run\n\nwalk:\ndef of walk\n\n", read(new File(tmp.getRoot(), "text2_verbs.txt")));
    }

    @Test
    public void cutCopyAndPasteReachTheLastFocusedField() throws Exception {
        DataFrame frame = load(bank("words", "apple"));
        JTextArea area = def(frame);
        onEdt(() -> {
            area.setText("hello world");
            // The focus event is dispatched by hand so the frame records the area as the last
            // focused field, which is the field Cut, Copy and Paste act on.
            area.dispatchEvent(new FocusEvent(area, FocusEvent.FOCUS_GAINED));
            area.select(0, 5);
            return null;
        });
        menu("Copy");
        waitUntil("the copy", () -> "hello".equals(
                Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor)));
        menu("Cut");
        waitUntil("the cut", () -> area.getText().equals(" world"));
        onEdt(() -> { area.setCaretPosition(6); return null; });
        menu("Paste");
        // The caret is at 6, the end of " world", so Paste appends the clipboard's "hello".
        waitUntil("the paste", () -> area.getText().equals(" worldhello"));
    }

    @Test
    public void newWordAndRemoveWord() throws Exception {
        DataFrame frame = load(bank("words", "apple"));
        menu("New Word");
        answer(JOptionPane.OK_OPTION, "kiwi");
        waitUntil("the new word", () -> shown(frame).equals("kiwi"));
        assertEquals(List.of("ungrouped: apple kiwi"), tree(frame));
        menu("New Word");
        answer(JOptionPane.OK_OPTION, "kiwi");
        // A word that already exists is refused with a message pane, and the bank keeps one kiwi.
        assertEquals("The word already exists.", answer(JOptionPane.OK_OPTION));
        menu("Remove Word");
        // Remove asks for confirmation naming the shown word; after removal the frame shows apple.
        assertEquals("Remove the word kiwi ?", answer(JOptionPane.YES_OPTION));
        waitUntil("the removal", () -> tree(frame).equals(List.of("ungrouped: apple")));
        assertEquals("apple", shown(frame));
    }

    void moveTo(String command) {
        menu("Move To...");
        answer(JOptionPane.OK_OPTION, command);
    }

    void expect(DataFrame frame, String word) {
        waitUntil(word, () -> shown(frame).equals(word));
    }

    @Test
    public void nextPreviousAndMoveToWalkTheBankOrTheGroup() throws Exception {
        DataFrame frame = load(bankWithVerbs());
        menu("Next Word");
        // Next walks the whole bank in sorted order and crosses groups, from pear in "ungrouped"
        // to run in "verbs".
        expect(frame, "pear");
        menu("Next Word");
        expect(frame, "run");
        assertEquals("verbs", group(frame));
        menu("Previous Word");
        expect(frame, "pear");
        moveTo("tail");
        expect(frame, "zebra");
        // With the order apple, pear, run, walk, zebra: "=3" counts from 1 and gives run, "+2"
        // from run gives zebra, "-4" from zebra gives apple, "~z.*" reaches zebra, "*walk" reaches
        // walk, and "head" and "tail" go to the ends.
        moveTo("=3");
        expect(frame, "run");
        moveTo("+2");
        expect(frame, "zebra");
        moveTo("-4");
        expect(frame, "apple");
        moveTo("~z.*");
        expect(frame, "zebra");
        moveTo("*walk");
        expect(frame, "walk");
        moveTo("head");
        expect(frame, "apple");
        moveTo("=9");
        // "=9" lies past the five words and shows a "No such word" pane; "=x" is not a number and
        // shows a format error.
        assertEquals("No such word", answer(JOptionPane.OK_OPTION));
        moveTo("=x");
        assertEquals("Wrong number format", answer(JOptionPane.OK_OPTION));

        // In Single Group mode Next stays inside the shown word's group: from apple it gives pear
        // and then zebra, and picking "verbs" in the combo box shows run.
        click(onEdt(() -> find(frame, JToggleButton.class).stream()
                .filter(b -> "Single Group".equals(b.getText())).findFirst().get()));
        menu("Next Word");
        expect(frame, "pear");
        menu("Next Word");
        expect(frame, "zebra");
        onEdt(() -> { find(frame, JComboBox.class).get(0).setSelectedItem("verbs"); return null; });
        expect(frame, "run");
        menu("Next Word");
        expect(frame, "walk");
    }

    @Test
    public void groupsAreMadeMovedIntoAndDismissed() throws Exception {
        DataFrame frame = load(bank("words", "apple", "pear"));
        menu("New Group...");
        answer(JOptionPane.OK_OPTION, "fruits");
        // The new group, still empty, becomes the shown group; Next Word then brings back apple.
        waitUntil("the new group", () -> "fruits".equals(group(frame)));
        menu("Next Word");
        expect(frame, "apple");
        menu("Move to group...");
        answer(JOptionPane.OK_OPTION, "fruits");
        waitUntil("the move", () -> tree(frame).equals(List.of("fruits: apple", "ungrouped: pear")));
        assertEquals("fruits", group(frame));
        menu("Move out of group");
        // Move out of group returns apple to "ungrouped", and "fruits" stays in the tree with no
        // members.
        waitUntil("the move out", () -> tree(frame).equals(List.of("fruits:", "ungrouped: apple pear")));
        assertEquals("ungrouped", group(frame));
        menu("Move to group...");
        answer(JOptionPane.OK_OPTION, "fruits");
        waitUntil("the move", () -> "fruits".equals(group(frame)));
        menu("Dismiss Group");
        // Dismiss asks twice: Yes confirms it and the second pane is answered No; the member goes
        // back to "ungrouped" and the group leaves the tree.
        answer(JOptionPane.YES_OPTION);
        answer(JOptionPane.NO_OPTION);
        waitUntil("the dismissal", () -> tree(frame).equals(List.of("ungrouped: apple pear")));
    }

    @Test
    public void eachTestOpensAfterTheRangeDialog() throws Exception {
        // Eight words, the least the multiple choice test accepts before it shows its dialog.
        load(bank("words", "a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8"));
        String[][] tests = {{"Multiple Choice Test...", "Multiple Choice Test"},
                {"Blank Test...", "Blank Test"}, {"Guess...", "Guess"}};
        for (String[] test : tests) {
            menu(test[0]);
            JDialog range = waitForDialog("Test Range Selection");
            click(onEdt(() -> find(range, JButton.class).stream()
                    .filter(b -> "OK".equals(b.getText())).findFirst().get()));
            // Each test's dialog is closed by a window event, so the loop can go on to the next
            // menu item.
            GWordExplorerTest.closeWindow(waitForDialog(test[1]));
        }
    }

    @Test
    public void reviewShowsImportantDifficultOrTenWords() throws Exception {
        GWordBank bank = bank("words", "apple", "cat", "dog", "pear");
        // apple is the only important word; -5 difficulty on the first three leaves pear the only
        // difficult one.
        bank.getWordAt(0).setImportance(true);
        for (int i = 0; i < 3; i++)
            bank.getWordAt(i).gainDifficulty(-5);
        load(bank);
        String[][] reviews = {{"1. Important Words", "apple"}, {"2. Difficult Words", "pear"},
                {"3. Give me 10", "apple", "cat", "dog", "pear"}};
        for (String[] review : reviews) {
            menu(review[0]);
            JDialog explorer = waitForDialog("Word Explorer");
            // With only four words in the bank, "Give me 10" lists all of them.
            assertEquals(List.of(review).subList(1, review.length), GWordExplorerTest.words(explorer));
            GWordExplorerTest.closeWindow(explorer);
        }
    }

    @Test
    public void aboutOpensTheAboutDialog() {
        menu("About...");
        JDialog about = waitForDialog("About EnMaster 3.0");
        assertTrue(onEdt(() -> find(about, JTextArea.class).get(0).getText()).contains("Welcome to EnMaster 3.0.1"));
        GWordExplorerTest.closeWindow(about);
    }

    /** Starts the program in a JVM of its own; the argument names the way it is closed. */
    public static void main(String[] args) {
        Telvevel30_main main = new Telvevel30_main();
        main.show();
        SwingUtilities.invokeLater(() -> {
            // args[0] picks the way: "menu" clicks Exit, and anything else posts WINDOW_CLOSING as
            // the close box would; invokeLater runs it after the window is shown.
            if (args[0].equals("menu"))
                menuItem(main.getJMenuBar(), "Exit").doClick();
            else
                main.dispatchEvent(new java.awt.event.WindowEvent(main, java.awt.event.WindowEvent.WINDOW_CLOSING));
        });
    }

    @Test
    public void exitAndTheCloseBoxEndTheProgram() throws Exception {
        for (String way : new String[] {"menu", "close box"}) {
            // Each way runs this class's main in a new JVM, so the program's end shows as the
            // process's exit; inheritIO sends the child's output to this console.
            Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                    System.getProperty("java.class.path"), getClass().getName(), way).inheritIO().start();
            // waitFor gives false when the process is still running after 60 seconds.
            assertTrue(way, process.waitFor(60, TimeUnit.SECONDS));
            assertEquals(way, 0, process.exitValue());
        }
    }
}
