/*
 * Checks the grouping rules of GWordBank. A bank saved and read back keeps every word in its own
 * group, with groups and members in name order. Dismissing a group moves its members to
 * "ungrouped", which cannot itself be dismissed. A bank built from ready-made groups, as the XML
 * import builds one, lists its words sorted and saves and reads back the same.
 */
package telvevel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GWordBankTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** ungrouped {apple}, verbs {verb1, zebra}: "verbs" sorts after "ungrouped". */
    static GWordBank bankWithVerbs() {
        GWordBank bank = new GWordBank("words");
        GGroup verbs = new GGroup("verbs");
        bank.addEmptyGroup(verbs);
        for (String w : new String[] {"zebra", "apple", "verb1"})
            bank.addWord(new GWord(w, "def of " + w, false));
        // The bank keeps its words sorted by name, so indexes 1 and 2 are verb1 and zebra, not the
        // order in which they were added.
        bank.moveToGroup(bank.getWordAt(1), verbs);
        bank.moveToGroup(bank.getWordAt(2), verbs);
        return bank;
    }

    @Test
    public void saveThenReadKeepsEachWordInItsOwnGroup() throws Exception {
        File file = tmp.newFile("words.bank");
        bankWithVerbs().save(file);
        GWordBank read = GWordBank.read(file);
        assertEquals("words", read.getName());
        // "ungrouped" sorts before "verbs", so it comes first in the group list.
        assertArrayEquals(new String[] {"ungrouped", "verbs"}, read.getGroupList());
        assertArrayEquals(new String[] {"apple"}, read.getGroupAt(0).getMemberList());
        assertArrayEquals(new String[] {"verb1", "zebra"}, read.getGroupAt(1).getMemberList());
        assertArrayEquals(new String[] {"apple", "verb1", "zebra"}, read.getWordList());
        // assertSame checks that the word refers to the very group object of the bank that was
        // read.
        assertSame(read.getGroupAt(1), read.getWordAt(2).getGroup());
    }

    @Test
    public void dismissKeepsMembersInUngrouped() {
        GWordBank bank = bankWithVerbs();
        GGroup verbs = bank.getGroupAt(1);
        // dismissGroup gives true when the group was dissolved.
        assertEquals(true, bank.dismissGroup(verbs));
        assertArrayEquals(new String[] {"ungrouped"}, bank.getGroupList());
        assertArrayEquals(new String[] {"apple", "verb1", "zebra"}, bank.getGroupAt(0).getMemberList());
        assertSame(bank.getGroupAt(0), bank.getWordAt(2).getGroup());
        // the ungrouped group itself is never dismissed
        assertEquals(false, bank.dismissGroup(bank.getGroupAt(0)));
    }

    /** As importFromXML builds a bank: groups greek {alpha, zeta} and ungrouped {pear}. */
    static GWordBank importedBank() {
        GWordBank bank = new GWordBank("imported");
        GGroup greek = new GGroup("greek");
        // The members go in out of order, so the sorted word list below comes from the bank and
        // not from insertion order.
        greek.addMember(new GWord("zeta", "last", false));
        greek.addMember(new GWord("alpha", "first", false));
        bank.addGroup(greek);
        GGroup ungrouped = new GGroup("ungrouped");
        ungrouped.addMember(new GWord("pear", "a fruit", false));
        // setUngrouped installs the group that holds words outside any named group.
        bank.setUngrouped(ungrouped);
        return bank;
    }

    @Test
    public void importedWordsAreSorted() {
        GWordBank bank = importedBank();
        assertArrayEquals(new String[] {"alpha", "pear", "zeta"}, bank.getWordList());
        // nextWord follows the sorted list across groups: after pear, in "ungrouped", comes zeta,
        // in "greek".
        assertSame(bank.getWordAt(2), bank.nextWord(bank.getWordAt(1)));
    }

    @Test
    public void importedBankSavesAndReadsBack() throws Exception {
        File file = tmp.newFile("imported.bank");
        importedBank().save(file);
        GWordBank read = GWordBank.read(file);
        assertArrayEquals(new String[] {"greek", "ungrouped"}, read.getGroupList());
        assertArrayEquals(new String[] {"alpha", "pear", "zeta"}, read.getWordList());
    }
}
