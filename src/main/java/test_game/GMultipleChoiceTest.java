package test_game;

import telvevel.GWord;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Each question shows a word's definition, masked as in the blank test, and four words to
 * choose from: the word itself and three other words of the range. After the last question
 * the correct rate is given, as in the blank test.
 */
public class GMultipleChoiceTest extends JDialog implements GTest {

    /** Creates new form MultipleChoiceTest */
    public GMultipleChoiceTest (Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Builds and lays out the dialog's components.
     */
    private void initComponents () {
        lblTitle = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtDef = new JTextArea();
        pnlChoices = new JPanel();
        buttonGroup1 = new ButtonGroup();
        jbtDone = new JButton();

        getContentPane().setLayout(new BorderLayout(0, 3));

        setTitle("Multiple Choice Test");
        setModal(true);
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing (WindowEvent evt) {
                closeDialog(evt);
            }
        });
        lblTitle.setFont(new java.awt.Font("Dialog", java.awt.Font.ITALIC, 18));
        lblTitle.setText("No. 1 / 20");
        getContentPane().add(lblTitle, BorderLayout.NORTH);

        txtDef.setEditable(false);
        txtDef.setLineWrap(true);
        txtDef.setWrapStyleWord(true);
        jScrollPane1.setPreferredSize(new java.awt.Dimension(320, 160));
        jScrollPane1.setViewportView(txtDef);
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

        pnlChoices.setLayout(new GridLayout(0, 1));
        for (int i = 0; i < jrbChoices.length; i++) {
            jrbChoices[i] = new JRadioButton();
            buttonGroup1.add(jrbChoices[i]);
            pnlChoices.add(jrbChoices[i]);
        }

        jbtDone.setMnemonic('d');
        jbtDone.setText("Done");
        jbtDone.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent evt) {
                jbtDoneActionPerformed(evt);
            }
        });
        pnlChoices.add(jbtDone);
        getContentPane().add(pnlChoices, BorderLayout.SOUTH);

        pack();
    }

    private void jbtDoneActionPerformed (ActionEvent evt) {
        GWord answer = null;
        for (int i = 0; i < jrbChoices.length; i++)
            if ( jrbChoices[i].isSelected() )
                answer = choices[i];
        if ( answer == null ) {
            JOptionPane.showMessageDialog(this,
                    "Please choose your answer.", "Multiple Choice Test",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        if ( GBlankTest.grade(this, "Multiple Choice Test", correct_answer, answer == correct_answer) )
            ncorrect ++;

        if ( current_question < nquestions ) {
            correct_answer = (GWord)questions.get(current_question ++);
            setupQuestion();
        } else {
            GBlankTest.showSummary(this, "Multiple Choice Test", nquestions, ncorrect);
            hide();
        }
    }

    /** Closes the dialog */
    final void closeDialog (WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    // ----- methods implemented from GTest ----------

    public void setNumberOfQuestions (int n) {
        // A negative count is ignored and the previous value is kept.
        if ( n >= 0 )
            nquestions = n;
    }

    public void setRange (GWord[] range) {
        setRange((Object[])range);
    }

    public void setRange (Object[] range) {
        if ( range != null )
            setRange(new LinkedList(Arrays.asList(range)));
    }

    public void setRange (LinkedList range) {
        // The words are copied, so later changes to the caller's list leave the range alone.
        if ( range != null )
            this.range = new LinkedList(range);
    }

    public void work () {
        // At least 8 words are needed; otherwise the dialog is never shown.
        if ( range.size() < 8 ) {
            JOptionPane.showMessageDialog(null,
                    "The test will not continue." + '\n' +
                    "Please make sure that you select not less than 8 words!",
                    "Multiple Choice Test", JOptionPane.PLAIN_MESSAGE);
            return;
        }

        questions = GBlankTest.generateQuestions(range, nquestions, rnd);
        // No questions are asked when their number is zero, and the dialog is not shown.
        if ( questions == null )
            return;
        correct_answer = (GWord)questions.get(0);
        current_question = 1;
        ncorrect = 0;
        setupQuestion();
        pack();

        // The dialog is modal, so this blocks until it is hidden or closed.
        show();
    }

    // ------------End of these methods from GTest ------

    // shows the current question: the masked definition and the four choices in random order.
    private void setupQuestion () {
        lblTitle.setText("No. " + current_question + " / " + nquestions);
        txtDef.setText(GBlankTest.maskDef(correct_answer.getDef()));
        LinkedList others = new LinkedList(range);
        others.removeAll(Collections.singleton(correct_answer));
        Collections.shuffle(others, rnd);
        LinkedList list = new LinkedList(others.subList(0, choices.length - 1));
        list.add(correct_answer);
        Collections.shuffle(list, rnd);
        for (int i = 0; i < choices.length; i++) {
            choices[i] = (GWord)list.get(i);
            jrbChoices[i].setText(choices[i].getContent());
        }
        buttonGroup1.clearSelection();
    }

    private ButtonGroup buttonGroup1;
    private JScrollPane jScrollPane1;
    private JButton jbtDone;
    private JRadioButton[] jrbChoices = new JRadioButton[4];
    private JLabel lblTitle;
    private JPanel pnlChoices;
    private JTextArea txtDef;

    private LinkedList range = new LinkedList();
    private LinkedList questions = new LinkedList();
    private GWord correct_answer;
    // the words shown by the radio buttons, in the same order
    private GWord[] choices = new GWord[4];
    private int nquestions = 0;
    private int current_question = -1;
    private int ncorrect = 0;
    private Random rnd = new Random();

}
