/*
 * Builds the main window of a word-bank study tool and sends each wired menu item and toolbar
 * button to a handler that acts on the current bank. Open banks live in three parallel lists,
 * datas, frames and files, which share one index. n_database is their common length, and
 * current_database is the active index, or -1 when no bank is active. setupWordBankEnv appends to
 * all three lists, mitemCloseActionPerformed removes from all three at one index, and the
 * internal-frame listener picks the index when a frame is activated. Handlers change the current
 * GWorkingData, then call setChanged and notifyObservers with a string naming the change, and the
 * bank's frame is registered as its observer.
 */
package telvevel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import test_game.GBlankTest;
import test_game.GGuess;
import test_game.GMultipleChoiceTest;

/**
 * The frame holds a toolbar at the north, a status label at the south and a desktop pane in the
 * centre, where each open bank gets its own internal DataFrame. Many menu items and toolbar
 * buttons are wired to the same handler, so editing one handler changes the behaviour of every
 * entry point that calls it.
 */
public class Telvevel30_main extends JFrame {

    /** Creates new form Telvevel30_main */
    public Telvevel30_main() {
        // The system look and feel is installed before initComponents runs, so every widget built
        // there is created under it. Any failure while installing it is swallowed, and the default
        // look stays in place.
        try {
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e){}
        // This refreshes whatever is already in the content pane under the new look and feel.
        // Components added later by initComponents take the look at creation.
        SwingUtilities.updateComponentTreeUI(this.getContentPane());
        initComponents();
    }

    /**
     * Every widget is created first and then configured and placed in menu order. The fields
     * declared below keep the references, so the handlers and main can later reach the dialogs,
     * the status label and the desktop pane.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup2 = new ButtonGroup();
        jdlgWelcome = new JDialog();
        jLabel7 = new JLabel();
        jdlgAbout = new JDialog();
        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel8 = new JLabel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        lblStatusBar = new JLabel();
        jToolBar1 = new JToolBar();
        jbtUpdate = new JButton();
        jbtUpdateAll = new JButton();
        jbtCut = new JButton();
        jbtCopy = new JButton();
        jbtPaste = new JButton();
        jbtNewWord = new JButton();
        jbtRemoveWord = new JButton();
        jbtPreviousWord = new JButton();
        jbtMoveTo = new JButton();
        jbtNextWord = new JButton();
        jbtNewGroup = new JButton();
        jbtRemoveGroup = new JButton();
        jDesktopPane1 = new JDesktopPane();
        jMenuBar1 = new JMenuBar();
        menuMain = new JMenu();
        mitemNewWordBank = new JMenuItem();
        mitemLoadWordBank = new JMenuItem();
        mitemClose = new JMenuItem();
        mitemCloseAll = new JMenuItem();
        jSeparator1 = new JSeparator();
        mitemUpdate = new JMenuItem();
        mitemUpdateAll = new JMenuItem();
        jSeparator2 = new JSeparator();
        menuImport = new JMenu();
        mitemImportXMLFile = new JMenuItem();
        menuExport = new JMenu();
        mitemExportTextFile = new JMenuItem();
        mitemExportXMLFile = new JMenuItem();
        jSeparator3 = new JSeparator();
        mitemExit = new JMenuItem();
        menuEdit = new JMenu();
        mitemCut = new JMenuItem();
        mitemCopy = new JMenuItem();
        mitemPaste = new JMenuItem();
        jSeparator4 = new JSeparator();
        mitemInsertSymbols = new JMenuItem();
        menuWordBank = new JMenu();
        mitemNewWord = new JMenuItem();
        mitemRemoveWord = new JMenuItem();
        jSeparator5 = new JSeparator();
        mitemNextWord = new JMenuItem();
        mitemPreviousWord = new JMenuItem();
        mitemMoveTo = new JMenuItem();
        menuGroup = new JMenu();
        mitemNewGroup = new JMenuItem();
        mitemDismissGroup = new JMenuItem();
        jSeparator6 = new JSeparator();
        mitemMoveOutOfGroup = new JMenuItem();
        mitemMoveToGroup = new JMenuItem();
        menuTest = new JMenu();
        mitemMCT = new JMenuItem();
        mitemBlankTest = new JMenuItem();
        mitemGuess = new JMenuItem();
        mitemResemble = new JMenuItem();
        menuReview = new JMenu();
        mritemCurrentWordBank = new JRadioButtonMenuItem();
        mritemAllWordBank = new JRadioButtonMenuItem();
        jSeparator7 = new JSeparator();
        mitemImportantWords = new JMenuItem();
        mitemDifficultWords = new JMenuItem();
        mitemGiveMe10 = new JMenuItem();
        menuHelp = new JMenu();
        mitemContents = new JMenuItem();
        mitemAbout = new JMenuItem();

        // The welcome window is a borderless, fixed-size, single-cell dialog holding only an
        // image. It does not take focus, so the main window keeps keyboard input while the dialog
        // is up, and closing it disposes it rather than hiding it.
        jdlgWelcome.getContentPane().setLayout(new GridLayout(1, 0));

        jdlgWelcome.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jdlgWelcome.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        jdlgWelcome.setFocusCycleRoot(false);
        jdlgWelcome.setFocusable(false);
        jdlgWelcome.setFocusableWindowState(false);
        jdlgWelcome.setResizable(false);
        jdlgWelcome.setUndecorated(true);
        jLabel7.setIcon(new ImageIcon(getClass().getResource("/resource/flash30.gif")));
        jdlgWelcome.getContentPane().add(jLabel7);

        // The about dialog is modal. Its image sits at the top, and a panel below holds a
        // three-by-two grid of label pairs above a scrolling text area.
        jdlgAbout.setTitle("About EnMaster 3.0");
        jdlgAbout.setModal(true);
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/resource/flash30(thin).gif")));
        jdlgAbout.getContentPane().add(jLabel1, java.awt.BorderLayout.NORTH);

        jPanel1.setLayout(new BorderLayout());

        jPanel2.setLayout(new GridLayout(3, 2, 0, 3));

        jLabel2.setText("Program:");
        jPanel2.add(jLabel2);

        jLabel3.setText("EnMaster 3.0.1");
        jPanel2.add(jLabel3);

        jLabel4.setText("Author:");
        jPanel2.add(jLabel4);

        jLabel5.setText("John Doe");
        jPanel2.add(jLabel5);

        jLabel6.setText("Date:");
        jPanel2.add(jLabel6);

        jLabel8.setText("Feb 24, 2004");
        jPanel2.add(jLabel8);

        jPanel1.add(jPanel2, java.awt.BorderLayout.NORTH);

        jScrollPane1.setMinimumSize(new Dimension(22, 92));
        // The text area is read-only and wraps at word boundaries, so the long text reflows to
        // whatever width the packed dialog takes.
        jTextArea1.setEditable(false);
        jTextArea1.setLineWrap(true);
        jTextArea1.setText("          Welcome to EnMaster 3.0.1\n\nEnMaster provides a digital English-learning environment. It currently includes some features to help you with words and phrases, and some other ones are expected to be added in the following enhanced versions. It's freeware. You can give it to anyone who needs it. If you have any problems or suggesstions about this program, welcome to let me know through e-mail (mail-to: support@enmaster.example, entitled \"About EnMaster 3.0.1\"). I will deal with it soon if possible. You can also browse\n<http://www.enmaster.example/enmaster/enmaster_main.html>\nfor the latest information. Thanks for your support.");
        jTextArea1.setWrapStyleWord(true);
        jScrollPane1.setViewportView(jTextArea1);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jdlgAbout.getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        setTitle("Telvevel 3.0.1");
        // Closing the main window goes through exitForm, which ends the process at once. No close
        // or save prompt runs for the open banks.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        // Handlers report through this label: positions such as "8 / 40", the words "Head" and
        // "Tail", and success messages all end up here. The text stays until the next handler
        // replaces it.
        lblStatusBar.setBackground(Color.pink);
        lblStatusBar.setForeground(Color.red);
        lblStatusBar.setText("Welcome to Telvevel 3.0.1...");
        getContentPane().add(lblStatusBar, java.awt.BorderLayout.SOUTH);

        jToolBar1.setRollover(true);
        jToolBar1.setName("Main ToolBar");
        jToolBar1.setOrientation(SwingConstants.HORIZONTAL);
        // The save button shares UpdateActionPerformed with the Update menu item. The boolean that
        // method returns is dropped here, because a failed save has already shown its own message.
        jbtUpdate.setIcon(new ImageIcon(getClass().getResource("/resource/Save16.gif")));
        jbtUpdate.setToolTipText("save current wordbank");
        jbtUpdate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                UpdateActionPerformed(evt);
            }
        });

        jToolBar1.add(jbtUpdate);

        jbtUpdateAll.setIcon(new ImageIcon(getClass().getResource("/resource/SaveAll16.gif")));
        jbtUpdateAll.setToolTipText("save all wordbank");
        jbtUpdateAll.setEnabled(false);
        jbtUpdateAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                UpdateAllActionPerformed(evt);
            }
        });

        jToolBar1.add(jbtUpdateAll);

        // Vertical separators split the toolbar into clusters: saving, clipboard, adding and
        // removing words, navigation, and groups.
        JToolBar.Separator sep = new JToolBar.Separator();
        sep.setOrientation(JSeparator.VERTICAL);
        jToolBar1.add(sep);

        jbtCut.setIcon(new ImageIcon(getClass().getResource("/resource/Cut16.gif")));
        jbtCut.setToolTipText("cut");
        jbtCut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CutActionPerformed(evt);
            }
        });

        jToolBar1.add(jbtCut);

        jbtCopy.setIcon(new ImageIcon(getClass().getResource("/resource/Copy16.gif")));
        jbtCopy.setToolTipText("copy");
        jbtCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CopyActionPerformed(evt);
            }
        });

        jToolBar1.add(jbtCopy);

        jbtPaste.setIcon(new ImageIcon(getClass().getResource("/resource/Paste16.gif")));
        jbtPaste.setToolTipText("paste");
        jbtPaste.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                PasteActionPerformed(evt);
            }
        });

        jToolBar1.add(jbtPaste);

        JToolBar.Separator sep1 = new JToolBar.Separator();
        sep1.setOrientation(JSeparator.VERTICAL);
        jToolBar1.add(sep1);

        jbtNewWord.setIcon(new ImageIcon(getClass().getResource("/resource/addword.gif")));
        jbtNewWord.setToolTipText("New Word");
        jbtNewWord.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                NewWordActionPerformed(evt);
            }
        });

        jToolBar1.add(jbtNewWord);

        jbtRemoveWord.setIcon(new ImageIcon(getClass().getResource("/resource/remword.gif")));
        jbtRemoveWord.setToolTipText("Remove Word");
        jbtRemoveWord.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                RemoveWordActionPerformed(evt);
            }
        });

        jToolBar1.add(jbtRemoveWord);

        JToolBar.Separator sep2 = new JToolBar.Separator();
        sep2.setOrientation(JSeparator.VERTICAL);
        jToolBar1.add(sep2);

        // The three navigation buttons call the same handlers as the WordBank menu items, so a
        // change in stepping behaviour shows up in both places.
        jbtPreviousWord.setIcon(new ImageIcon(getClass().getResource("/resource/Back16.gif")));
        jbtPreviousWord.setToolTipText("forward");
        jbtPreviousWord.setActionCommand("previous word");
        jbtPreviousWord.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                PreviousWordActionPerformed(evt);
            }
        });

        jToolBar1.add(jbtPreviousWord);

        jbtMoveTo.setIcon(new ImageIcon(getClass().getResource("/resource/Down16.gif")));
        jbtMoveTo.setToolTipText("move to some word by command");
        jbtMoveTo.setActionCommand("move to");
        jbtMoveTo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MoveToActionPerformed(evt);
            }
        });

        jToolBar1.add(jbtMoveTo);

        jbtNextWord.setIcon(new ImageIcon(getClass().getResource("/resource/Forward16.gif")));
        jbtNextWord.setToolTipText("next");
        jbtNextWord.setActionCommand("next word");
        jbtNextWord.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                NextWordActionPerformed(evt);
            }
        });

        jToolBar1.add(jbtNextWord);

        JToolBar.Separator sep3 = new JToolBar.Separator();
        sep3.setOrientation(JSeparator.VERTICAL);
        jToolBar1.add(sep3);

        jbtNewGroup.setIcon(new ImageIcon(getClass().getResource("/resource/addgroup.gif")));
        jbtNewGroup.setToolTipText("Add group...");
        jbtNewGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                NewGroupActionPerformed(evt);
            }
        });

        jToolBar1.add(jbtNewGroup);

        jbtRemoveGroup.setIcon(new ImageIcon(getClass().getResource("/resource/remgroup.gif")));
        // This button and the Dismiss Group menu item both end in DissmissGroupActionPerformed,
        // which asks for confirmation before anything is removed.
        jbtRemoveGroup.setToolTipText("Dismiss group");
        jbtRemoveGroup.setActionCommand("dissmiss group");
        jbtRemoveGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DissmissGroupActionPerformed(evt);
            }
        });

        jToolBar1.add(jbtRemoveGroup);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.NORTH);

        // The desktop pane fills the centre of the frame, and setupWordBankEnv adds one internal
        // frame to it for each bank opened, imported or created.
        jDesktopPane1.setBackground(new Color(0, 153, 153));
        jDesktopPane1.setDoubleBuffered(true);
        jDesktopPane1.setPreferredSize(new Dimension(2, 0));
        jDesktopPane1.setAutoscrolls(true);
        getContentPane().add(jDesktopPane1, java.awt.BorderLayout.CENTER);

        // The Main menu covers the bank lifecycle: create, load, close, save, import, export and
        // exit.
        menuMain.setMnemonic('M');
        menuMain.setText("Main");
        mitemNewWordBank.setMnemonic('N');
        mitemNewWordBank.setText("New WordBank");
        mitemNewWordBank.setActionCommand("new wordbank");
        mitemNewWordBank.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mitemNewWordBankActionPerformed(evt);
            }
        });

        menuMain.add(mitemNewWordBank);

        mitemLoadWordBank.setMnemonic('L');
        mitemLoadWordBank.setText("Load WordBank");
        mitemLoadWordBank.setActionCommand("load wordbank");
        mitemLoadWordBank.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                LoadWordBankActionPerformed(evt);
            }
        });

        menuMain.add(mitemLoadWordBank);

        mitemClose.setText("Close");
        mitemClose.setToolTipText("Close the current Wordbank");
        mitemClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mitemCloseActionPerformed(evt);
            }
        });

        menuMain.add(mitemClose);

        mitemCloseAll.setText("Close All");
        mitemCloseAll.setToolTipText("Cloase All Wordbank");
        mitemCloseAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mitemCloseAllActionPerformed(evt);
            }
        });

        menuMain.add(mitemCloseAll);

        menuMain.add(jSeparator1);

        mitemUpdate.setIcon(new ImageIcon(getClass().getResource("/resource/Save16.gif")));
        mitemUpdate.setMnemonic('P');
        mitemUpdate.setText("Update the WordBank");
        mitemUpdate.setActionCommand("update");
        mitemUpdate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                UpdateActionPerformed(evt);
            }
        });

        menuMain.add(mitemUpdate);

        mitemUpdateAll.setIcon(new ImageIcon(getClass().getResource("/resource/SaveAll16.gif")));
        mitemUpdateAll.setMnemonic('A');
        mitemUpdateAll.setText("Update All WordBank");
        mitemUpdateAll.setActionCommand("update all");
        mitemUpdateAll.setEnabled(false);
        mitemUpdateAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                UpdateAllActionPerformed(evt);
            }
        });

        menuMain.add(mitemUpdateAll);

        menuMain.add(jSeparator2);

        menuImport.setText("Import");
        mitemImportXMLFile.setText("From XML File...");
        mitemImportXMLFile.setToolTipText("");
        mitemImportXMLFile.setActionCommand("import XML file");
        mitemImportXMLFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ImportXMLFileActionPerformed(evt);
            }
        });

        menuImport.add(mitemImportXMLFile);

        menuMain.add(menuImport);

        menuExport.setText("Export");
        mitemExportTextFile.setText("To Text File...");
        mitemExportTextFile.setActionCommand("export text file");
        mitemExportTextFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ExportTextFileActionPerformed(evt);
            }
        });

        menuExport.add(mitemExportTextFile);

        mitemExportXMLFile.setText("To XML File...");
        mitemExportXMLFile.setToolTipText("");
        mitemExportXMLFile.setActionCommand("export XML file");
        mitemExportXMLFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ExportXMLFileActionPerformed(evt);
            }
        });

        menuExport.add(mitemExportXMLFile);

        menuMain.add(menuExport);

        menuMain.add(jSeparator3);

        mitemExit.setMnemonic('X');
        mitemExit.setText("Exit");
        mitemExit.setActionCommand("exit");
        mitemExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mitemExitActionPerformed(evt);
            }
        });

        menuMain.add(mitemExit);

        jMenuBar1.add(menuMain);

        menuEdit.setMnemonic('e');
        menuEdit.setText("Edit");
        // Ctrl+X, Ctrl+C and Ctrl+V reach the same handlers as the toolbar buttons. Those handlers
        // act on the frame of the current bank and on the system clipboard.
        mitemCut.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
        mitemCut.setIcon(new ImageIcon(getClass().getResource("/resource/Cut16.gif")));
        mitemCut.setText("Cut");
        mitemCut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CutActionPerformed(evt);
            }
        });

        menuEdit.add(mitemCut);

        mitemCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        mitemCopy.setIcon(new ImageIcon(getClass().getResource("/resource/Copy16.gif")));
        mitemCopy.setText("Copy");
        mitemCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CopyActionPerformed(evt);
            }
        });

        menuEdit.add(mitemCopy);

        mitemPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
        mitemPaste.setIcon(new ImageIcon(getClass().getResource("/resource/Paste16.gif")));
        mitemPaste.setText("Paste");
        mitemPaste.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                PasteActionPerformed(evt);
            }
        });

        menuEdit.add(mitemPaste);

        menuEdit.add(jSeparator4);

        // Insert Symbols has an accelerator and a mnemonic, but it is disabled and has no listener
        // attached, so the shortcut has no effect.
        mitemInsertSymbols.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK));
        mitemInsertSymbols.setMnemonic('i');
        mitemInsertSymbols.setText("Insert Symbols...");
        mitemInsertSymbols.setToolTipText("This feature will be added soon");
        mitemInsertSymbols.setEnabled(false);
        menuEdit.add(mitemInsertSymbols);

        jMenuBar1.add(menuEdit);

        menuWordBank.setMnemonic('W');
        menuWordBank.setText("WordBank");
        mitemNewWord.setIcon(new ImageIcon(getClass().getResource("/resource/addword.gif")));
        mitemNewWord.setText("New Word");
        mitemNewWord.setActionCommand("new word");
        mitemNewWord.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                NewWordActionPerformed(evt);
            }
        });

        menuWordBank.add(mitemNewWord);

        mitemRemoveWord.setIcon(new ImageIcon(getClass().getResource("/resource/remword.gif")));
        mitemRemoveWord.setText("Remove Word");
        mitemRemoveWord.setActionCommand("remove word");
        mitemRemoveWord.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                RemoveWordActionPerformed(evt);
            }
        });

        menuWordBank.add(mitemRemoveWord);

        menuWordBank.add(jSeparator5);

        // Ctrl+Right, Ctrl+Left and Ctrl+M give keyboard access to next word, previous word and
        // the Move To command prompt.
        mitemNextWord.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_MASK));
        mitemNextWord.setIcon(new ImageIcon(getClass().getResource("/resource/Forward16.gif")));
        mitemNextWord.setText("Next Word");
        mitemNextWord.setActionCommand("next word");
        mitemNextWord.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                NextWordActionPerformed(evt);
            }
        });

        menuWordBank.add(mitemNextWord);

        mitemPreviousWord.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK));
        mitemPreviousWord.setIcon(new ImageIcon(getClass().getResource("/resource/Back16.gif")));
        mitemPreviousWord.setText("Previous Word");
        mitemPreviousWord.setActionCommand("previous word");
        mitemPreviousWord.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                PreviousWordActionPerformed(evt);
            }
        });

        menuWordBank.add(mitemPreviousWord);

        mitemMoveTo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK));
        mitemMoveTo.setIcon(new ImageIcon(getClass().getResource("/resource/Down16.gif")));
        mitemMoveTo.setText("Move To...");
        mitemMoveTo.setToolTipText("move to some word by command");
        mitemMoveTo.setActionCommand("move to");
        mitemMoveTo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MoveToActionPerformed(evt);
            }
        });

        menuWordBank.add(mitemMoveTo);

        jMenuBar1.add(menuWordBank);

        menuGroup.setMnemonic('G');
        menuGroup.setText("Group");
        mitemNewGroup.setIcon(new ImageIcon(getClass().getResource("/resource/addgroup.gif")));
        mitemNewGroup.setText("New Group...");
        mitemNewGroup.setActionCommand("new group");
        mitemNewGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                NewGroupActionPerformed(evt);
            }
        });

        menuGroup.add(mitemNewGroup);

        mitemDismissGroup.setIcon(new ImageIcon(getClass().getResource("/resource/remgroup.gif")));
        mitemDismissGroup.setText("Dismiss Group");
        mitemDismissGroup.setActionCommand("dismiss group");
        mitemDismissGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DissmissGroupActionPerformed(evt);
            }
        });

        menuGroup.add(mitemDismissGroup);

        menuGroup.add(jSeparator6);

        mitemMoveOutOfGroup.setText("Move out of group");
        mitemMoveOutOfGroup.setToolTipText("move the current word out of group");
        mitemMoveOutOfGroup.setActionCommand("move out of group");
        mitemMoveOutOfGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MoveOutOfGroupActionPerformed(evt);
            }
        });

        menuGroup.add(mitemMoveOutOfGroup);

        mitemMoveToGroup.setText("Move to group...");
        mitemMoveToGroup.setToolTipText("move the current word to group...");
        mitemMoveToGroup.setActionCommand("move to group");
        mitemMoveToGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MoveToGroupActionPerformed(evt);
            }
        });

        menuGroup.add(mitemMoveToGroup);

        jMenuBar1.add(menuGroup);

        // The multiple choice, blank and guess items each open the shared range dialog before they
        // start. Resemble is disabled and has no listener.
        menuTest.setMnemonic('T');
        menuTest.setText("Test");
        mitemMCT.setText("Multiple Choice Test...");
        mitemMCT.setActionCommand("mct");
        mitemMCT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MCTActionPerformed(evt);
            }
        });

        menuTest.add(mitemMCT);

        mitemBlankTest.setText("Blank Test...");
        mitemBlankTest.setActionCommand("blank test");
        mitemBlankTest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                BlankTestActionPerformed(evt);
            }
        });

        menuTest.add(mitemBlankTest);

        mitemGuess.setText("Guess...");
        mitemGuess.setActionCommand("guess");
        mitemGuess.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                GuessActionPerformed(evt);
            }
        });

        menuTest.add(mitemGuess);

        mitemResemble.setText("Resemble...");
        mitemResemble.setActionCommand("resemble");
        mitemResemble.setEnabled(false);
        menuTest.add(mitemResemble);

        jMenuBar1.add(menuTest);

        menuReview.setMnemonic('R');
        menuReview.setText("Review");
        menuReview.setActionCommand("review");
        // The two radio items share buttonGroup2, so selecting one deselects the other. The
        // current-bank item starts selected, and the all-banks item starts disabled.
        mritemCurrentWordBank.setSelected(true);
        mritemCurrentWordBank.setText("Current WordBank");
        buttonGroup2.add(mritemCurrentWordBank);
        mritemCurrentWordBank.setActionCommand("current wordbank");
        mritemCurrentWordBank.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mritemCurrentWordBankActionPerformed(evt);
            }
        });

        menuReview.add(mritemCurrentWordBank);

        mritemAllWordBank.setText("All WordBank");
        buttonGroup2.add(mritemAllWordBank);
        mritemAllWordBank.setActionCommand("all wordbank");
        mritemAllWordBank.setEnabled(false);
        mritemAllWordBank.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mritemAllWordBankActionPerformed(evt);
            }
        });

        menuReview.add(mritemAllWordBank);

        menuReview.add(jSeparator7);

        // The review items use the digits 1 to 3 as mnemonics, matching the numbers in their
        // labels.
        mitemImportantWords.setMnemonic('1');
        mitemImportantWords.setText("1. Important Words");
        mitemImportantWords.setActionCommand("important words");
        mitemImportantWords.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mitemImportantWordsActionPerformed(evt);
            }
        });

        menuReview.add(mitemImportantWords);

        mitemDifficultWords.setMnemonic('2');
        mitemDifficultWords.setText("2. Difficult Words");
        mitemDifficultWords.setActionCommand("difficult words");
        mitemDifficultWords.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mitemDifficultWordsActionPerformed(evt);
            }
        });

        menuReview.add(mitemDifficultWords);

        mitemGiveMe10.setMnemonic('3');
        mitemGiveMe10.setText("3. Give me 10");
        mitemGiveMe10.setActionCommand("top 10");
        mitemGiveMe10.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mitemGiveMe10ActionPerformed(evt);
            }
        });

        menuReview.add(mitemGiveMe10);

        jMenuBar1.add(menuReview);

        menuHelp.setMnemonic('H');
        menuHelp.setText("Help");
        menuHelp.setActionCommand("help");
        // No listener is added to Contents. Within the Help menu, only About reacts to a click.
        mitemContents.setText("Contents...");
        mitemContents.setActionCommand("contents");
        menuHelp.add(mitemContents);

        mitemAbout.setText("About...");
        mitemAbout.setActionCommand("about");
        mitemAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mitemAboutActionPerformed(evt);
            }
        });

        menuHelp.add(mitemAbout);

        jMenuBar1.add(menuHelp);

        setJMenuBar(jMenuBar1);

        // pack sizes the frame from the preferred sizes of the toolbar, the status label and the
        // desktop pane.
        pack();
    }//GEN-END:initComponents

    /**
     * Collects up to ten words of the current bank and shows them in a new modal word explorer.
     * Small banks give every word; larger ones give a random draw weighted by difficulty and
     * importance.
     */
    private void mitemGiveMe10ActionPerformed(ActionEvent evt){// GEN-FIRST:event_mitemGiveMe10ActionPerformed
        // Every bank handler begins with this guard. A bank must be open and one must be current,
        // and after a close sets current_database to -1 the guard fails until another frame is
        // activated.
        if ((n_database>0) && (current_database>=0)) {
            // The current word, if any, is passed to its frame's updateWord before the bank is
            // read, so the selection below sees the word after that call.
            GWorkingData data = (GWorkingData)datas.get(current_database);
            if (data.word!=null) {
                DataFrame frame = (DataFrame)frames.get(current_database);
                frame.updateWord(data.word);
            }
            
            GWordExplorer explorer = new GWordExplorer(this, true);
            ArrayList array = new ArrayList();
            int nwords = data.wordbank.getNumberOfWords();
            // An empty bank gets a warning and no explorer. The explorer built above is then never
            // shown.
            if (nwords==0) {
                JOptionPane.showMessageDialog(this, "No word!","Give Me 10 Words to Review", JOptionPane.WARNING_MESSAGE);
                return;
            }
            // With ten words or fewer, every word is taken in bank order and nothing is sorted.
            if (nwords<=10) {
                for (int i=0; i<nwords; i++) 
                    array.add(data.wordbank.getWordAt(i));
            } else {
                // pick 10 distinct words at random, favouring difficult and important ones
                int counter = 0;
                Random rnd = new Random();
                do {
                    // A drawn word passes if its difficulty is at least HIGH_DIFFICULTY. Otherwise
                    // an important word passes on a coin flip. Failing both, any word passes when
                    // nextInt(10) gives 7, 8 or 9. Because || short-circuits, an ordinary word
                    // passes 3 times in 10, and an important one 1/2 + 1/2 x 3/10 = 65%. The loop
                    // only ends once ten distinct words have passed.
                    int tmp = rnd.nextInt(nwords);
                    GWord wd=data.wordbank.getWordAt(tmp);
                    if ( (!array.contains(wd)) && (
                        (wd.getDifficulty()>=GWord.HIGH_DIFFICULTY)||(wd.isImportant()&&rnd.nextBoolean())||(rnd.nextInt(10)>6)
                    ) ) {
                        counter++;
                        array.add(wd);
                    } 
                } while (counter<10);
                // The ten picks are sorted with GWord.comparator, so the explorer receives them in
                // that order rather than in draw order.
                Collections.sort(array, GWord.comparator);
            }
            explorer.inputWords(array);
            explorer.show();
        }
    }// GEN-LAST:event_mitemGiveMe10ActionPerformed

    /**
     * Shows every word of the current bank whose difficulty is at or above MID_DIFFICULTY, kept in
     * bank order, in a modal word explorer.
     */
    private void mitemDifficultWordsActionPerformed(ActionEvent evt){// GEN-FIRST:event_mitemDifficultWordsActionPerformed
        if ((n_database>0) && (current_database>=0)) {
            GWorkingData data = (GWorkingData)datas.get(current_database);
            if (data.word!=null) {
                DataFrame frame = (DataFrame)frames.get(current_database);
                frame.updateWord(data.word);
            }
            
            GWordExplorer explorer = new GWordExplorer(this, true);
            ArrayList array = new ArrayList();
            int nwords = data.wordbank.getNumberOfWords();
            for (int i=0; i<nwords; i++) {
                GWord wd=data.wordbank.getWordAt(i);
                if (wd.getDifficulty()>=GWord.MID_DIFFICULTY)
                    array.add(wd);
            }
            // With no match, only a warning appears, and the explorer built above is left unshown.
            if (array.size()==0)
                JOptionPane.showMessageDialog(this, "No difficult words!","Review on Difficult Words", JOptionPane.WARNING_MESSAGE);
            else {
                explorer.inputWords(array);
                explorer.show();
            }
        }
    }// GEN-LAST:event_mitemDifficultWordsActionPerformed

    /**
     * Shows every word of the current bank for which isImportant is true, in bank order, in a
     * modal word explorer. If none qualifies, a warning appears instead.
     */
    private void mitemImportantWordsActionPerformed(ActionEvent evt){// GEN-FIRST:event_mitemImportantWordsActionPerformed
        if ((n_database>0) && (current_database>=0)) {
            GWorkingData data = (GWorkingData)datas.get(current_database);
            if (data.word!=null) {
                DataFrame frame = (DataFrame)frames.get(current_database);
                frame.updateWord(data.word);
            }
            GWordExplorer explorer = new GWordExplorer(this, true);
            ArrayList array = new ArrayList();
            int nwords = data.wordbank.getNumberOfWords();
            for (int i=0; i<nwords; i++) {
                GWord wd=data.wordbank.getWordAt(i);
                if (wd.isImportant())
                    array.add(wd);
            }
            if (array.size()==0)
                JOptionPane.showMessageDialog(this, "No important words!","Review on Important Words", JOptionPane.WARNING_MESSAGE);
            else {
                explorer.inputWords(array);
                explorer.show();
            }
        }
    }// GEN-LAST:event_mitemImportantWordsActionPerformed

    /**
     * Starts a guessing game on words chosen in the shared range dialog. The dialog is
     * reconfigured for the current bank each time, because one instance serves all three test
     * handlers.
     */
    private void GuessActionPerformed(ActionEvent evt){// GEN-FIRST:event_GuessActionPerformed
        if ((n_database>0) && (current_database>=0)) {
            GWorkingData data = (GWorkingData)datas.get(current_database);
            if (data.word!=null) {
                DataFrame frame = (DataFrame)frames.get(current_database);
                frame.updateWord(data.word);
            }
            
            range_dialog.inputWordbank(data.wordbank);
            // The bounds follow the bank size. The maximum is twice the word count, the minimum 1,
            // and the start value the word count, so a 25-word bank gives a range of 1 to 50
            // starting at 25. reset is called after all three values are set.
            range_dialog.setMaximum(data.wordbank.getNumberOfWords()*2);
            range_dialog.setMinimum(1);
            range_dialog.setValue(data.wordbank.getNumberOfWords());
            range_dialog.reset();
            // showDialog returning true means go ahead. The game receives only the selected words;
            // unlike the two tests, it is given no question count.
            if (range_dialog.showDialog()) {
                GGuess game = new GGuess(this, false);
                game.setRange(range_dialog.getSelectedWords());
                game.work();
            }
        }
    }// GEN-LAST:event_GuessActionPerformed

    /**
     * Runs the same range-dialog preparation as the guess game, then starts a blank test. The test
     * receives both the selected words and the question count from the dialog.
     */
    private void BlankTestActionPerformed(ActionEvent evt){// GEN-FIRST:event_BlankTestActionPerformed
        if ((n_database>0) && (current_database>=0)) {
            GWorkingData data = (GWorkingData)datas.get(current_database);
            if (data.word!=null) {
                DataFrame frame = (DataFrame)frames.get(current_database);
                frame.updateWord(data.word);
            }
            
            range_dialog.inputWordbank(data.wordbank);
            range_dialog.setMaximum(data.wordbank.getNumberOfWords()*2);
            range_dialog.setMinimum(1);
            range_dialog.setValue(data.wordbank.getNumberOfWords());
            range_dialog.reset();
            if (range_dialog.showDialog()) {
                GBlankTest test = new GBlankTest(this, false);
                test.setRange(range_dialog.getSelectedWords());
                test.setNumberOfQuestions(range_dialog.getNumberOfQuestions());
                test.work();
            }
        }
    }// GEN-LAST:event_BlankTestActionPerformed

    /**
     * Paste is delegated to the current frame, which decides where the text goes.
     */
    private void PasteActionPerformed(ActionEvent evt){// GEN-FIRST:event_PasteActionPerformed
        if ((n_database>0) && (current_database>=0))
            ((DataFrame)frames.get(current_database)).paste();
    }// GEN-LAST:event_PasteActionPerformed

    /**
     * Cut is Copy followed by deleting the selection in the current frame. Copying has to come
     * first, because once the text is deleted there is no selection left to put on the clipboard.
     */
    private void CutActionPerformed(ActionEvent evt) {// GEN-FIRST:event_CutActionPerformed
        if ((n_database>0) && (current_database>=0)) {
            CopyActionPerformed(evt);
            ((DataFrame)frames.get(current_database)).deleteSelectedText();
        }
    }// GEN-LAST:event_CutActionPerformed

    private void CopyActionPerformed(ActionEvent evt) {// GEN-FIRST:event_CopyActionPerformed
        if ((n_database>0) && (current_database>=0)) {
            DataFrame frame = (DataFrame)frames.get(current_database);
            // A null selection leaves the clipboard untouched. setContents is given no owner, so
            // no callback arrives when another program later replaces the clipboard contents.
            String text = frame.getSelectedText();
            if (text!=null) {
                StringSelection selection = new StringSelection(text);
                clipboard.setContents(selection, null);
            }
        }
    }// GEN-LAST:event_CopyActionPerformed

    /**
     * Writes the current bank as XML to a file the user picks. The file filter is reset and set to
     * XML first, because the same save chooser is reused by other handlers with other filters.
     */
    private void ExportXMLFileActionPerformed(ActionEvent evt){// GEN-FIRST:event_ExportXMLFileActionPerformed
        if ((n_database>0) && (current_database>=0)) {
            save_as.resetChoosableFileFilters();
            save_as.setFileFilter(xmlfilter);
	        if (save_as.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) return;
	        File file = save_as.getSelectedFile();
            if (file==null) return;
            try {
                // The check is case-sensitive and runs on the canonical path. A choice of "words"
                // is saved as "words.xml", while "words.XML" becomes "words.XML.xml".
                if (!file.getCanonicalPath().endsWith(".xml"))
                    file = new File(file.getAbsolutePath()+".xml");
                GWorkingData data = (GWorkingData)datas.get(current_database);
                GIOManager.exportToXML(file, data.wordbank);
            } catch (IOException e) {
                System.err.println("Saving file error!");
                System.err.println(e);
                JOptionPane.showMessageDialog(this, "Saving file error.\n", "Export to XML file" , JOptionPane.ERROR_MESSAGE);
            }
        }
    }// GEN-LAST:event_ExportXMLFileActionPerformed

    /**
     * Reads a bank from an XML file and opens it in a new frame, which becomes the current bank.
     * The open chooser is switched to the XML filter for this use.
     */
    private void ImportXMLFileActionPerformed(ActionEvent evt){// GEN-FIRST:event_ImportXMLFileActionPerformed
        open.resetChoosableFileFilters();
        open.setFileFilter(xmlfilter);
        if (open.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;
            File file = open.getSelectedFile();
        if (file==null) return;
        GWordBank bank = null;
        try {
            bank = GIOManager.importFromXML(file);
        } catch (ParserConfigurationException e) {
            System.err.println("Parsing error!");
            System.err.println(e);
            JOptionPane.showMessageDialog(this, "Parsing file error.\nThis may be not an well-formed XML file.", "Import from XML file", JOptionPane.ERROR_MESSAGE);
            return;
        } catch (SAXException e) {
            System.err.println("File scheme error!");
            System.err.println(e);
            JOptionPane.showMessageDialog(this, "SAX error.\nThis may be an invalid XML file for wordbank.", "Import from XML File", JOptionPane.ERROR_MESSAGE);
            return;
        } catch (Exception e) {
            System.err.println("Reading file error.");
            System.err.println(e);
            JOptionPane.showMessageDialog(this, "Reading file error.", "Import from XML File", JOptionPane.ERROR_MESSAGE);
            return;
        } finally {
            // The finally block runs on every path. If importFromXML returns null without
            // throwing, the method also stops here and opens no frame.
            if (bank==null) return;
        }
        // The XML file is recorded in files as the bank's file. A later Update picks the save
        // format from this file through the two filters.
        GWorkingData data = setupWordBankEnv(bank,file);
        data.setChanged();
        data.notifyObservers("load wordbank");
        lblStatusBar.setText("Loaded wordbank successufully.");
    }// GEN-LAST:event_ImportXMLFileActionPerformed

    /**
     * Runs the same range-dialog preparation as the guess game, then starts a multiple choice
     * test. The test receives the selected words and the question count.
     */
    private void MCTActionPerformed(ActionEvent evt){// GEN-FIRST:event_MCTActionPerformed
        if ((n_database>0) && (current_database>=0)) {
            GWorkingData data = (GWorkingData)datas.get(current_database);
            if (data.word!=null) {
                DataFrame frame = (DataFrame)frames.get(current_database);
                frame.updateWord(data.word);
            }
            
            range_dialog.inputWordbank(data.wordbank);
            range_dialog.setMaximum(data.wordbank.getNumberOfWords()*2);
            range_dialog.setMinimum(1);
            range_dialog.setValue(data.wordbank.getNumberOfWords());
            range_dialog.reset();
            if (range_dialog.showDialog()) {
                GMultipleChoiceTest test = new GMultipleChoiceTest(this, false);
                test.setRange(range_dialog.getSelectedWords());
                test.setNumberOfQuestions(range_dialog.getNumberOfQuestions());
                test.work();
            }
        }
    }// GEN-LAST:event_MCTActionPerformed

    private void ExportTextFileActionPerformed(ActionEvent evt){// GEN-FIRST:event_ExportTextFileActionPerformed
        if ((n_database>0) && (current_database>=0)) {
            GWorkingData data = (GWorkingData)datas.get(current_database);
            
            // The chosen value is matched against these array entries with equals, so the label
            // text is also the selector. Editing a label here changes the display and the test
            // together.
            Object[] options = {"Whole wordbank to a file", "Single group to a file", "All groups to seperate files"};
            Object option = JOptionPane.showInputDialog(null, 
            "Please select the way to export:", "Export to Text File",
            JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
            // A null option means the choice dialog was cancelled or closed, and nothing is
            // written.
            if (option==null) return;
            if (option.equals(options[0])) {
	            // A whole-bank export goes to exactly the chosen path. Unlike the XML export, no
	            // extension is added.
	            if (save_as.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                    File file = save_as.getSelectedFile();
                    try {
                        GIOManager.exportToText(file, data.wordbank);
                    } catch (IOException e) {
                        System.err.println("Writing file error.");
                        System.err.println(e);
                        JOptionPane.showMessageDialog(null, "Writing file error.");
                        return;
                    }
                    lblStatusBar.setText("Exported to text file successfully.");
                }
            } else if (option.equals(options[1]) || option.equals(options[2])) {
	            if (save_as.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                    File file = save_as.getSelectedFile();
                    try {
                        // Only the group currently selected for this bank is written, or, for
                        // the third choice, each group to a file "<chosen path>_<group>.txt".
                        if (option.equals(options[1]))
                            GIOManager.exportToText(file, data.group);
                        else
                            for (int i=0; i<data.wordbank.getNumberOfGroups(); i++) {
                                // For example, a chosen file "words" and groups "verbs" and
                                // "nouns" produce "words_verbs.txt" and "words_nouns.txt". An
                                // error stops the loop, and files already written stay on disk.
                                GGroup gp = data.wordbank.getGroupAt(i);
                                GIOManager.exportToText(new File(file.getPath()+"_"+gp.getName()+".txt"), gp);
                            }
                    } catch (IOException e) {
                        System.err.println("Writing file error.");
                        System.err.println(e);
                        JOptionPane.showMessageDialog(null, "Writing file error.");
                        return;
                    }
                    lblStatusBar.setText("Exported to text file successfully.");
                }
            }
        }
    }// GEN-LAST:event_ExportTextFileActionPerformed

    /**
     * Moves the current word into a group the user picks from the bank's group list, then makes
     * that group current. With no current word, nothing happens.
     */
    private void MoveToGroupActionPerformed(ActionEvent evt){// GEN-FIRST:event_MoveToGroupActionPerformed
        if ((n_database>0) && (current_database>=0)) {
            GWorkingData data = (GWorkingData)datas.get(current_database);
            if (data.word==null) return;
            // The chosen entry's index in this list is passed to getGroupAt, so the code relies on
            // getGroupList and getGroupAt using the same order.
            Object[] gplist = data.wordbank.getGroupList();
            Object destgp = JOptionPane.showInputDialog(null, 
            "Please select the destination group:", "Move to Group",
            JOptionPane.QUESTION_MESSAGE, null, gplist, gplist[0]);
            // Cancelling, or choosing the group the word is already in, ends here without touching
            // the frame or the bank.
            if (destgp==null || destgp.equals(data.group.getName())) return;
            
            // The word goes through the frame's updateWord before it moves, while it is still
            // current in its old group.
            updateWord((DataFrame)frames.get(current_database));
            for (int pos=0; pos<gplist.length; pos++)
                if (gplist[pos].equals(destgp)) {
                    GGroup gp = data.wordbank.getGroupAt(pos);
                    data.wordbank.moveToGroup(data.word, gp);
                    // The current group follows the word, so observers of the "move group" change
                    // see the destination group as current.
                    data.group = data.word.getGroup();
                    break;
                }
            data.setChanged();
            data.notifyObservers("move group");
            lblStatusBar.setText("Word moved to group "+destgp);
        }
    }// GEN-LAST:event_MoveToGroupActionPerformed

    /**
     * Moves the current word back to the default group, named "ungrouped". Nothing happens when
     * there is no current word or it is already in that group.
     */
    private void MoveOutOfGroupActionPerformed(ActionEvent evt){// GEN-FIRST:event_MoveOutOfGroupActionPerformed
        if ((n_database>0) && (current_database>=0)) {
            GWorkingData data = (GWorkingData)datas.get(current_database);
            if (data.word==null) return;
            if (data.word.getGroup().getName().equals("ungrouped"))  return;
            updateWord((DataFrame)frames.get(current_database));
            data.wordbank.moveOutOfGroup(data.word);
            data.group = data.word.getGroup();
            data.setChanged();
            data.notifyObservers("move group");
            lblStatusBar.setText("Word moved to default group.");
        }
    }// GEN-LAST:event_MoveOutOfGroupActionPerformed

    /**
     * Dismisses the current group after confirmation. Its members are either deleted from the bank
     * or left to the bank's dismissGroup, depending on the second answer.
     */
    private void DissmissGroupActionPerformed(ActionEvent evt){// GEN-FIRST:event_DissmissGroupActionPerformed
        if ((n_database>0) && (current_database>=0)) {
            GWorkingData data = (GWorkingData)datas.get(current_database);
            // The group named "ungrouped" can never be dismissed; the handler ends before any
            // dialog appears.
            if (data.group.getName().equals("ungrouped")) return;
            if (JOptionPane.showConfirmDialog(null, "Dissmiss this group?", "Dissmiss Group", JOptionPane.YES_NO_OPTION)!=
            JOptionPane.YES_OPTION) return;
            // option2 starts as NO. An empty group therefore skips the second question, and no
            // removal loop runs for it.
            int option2 = JOptionPane.NO_OPTION;
            if (data.group.getNumberOfMembers()>0)
                option2 = JOptionPane.showConfirmDialog(null, 
                    "(YES) to remove all the members in the group\n(NO)  to conserve all the members to the default group",
                    "Dissmiss Group (2)", JOptionPane.YES_NO_OPTION);
            if (option2 == JOptionPane.YES_OPTION) {
                // Members are removed from index 0 one at a time. The loop only ends because each
                // removeWord call lowers this group's member count, until it reaches zero.
                while (data.group.getNumberOfMembers()>0)
                    data.wordbank.removeWord(data.group.getMemberAt(0));
            }
            data.wordbank.dismissGroup(data.group);
            // After dismissal, the first group becomes current and its first member becomes the
            // current word.
            data.group = data.wordbank.getGroupAt(0);
            data.word = data.group.getMemberAt(0);
            data.setChanged();
            data.notifyObservers("dismiss group");
            lblStatusBar.setText("Dismissed group");
        }
    }// GEN-LAST:event_DissmissGroupActionPerformed

    /**
     * Adds an empty group with a name the user types and makes it current, with no current word.
     * Names are compared exactly, so "Verbs" and "verbs" can both exist.
     */
    private void NewGroupActionPerformed(ActionEvent evt){// GEN-FIRST:event_NewGroupActionPerformed
        if ((n_database>0) && (current_database>=0)) {
            GWorkingData data = (GWorkingData)datas.get(current_database);
            String gpname = JOptionPane.showInputDialog(null, "Please input the name for new group:");
            if (gpname == null) return;
            String[] gp_lst=data.wordbank.getGroupList();
            for (int i=0; i<gp_lst.length; i++)
                if (gp_lst[i].equals(gpname)) {
                    JOptionPane.showMessageDialog(null,"The group already exists.");
                    return;
                }

            GGroup gp = new GGroup(gpname);
            data.wordbank.addEmptyGroup(gp);
            // The old word goes through updateWord before data.word is cleared, since the update
            // reads data.word.
            if (data.word!=null)
                updateWord((DataFrame)frames.get(current_database));
            data.word = null;
            data.group = gp;
            data.setChanged();
            data.notifyObservers("new group");
            lblStatusBar.setText("Added new group successfully.");
        }
    }// GEN-LAST:event_NewGroupActionPerformed

    private void UpdateAllActionPerformed(ActionEvent evt){// GEN-FIRST:event_UpdateAllActionPerformed
        ;
    }// GEN-LAST:event_UpdateAllActionPerformed

    /**
     * Also called with a null event from the close handler, so the event must not be read here.
     * Returns false when the bank could not be written.
     */
    private boolean UpdateActionPerformed(ActionEvent evt){// GEN-FIRST:event_UpdateActionPerformed
        // Saves the current bank to the file it was opened from or created as, choosing the format
        // by which filter accepts that file. It returns true when there is no current bank or the
        // write worked.
        if ((n_database>0) && (current_database>=0)) {
            File file = (File)files.get(current_database);
            GWorkingData data = (GWorkingData)datas.get(current_database);
            // The current word goes through the frame's updateWord first, so the written bank
            // includes what that call does to it.
            if (data.word!=null)
                updateWord((DataFrame)frames.get(current_database));
            try {
                // The save format follows the file the bank was opened from: the wordbank filter
                // is tried first, then the XML filter. A file neither filter accepts is not
                // written, and the update fails.
                if (wbfilter.accept(file)) {
                    GIOManager.saveWordBank(file, data.wordbank);
                } else if (xmlfilter.accept(file)) {
                    GIOManager.exportToXML(file, data.wordbank);
                } else
                    throw new IOException("Neither a wordbank nor an XML file: "+file);
            } catch (Exception e) {
                System.err.println("Writing file error.");
                System.err.println(e);
                e.printStackTrace();
                JOptionPane.showMessageDialog(null, "Writing file error.");
                // Returning false lets mitemCloseActionPerformed keep the bank open when its save
                // fails.
                return false;
            }
            lblStatusBar.setText("Updated wordbank successfully.");
        }
        return true;
    }// GEN-LAST:event_UpdateActionPerformed

    /**
     * Finds a bank's file by reference identity, not by equals, scanning the first n_database
     * entries. It returns null for a bank that is not open.
     */
    public File getFileOfWordbank(GWordBank bnk) {
        for (int i=0; i<n_database; i++)
            if (((GWorkingData)datas.get(i)).wordbank == bnk) 
                return (File)files.get(i);
        return null;
    }
    
    /**
     * Loads a bank file chosen with the wordbank filter and opens it in a new frame, which becomes
     * current. Any exception shows a message and opens nothing; only a fixed line is printed, not
     * the exception.
     */
    private void LoadWordBankActionPerformed(ActionEvent evt){// GEN-FIRST:event_LoadWordBankActionPerformed
        open.resetChoosableFileFilters();
        open.setFileFilter(wbfilter);
        if (open.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;
        File file = open.getSelectedFile();
        if (file==null) return;
        GWordBank bank = null;
        try {
            bank = GIOManager.loadWordBank(file);
        } catch (Exception e) {
            System.err.println("Reading file error.");
            JOptionPane.showMessageDialog(null, "Reading file error.", "Load Wordbank", JOptionPane.ERROR_MESSAGE);
            return;
        } finally {
            // As in the XML import, the finally block also stops the method when loadWordBank
            // returns null without throwing.
            if (bank==null) return;
        }
        GWorkingData data = setupWordBankEnv(bank,file);
        data.setChanged();
        data.notifyObservers("load wordbank");
        lblStatusBar.setText("Loaded wordbank successufully.");
    }// GEN-LAST:event_LoadWordBankActionPerformed

    /**
     * One instance is shared by every bank frame. It keeps a reference to the main window, so it
     * can set the current index from outside the window's own methods.
     */
    public static class internal_frame_listener extends InternalFrameAdapter {
        private final Telvevel30_main outer;

        public internal_frame_listener(Telvevel30_main outer) {
            this.outer=outer;
        }

        public void internalFrameActivated(InternalFrameEvent e){
            DataFrame frame = (DataFrame)e.getInternalFrame();
            // indexOf gives -1 for a frame that is no longer in the list, and -1 makes every
            // guarded handler do nothing.
            outer.current_database = outer.frames.indexOf(frame);
        }
        /**
         * Deactivation leaves current_database alone, so the last activated bank stays current
         * while focus is elsewhere, such as in a menu.
         */
        public void internalFrameDeactivated(InternalFrameEvent e){
        }
    }

    /**
     * Moves the current word according to a typed command: head, tail, relative steps, an absolute
     * position, an exact word, or a regular expression searched from the current word.
     */
    private void MoveToActionPerformed(ActionEvent evt){// GEN-FIRST:event_MoveToActionPerformed
        if ((n_database>0) && (current_database>=0)) {
            GWorkingData data = (GWorkingData)datas.get(current_database);
            GWordBank wbk = data.wordbank;
            
            if (data.word!=null) {
                DataFrame frame = (DataFrame)frames.get(current_database);
                frame.updateWord(data.word);
            }
            
            // word keeps the position from before the command; the "+", "-" and "~" commands count
            // from it.
            GWord word = data.word;
            GWord dword = null;
            // An empty bank ends here, before the prompt is shown.
            if (wbk.getNumberOfWords()<1) return;
            // With no current word, the first word becomes current before the prompt, so a
            // cancelled prompt still leaves data.word set to it.
            if (data.word==null) data.word = wbk.getWordAt(0);
            String dest = 
            JOptionPane.showInputDialog(null, "Commands for \"Move To\" (Choose one):\n"
            +"\tTo head:  head\n\tTo tail:  tail\n\tTo the next nth word:  +n"
            +"\n\tTo the prev nth word:  -n\n"
            +"\tTo the nth word:  =n\n\tTo the word W:  *W (case sensitive)\n"
            +"\tTo the word matches R from here:  ~R\n  (R is regular expression, case sensitive)");
            
            if (dest==null) return;
            try {
                // Only head and tail ignore case. The prefixed commands are matched on their first
                // character exactly.
                if (dest.toLowerCase().equals("head")) {
                    data.word = wbk.getWordAt(0);
                } else if (dest.toLowerCase().equals("tail")) {
                    data.word = wbk.getWordAt(wbk.getNumberOfWords()-1);
                } else if (dest.startsWith("+")) {
                    // Example: with the current word at index 4, "+3" reads index 7 and is later
                    // shown as "8 / n", while "-3" reads index 1. A null from getWordAt becomes
                    // IndexOutOfBoundsException, so it shares the "No such word" message.
                    int N = Integer.parseInt(dest.substring(1));
                    dword = wbk.getWordAt(wbk.getWordPos(word)+N);
                    if (dword==null) throw new IndexOutOfBoundsException();
                    else data.word = dword;
                } else if (dest.startsWith("-")) {
                    int N = Integer.parseInt(dest.substring(1));
                    dword = wbk.getWordAt(wbk.getWordPos(word)-N);
                    if (dword==null) throw new IndexOutOfBoundsException();
                    else data.word = dword;
                } else if (dest.startsWith("=")) {
                    int N = Integer.parseInt(dest.substring(1));
                    // Positions count from 1: "=1" reads index 0, and "=0" asks getWordAt for
                    // index -1.
                    dword = wbk.getWordAt(N-1);
                    if (dword==null) throw new IndexOutOfBoundsException();
                    else data.word = dword;
                } else if (dest.startsWith("*")) {
                    // The "*W" command searches from index 0, so it finds the first match in the
                    // bank regardless of the current word.
                    dword = wbk.getFirstWordMatches(dest.substring(1),0);
                    if (dword==null) {
                        JOptionPane.showMessageDialog(null, "No such word-- "+dest.substring(1), "word", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    else data.word = dword;
                } else if (dest.startsWith("~")) {
                    // A miss on "~R" shows a warning but does not return. The code below still
                    // notifies observers and shows the position of whatever word remains current.
                    dword = wbk.getFirstWordMatches(dest.substring(1),wbk.getWordPos(word));
                    if (dword==null) {
                        JOptionPane.showMessageDialog(null, "No such word (backward) matches --"+dest.substring(1), "Move To", JOptionPane.WARNING_MESSAGE);
                    }
                    else data.word = dword;
                } else { JOptionPane.showMessageDialog(null, "No such command", "Move To", JOptionPane.ERROR_MESSAGE); return; }
            } catch (NumberFormatException e) {
                // A number that fails to parse, such as "+x" or a bare "=", ends here with no move
                // and no notification.
                JOptionPane.showMessageDialog(null, "Wrong number format", "Move To", JOptionPane.ERROR_MESSAGE);
                return;
            } catch (IndexOutOfBoundsException e) {
                JOptionPane.showMessageDialog(null, "No such word", "Move To", JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // Group view is switched off before observers receive "go". The status line then shows
            // the one-based position, for example "8 / 40".
            dword=data.word;
            ((DataFrame)frames.get(current_database)).setGroupView(false);
            data.setChanged();
            data.notifyObservers("go");
            if (dword==null)
                lblStatusBar.setText("No such word");
            else
                lblStatusBar.setText((wbk.getWordPos(dword)+1)+" / "+wbk.getNumberOfWords());
        }
    }// GEN-LAST:event_MoveToActionPerformed

    /**
     * Steps one word back. In group view it stays within the current group, otherwise it moves
     * through the whole bank, and observers are notified either way.
     */
    private void PreviousWordActionPerformed(ActionEvent evt){// GEN-FIRST:event_PreviousWordActionPerformed
        // Testing != -1 matches the >= 0 guard of the other handlers, because current_database is
        // only ever -1 or a list index.
        if ((n_database>0) && (current_database!=-1)) {
            GWorkingData data = (GWorkingData)datas.get(current_database);
            GWord word = data.word;
            DataFrame frame = (DataFrame)frames.get(current_database);
            frame.updateWord(word);
            // With no current word there is nothing to step from. The first word of the group or
            // bank becomes current instead, and the method returns without changing the status
            // line.
            if (word==null)  {
                if (frame.isGroupView()) {
                    if (data.group!=null) {
                        data.word = data.group.getMemberAt(0);
                        data.setChanged();
                        data.notifyObservers("go");
                    }
                } else {
                    data.word = data.wordbank.getWordAt(0);
                    if (data.word!=null)
                        data.group = data.word.getGroup();
                    else
                        data.group = data.wordbank.getGroupAt(0);
                    data.setChanged();
                    data.notifyObservers("go");
                }
                return;
            }
            GWordBank wordbank = data.wordbank;
            if (!((DataFrame)frames.get(current_database)).isGroupView()) {
                word = wordbank.previousWord(word);
                // At the head, data.word stays where it is and the status reads "Head"; observers
                // still receive "go" below.
                if (word==null) {
                    lblStatusBar.setText("Head");
                } else {
                    int pos = wordbank.getWordPos(word);
                    data.word = word;
                    // Example: stepping from index 5 to index 4 in a 12-word bank shows "5 / 12".
                    // In group view the number is still the position in the whole bank, not in the
                    // group.
                    lblStatusBar.setText((pos+1)+" / "+wordbank.getNumberOfWords());
                }
            } else {
                word = data.wordbank.previousWordInGroup(word,data.group);
                if (word==null) {
                    lblStatusBar.setText("Head");
                } else {
                    int pos = wordbank.getWordPos(word);
                    data.word = word;
                    lblStatusBar.setText((pos+1)+" / "+wordbank.getNumberOfWords());
                }
            }
            data.setChanged();
            data.notifyObservers("go");
        }
    }// GEN-LAST:event_PreviousWordActionPerformed

    /**
     * Steps one word forward, mirroring PreviousWordActionPerformed: within the current group in
     * group view, otherwise through the whole bank.
     */
    private void NextWordActionPerformed(ActionEvent evt) {// GEN-FIRST:event_NextWordActionPerformed
        if ((n_database>0) && (current_database!=-1)) {
            GWorkingData data = (GWorkingData)datas.get(current_database);
            GWord word = data.word;
            DataFrame frame = (DataFrame)frames.get(current_database);
            frame.updateWord(word);
            if (word==null)  {
                if (frame.isGroupView()) {
                    if (data.group!=null) {    
                        data.word = data.group.getMemberAt(0);
                        data.setChanged();
                        data.notifyObservers("go");
                    }
                } else {
                    data.word = data.wordbank.getWordAt(0);
                    if (data.word!=null)
                        data.group = data.word.getGroup();
                    else
                        data.group = data.wordbank.getGroupAt(0);
                    data.setChanged();
                    data.notifyObservers("go");
                }
                return;
            }
            GWordBank wordbank = data.wordbank;
            if (!((DataFrame)frames.get(current_database)).isGroupView()) {
                word = wordbank.nextWord(word);
                // At the tail, data.word is unchanged, the status reads "Tail", and observers are
                // still notified below.
                if (word==null) {
                    lblStatusBar.setText("Tail");
                } else {
                    int pos = wordbank.getWordPos(word);
                    data.word = word;
                    lblStatusBar.setText((pos+1)+" / "+wordbank.getNumberOfWords());
                }
            } else {
                word = wordbank.nextWordInGroup(word,data.group);
                if (word==null) {
                    lblStatusBar.setText("Tail");
                } else {
                    int pos = wordbank.getWordPos(word);
                    data.word = word;
                    lblStatusBar.setText((pos+1)+" / "+wordbank.getNumberOfWords());
                }
            }

            data.setChanged();
            data.notifyObservers("go");
        }
    }// GEN-LAST:event_NextWordActionPerformed

    /**
     * Deletes the current word after a yes/no confirmation, then chooses a new current word. With
     * no current word, nothing happens.
     */
    private void RemoveWordActionPerformed(ActionEvent evt){// GEN-FIRST:event_RemoveWordActionPerformed
        if ((n_database>0) && (current_database>=0)) {
            GWorkingData data = (GWorkingData)datas.get(current_database);
            if (data.word==null) return;
            int option = JOptionPane.showConfirmDialog(null, "Remove the word "+data.word.getContent()+" ?", "Remove Word", JOptionPane.YES_NO_OPTION);
            if (option != JOptionPane.YES_OPTION) return;
            data.wordbank.removeWord(data.word);
            DataFrame frame = (DataFrame)frames.get(current_database);
            // The removed word cannot stay current. In group view the first member of the current
            // group takes its place; otherwise the bank's first word does, with the group
            // following that word, or the first group if the bank is now empty.
            if (frame.isGroupView())
                data.word = data.group.getMemberAt(0);
            else {
                data.word = data.wordbank.getWordAt(0);
                if (data.word==null)    
                    data.group = data.wordbank.getGroupAt(0);
                else
                    data.group = data.word.getGroup();
            }
            data.setChanged();
            data.notifyObservers("remove word");
            lblStatusBar.setText("Removed word");
        }
    }// GEN-LAST:event_RemoveWordActionPerformed

    /**
     * Adds a word with the typed text and makes it current. A text already in the word list is
     * rejected by exact, case-sensitive comparison.
     */
    private void NewWordActionPerformed(ActionEvent evt) {// GEN-FIRST:event_NewWordActionPerformed
        if ((n_database>0) && (current_database>=0)) {
            GWorkingData data = (GWorkingData)datas.get(current_database);
            String wdname = JOptionPane.showInputDialog(null, "Please input the new word:");
            if (wdname == null) return;
            String[] wd_lst=data.wordbank.getWordList();
            for (int i=0; i<wd_lst.length; i++)
                if (wd_lst[i].equals(wdname)) {
                    JOptionPane.showMessageDialog(null,"The word already exists.");
                    return;
                }

            GWord word = new GWord(wdname,"",false);
            data.wordbank.addWord(word);
            DataFrame frame = (DataFrame)frames.get(current_database);
            // In group view the new word is moved into the group being viewed. Otherwise it stays
            // in whatever group addWord gave it, and the current group follows it either way.
            if (frame.isGroupView())
                data.wordbank.moveToGroup(word, data.group);
            // The previous word goes through updateWord before the new word replaces it as
            // current.
            if (data.word!=null)
                updateWord((DataFrame)frames.get(current_database));
            data.word = word;
            data.group = word.getGroup();
            data.setChanged();
            data.notifyObservers("new word");
        }
    }// GEN-LAST:event_NewWordActionPerformed

    /**
     * Creates an empty bank with a typed name, saves it at once to a new file, and opens it as the
     * current bank. Cancelling either dialog stops without changes.
     */
    private void mitemNewWordBankActionPerformed(ActionEvent evt){// GEN-FIRST:event_mitemNewWordBankActionPerformed
        String wbname = JOptionPane.showInputDialog(null, "Please input the name for new wordbank:");
        if (wbname==null) return;
        save_as.resetChoosableFileFilters();
        save_as.setFileFilter(wbfilter);

	    if (save_as.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) return;
        File file = save_as.getSelectedFile();
        
        // When getVersion of the chosen name is not 30, ".e30" is appended, so "notes" becomes
        // "notes.e30".
        if (wbfilter.getVersion(file.getName())!=30) 
            file = new File(file.getAbsolutePath()+".e30");

        // The existence check runs after the extension is added. Choosing "notes" therefore fails
        // when "notes.e30" already exists, and an existing file is never overwritten.
        if (file.exists()) {
            JOptionPane.showMessageDialog(null,"The file already exists.");
            return;
        }

        GWordBank bank = new GWordBank(wbname);
        try {
            // The empty bank is written before any frame is created, so a failed write leaves no
            // frame and no list entry behind.
            GIOManager.saveWordBank(file, bank);
        } catch (Exception e) {
            System.err.println("Writing file error.");
            System.err.println(e);
            JOptionPane.showMessageDialog(null, "Writing file error.");
            return;
        }

        GWorkingData data = setupWordBankEnv(bank,file);
        data.setChanged();
        data.notifyObservers("new wordbank");
    }// GEN-LAST:event_mitemNewWordBankActionPerformed

    /**
     * Opens a frame for a bank and registers it in all three lists at the same index, making it
     * current. Each opening path calls this method and then sends its own notification.
     */
    private GWorkingData setupWordBankEnv(GWordBank bank, File file) {
        DataFrame frame = new DataFrame(this);
        frame.setTitle(bank.getName()+" ( "+file.getName()+" )");
        frame.addInternalFrameListener(ifl);
        jDesktopPane1.add(frame);
        frame.show();
        frames.add(frame);
        
        GWorkingData data = null;
        // The new frame starts on the bank's first word and that word's group. An empty bank
        // starts on its first group with no current word.
        if (bank.getWordAt(0)!=null)
            data = new GWorkingData(bank, bank.getWordAt(0).getGroup(), bank.getWordAt(0));
        else
            data = new GWorkingData(bank, bank.getGroupAt(0), null);
        // The frame observes its GWorkingData, so the notification each caller sends right after
        // this method reaches the new frame.
        data.addObserver(frame);
        datas.add(data);
        files.add(file);
        // The new bank takes the next index. With two banks open it becomes index 2 and n_database
        // becomes 3, and it is current when this returns.
        current_database = n_database++;
        return data;
    }

    private void mitemCloseAllActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mitemCloseAllActionPerformed
        // Each bank is closed as Close does it; a cancelled close leaves that bank current and
        // stops here.
        while (n_database>0) {
            // With three banks open, this closes index 2, then 1, then 0. A successful Close sets
            // current_database to -1, which lets the loop continue.
            current_database = n_database-1;
            mitemCloseActionPerformed(evt);
            if (current_database>=0) return;
        }
    }// GEN-LAST:event_mitemCloseAllActionPerformed

    private void mitemCloseActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mitemCloseActionPerformed
        if ((n_database>0) && (current_database>=0)) {
            // Yes saves and then closes, No closes without saving, and Cancel or closing the
            // dialog leaves everything unchanged.
            int option = JOptionPane.showConfirmDialog(null, "Update the wordbank before closing it?", "Close Wordbank", JOptionPane.YES_NO_CANCEL_OPTION);
            // The update runs before any removal because it reads the lists at current_database.
            // If the update fails, it shows its message, and the bank stays open.
            if (option == JOptionPane.YES_OPTION && !UpdateActionPerformed(null)) return;
            if ((option==JOptionPane.YES_OPTION)||(option==JOptionPane.NO_OPTION)) {
                // Removing the same index from all three lists keeps them aligned. Later entries
                // shift down by one: closing index 1 of three moves the old index 2 to 1, and
                // frames.indexOf reports that on its next activation.
                datas.remove(current_database);
                files.remove(current_database);
                DataFrame frame = (DataFrame)frames.get(current_database);
                frames.remove(current_database);
                frame.dispose();
                // After a close no bank is current until some frame is activated again, so bank
                // handlers do nothing in between.
                current_database = -1;
                n_database--;
            }
        }
    }// GEN-LAST:event_mitemCloseActionPerformed

    private void mritemAllWordBankActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mritemAllWordBankActionPerformed
        ;
    }// GEN-LAST:event_mritemAllWordBankActionPerformed

    private void mritemCurrentWordBankActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mritemCurrentWordBankActionPerformed
        ;
    }// GEN-LAST:event_mritemCurrentWordBankActionPerformed

    /**
     * The about dialog is packed and made modal on each call, so show blocks until the user closes
     * it.
     */
    private void mitemAboutActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mitemAboutActionPerformed
        jdlgAbout.pack();
        jdlgAbout.setModal(true);
        jdlgAbout.show();
    }// GEN-LAST:event_mitemAboutActionPerformed

    private void mitemExitActionPerformed(ActionEvent evt) {// GEN-FIRST:event_mitemExitActionPerformed
        // Ends the process at once with status 0, like closing the main window. No prompts run for
        // the open banks.
        System.exit(0);
    }// GEN-LAST:event_mitemExitActionPerformed

    /** Exit the Application */
    final void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
        System.exit(0);
    }//GEN-LAST:event_exitForm

    /**
     * Creates and shows the main window, then shows the welcome image over it and removes the
     * image after a delay.
     */
    public static void main(String args[]) {
        final Telvevel30_main main = new Telvevel30_main();
        main.show();
        // The welcome dialog stays, centred, for about two seconds while the main window comes up.
        main.jdlgWelcome.pack();
        main.jdlgWelcome.setLocationRelativeTo(null);
        main.jdlgWelcome.show();
        // The Swing timer fires once on the event dispatch thread after 2000 ms and disposes the
        // welcome dialog.
        javax.swing.Timer timer = new javax.swing.Timer(2000, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                main.jdlgWelcome.dispose();
            }
        });
        timer.setRepeats(false);
        timer.start();
    }

    /**
     * Switches the current group by index on behalf of a bank frame. Nothing happens when
     * getGroupAt returns null or the group is already current.
     */
    public void changeCurrentGroup(int gpindex, DataFrame frame) {
        if ((n_database>0) && (current_database>=0)) {
            GWorkingData data = (GWorkingData)datas.get(current_database);
            GGroup group = data.wordbank.getGroupAt(gpindex);
            if (group!=null)
                if (group != data.group) {
                    data.group = group;
                    // A current word outside the new group is replaced by the group's first
                    // member. A null current word stays null, and observers receive "go" in either
                    // case.
                    if ((data.word!=null)&&(data.word.getGroup()!=group))
                        data.word = group.getMemberAt(0);
                    data.setChanged();
                    data.notifyObservers("go");
                }
        }
    }

    /**
     * Passes the current bank's word, if any, to the given frame's updateWord. Several handlers
     * call it before they move or replace the current word.
     */
    public void updateWord(DataFrame frame) {
        if ((n_database>0) && (current_database>=0)) {
            GWorkingData data = (GWorkingData)datas.get(current_database);
            if (data.word!=null)
                frame.updateWord(data.word);
        }
    }
    
// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup2;
    /**
     * main reaches this dialog through the window instance in order to show it and later dispose
     * it.
     */
    private javax.swing.JDialog jdlgWelcome;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JDialog jdlgAbout;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTextArea1;
    /**
     * Every handler writes its feedback to this one label.
     */
    private javax.swing.JLabel lblStatusBar;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JButton jbtUpdate;
    private javax.swing.JButton jbtUpdateAll;
    private javax.swing.JButton jbtCut;
    private javax.swing.JButton jbtCopy;
    private javax.swing.JButton jbtPaste;
    private javax.swing.JButton jbtNewWord;
    private javax.swing.JButton jbtRemoveWord;
    private javax.swing.JButton jbtPreviousWord;
    private javax.swing.JButton jbtMoveTo;
    private javax.swing.JButton jbtNextWord;
    private javax.swing.JButton jbtNewGroup;
    private javax.swing.JButton jbtRemoveGroup;
    /**
     * Parent for all bank frames; setupWordBankEnv adds to it and Close disposes from it.
     */
    private javax.swing.JDesktopPane jDesktopPane1;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenu menuMain;
    private javax.swing.JMenuItem mitemNewWordBank;
    private javax.swing.JMenuItem mitemLoadWordBank;
    private javax.swing.JMenuItem mitemClose;
    private javax.swing.JMenuItem mitemCloseAll;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JMenuItem mitemUpdate;
    private javax.swing.JMenuItem mitemUpdateAll;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JMenu menuImport;
    private javax.swing.JMenuItem mitemImportXMLFile;
    private javax.swing.JMenu menuExport;
    private javax.swing.JMenuItem mitemExportTextFile;
    private javax.swing.JMenuItem mitemExportXMLFile;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JMenuItem mitemExit;
    private javax.swing.JMenu menuEdit;
    private javax.swing.JMenuItem mitemCut;
    private javax.swing.JMenuItem mitemCopy;
    private javax.swing.JMenuItem mitemPaste;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JMenuItem mitemInsertSymbols;
    private javax.swing.JMenu menuWordBank;
    private javax.swing.JMenuItem mitemNewWord;
    private javax.swing.JMenuItem mitemRemoveWord;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JMenuItem mitemNextWord;
    private javax.swing.JMenuItem mitemPreviousWord;
    private javax.swing.JMenuItem mitemMoveTo;
    private javax.swing.JMenu menuGroup;
    private javax.swing.JMenuItem mitemNewGroup;
    private javax.swing.JMenuItem mitemDismissGroup;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JMenuItem mitemMoveOutOfGroup;
    private javax.swing.JMenuItem mitemMoveToGroup;
    private javax.swing.JMenu menuTest;
    private javax.swing.JMenuItem mitemMCT;
    private javax.swing.JMenuItem mitemBlankTest;
    private javax.swing.JMenuItem mitemGuess;
    private javax.swing.JMenuItem mitemResemble;
    private javax.swing.JMenu menuReview;
    private javax.swing.JRadioButtonMenuItem mritemCurrentWordBank;
    private javax.swing.JRadioButtonMenuItem mritemAllWordBank;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JMenuItem mitemImportantWords;
    private javax.swing.JMenuItem mitemDifficultWords;
    private javax.swing.JMenuItem mitemGiveMe10;
    private javax.swing.JMenu menuHelp;
    private javax.swing.JMenuItem mitemContents;
    private javax.swing.JMenuItem mitemAbout;
//GEN-END:variables
    private GTestRange range_dialog = new GTestRange(this, true);
    /**
     * datas, frames and files are parallel: entry i of each belongs to the same open bank. They
     * must be added to and removed from together.
     */
    private ArrayList datas = new ArrayList();
    private ArrayList frames = new ArrayList();
    private ArrayList files = new ArrayList();
    /**
     * Always equal to the size of the three lists. Handlers test it together with current_database
     * before indexing into them.
     */
    private int n_database = 0;
    /**
     * -1 means no bank is current. Otherwise it is an index into the three lists, set when a bank
     * opens, when a frame is activated, and during Close All.
     */
    private int current_database = -1;
    /**
     * One listener serves every bank frame; setupWordBankEnv adds this same instance to each new
     * frame.
     */
    private internal_frame_listener ifl = new internal_frame_listener(this);
    /**
     * The two file choosers are static and reused across handlers. Each use first resets the
     * choosable filters before setting its own filter.
     */
    private static JFileChooser save_as = new JFileChooser();
    private static JFileChooser open = new JFileChooser();
    /**
     * XML and wordbank filters restrict the choosers, and Update uses them to pick the save format
     * for a bank's file.
     */
    private static XMLFilter xmlfilter = new XMLFilter();
    private static WordbankFilter wbfilter = new WordbankFilter();
    /**
     * The system clipboard is fetched once and used by Copy and Cut.
     */
    private static Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

    static {
        // Both choosers accept only files, not directories. The save chooser keeps the "Save
        // Wordbank" title even when it is used for exports.
        save_as.setApproveButtonText("Save!");
        save_as.setDialogTitle("Save Wordbank");
        save_as.setFileSelectionMode(JFileChooser.FILES_ONLY);
        open.setApproveButtonText("Load!");
        open.setDialogTitle("Load Wordbank");
        open.setFileSelectionMode(JFileChooser.FILES_ONLY);
    }
}
