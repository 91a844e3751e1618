package test_game;

import telvevel.GWord;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * This testing strategy is word-based, and the user could
 * type in some white spaces as their answer, which could be considered a method to
 * escape temporarily. After the last question, a statistics information will be given
 * usually at a percent rate form.
 *
 * This strategy is simple, but is one of the most useful ways as an orthodox
 * memorizing method.
 */
public class GBlankTest extends JDialog implements GTest {

    /** Creates new form BlankTest */
    public GBlankTest (Frame parent, boolean modal) {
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
        txtAns = new JTextField();
        jbtDone = new JButton();
        java.awt.GridBagConstraints gridBagConstraints;

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setTitle("Blank Test");
        setModal(true);
        setResizable(false);
        addWindowListener(new GBlankTestCloseListener(this));
        lblTitle.setFont(new java.awt.Font("Dialog", java.awt.Font.ITALIC, 18));
        lblTitle.setForeground(new java.awt.Color(51, 0, 153));
        lblTitle.setText("No. 1 / 20");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 10, 10, 10);
        getContentPane().add(lblTitle, gridBagConstraints);

        jScrollPane1.setBorder(new LineBorder(new java.awt.Color(0, 153, 102), 3, true));
        jScrollPane1.setMinimumSize(new java.awt.Dimension(320, 200));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(320, 200));
        txtDef.setBackground(new java.awt.Color(204, 255, 204));
        txtDef.setEditable(false);
        txtDef.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
        txtDef.setForeground(new java.awt.Color(0, 102, 102));
        txtDef.setLineWrap(true);
        txtDef.setText("This is the description.");
        txtDef.setWrapStyleWord(true);
        txtDef.setPreferredSize(new java.awt.Dimension(100, 18));
        jScrollPane1.setViewportView(txtDef);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(3, 5, 3, 5);
        getContentPane().add(jScrollPane1, gridBagConstraints);

        txtAns.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
        txtAns.setForeground(new java.awt.Color(0, 102, 102));
        txtAns.setText("My Answser");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 5, 3, 5);
        getContentPane().add(txtAns, gridBagConstraints);

        jbtDone.setForeground(new java.awt.Color(102, 0, 51));
        jbtDone.setMnemonic('d');
        jbtDone.setText("Done");
        jbtDone.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent evt) {
                jbtDoneActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        getContentPane().add(jbtDone, gridBagConstraints);

        pack();
    }

    private void jbtDoneActionPerformed (ActionEvent evt) {
        String answer = txtAns.getText();
        // A string of spaces is accepted as an answer and then compared like any other, so it
        // counts as wrong unless the word itself is blank; this lets the user pass a question.
        if ( answer.length() == 0 ) {
            JOptionPane.showMessageDialog(this,
                    "Please fill in your answer.\n" +
                    "If you want to pass this question,\n" +
                    "simply put a white space into the text field.", "Blank Test",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        // The match ignores case but not surrounding spaces, so " apple" does not match "apple".
        if ( grade(this, "Blank Test", correct_answer, answer.equalsIgnoreCase(correct_answer.getContent())) )
            ncorrect ++;

        if ( current_question < nquestions ) {
            // current_question is 1-based and the list is 0-based. After question 1 (index 0), it
            // becomes 2 and index 1 is loaded. The next question is always loaded before
            // setupQuestion reads correct_answer.
            correct_answer = (GWord)questions.get(++ current_question -1);
            setupQuestion(current_question);
        }
        else {
            showSummary(this, "Blank Test", nquestions, ncorrect);
            // This only hides the dialog; dispose happens only through closeDialog from the window
            // listener.
            hide();
        }
    }

    // a right answer makes the word easier; a wrong one makes it harder and names the word.
    static boolean grade (Component parent, String title, GWord word, boolean right) {
        if ( right ) {
            // correct
            word.gainDifficulty(-2);
        } else {
            word.gainDifficulty(1);
            JOptionPane.showMessageDialog(parent,
                    "Wrong answer. The correct one should be:\n" +
                    word.getContent(), title,
                    JOptionPane.WARNING_MESSAGE);
        }
        return right;
    }

    // shows the number of questions, the number answered correctly and the correct rate.
    static void showSummary (Component parent, String title, int nquestions, int ncorrect) {
        // The cast avoids integer division. For example, 15 of 20 gives 0.75, which the
        // percent format shows as "75%".
        double crate = ncorrect / (double)nquestions;

        NumberFormat nf = NumberFormat.getPercentInstance();
        JOptionPane.showMessageDialog(parent,
                "There are " + nquestions + " questions;\n" +
                "you answered " + ncorrect + " of them correctly.\n" +
                "The correct rate is "+nf.format(crate),
                title,
                JOptionPane.INFORMATION_MESSAGE);
    }

    /** Closes the dialog */
    final void closeDialog (WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    // ----- methods implemented from GTest ----------

    // set the number of question for the user
    // @param n the given quantity to be set
    //@throws no exception
    public void setNumberOfQuestions (int n) {
        // A negative count is ignored and the previous value is kept; zero is stored.
        if ( n < 0 )
            return;
        nquestions = n;
    }


    // set the range of the question selection specified by an array of objects.
    //@param range a non-null array of objects from which the
    //             questions can be selected automatically
    public void setRange (GWord[] range) {
        // A null range is ignored and the previous range is kept.
        if ( range == null )
            return;
        LinkedList list = new LinkedList();
        for ( int i = 0;i < range.length; i++ )
            list.add(range[i]);
        this.range = list;
    }

    // set the range of the question selection specified by an array of objects.
    //@param range a non-null array of objects from which the
    //             questions can be selected automatically
    public void setRange (Object[] range) {
        if ( range == null )
            return;
        LinkedList list = new LinkedList();
        for ( int i = 0;i < range.length; i++ )
            list.add((GWord)range[i]);
        this.range = list;
    }

    // set the range of the question selection specified by a list of objects.
    //@param range a non-null list of objects from which the
    //             questions can be selected automatically
    public void setRange (LinkedList range) {
        if ( range == null )
            return;
        // for the sake that we don't know what types of the
        // objects are in the range, we must copy them separately
        // instead of copying the fat pointer.
        LinkedList list = new LinkedList();
        // The words go into a new list, so later changes to the caller's list do not change the
        // question pool.
        for ( int i = 0; i < range.size(); i++ )
            list.add((GWord)range.get(i));
        this.range = list;
    }

    // starts the test with freshly generated questions and shows the dialog.
    public void work () {
        // At least 8 words are needed; otherwise the dialog is never shown.
        if ( range.size() < 8 ) {
            JOptionPane.showMessageDialog(null,
                    "The test will not continue." + '\n' +
                    "Please make sure that you select not less than 8 words!",
                    "Blank Test", JOptionPane.PLAIN_MESSAGE);
            return;
        }

        // The first word must be loaded and the counters reset before setupQuestion, which reads
        // correct_answer and current_question.
        questions = generateQuestions(range, nquestions, rnd);
        // No questions are asked when their number is zero, and the dialog is not shown.
        if ( questions == null )
            return;
        correct_answer = (GWord)questions.get(0);
        current_question = 1;
        ncorrect = 0;
        setupQuestion(current_question);

        // The dialog is modal, so this blocks until it is hidden or closed.
        show();
    }

    // ------------End of these methods from GTest ------

    // picks nquestions words from the range in random order.
    static LinkedList generateQuestions (LinkedList range, int nquestions, Random rnd) {
        //  generate questions
        if ( range == null || range.size() < 1 || nquestions <= 0 )
            return null;
        LinkedList questions = new LinkedList();

        // With fewer questions than words, each word is used at most once. The marks pick
        // nquestions distinct indices, and the retry loop always ends because a free slot remains.
        if ( nquestions < range.size() ) {
            // this condition means choose a portion of the words.
            boolean[] mark = new boolean[range.size()];
            for (int i = 0; i < mark.length; i++)
                mark[i] = false;

            int tmp;
            for (int i = 0; i < nquestions; i++) {
                while ( mark[tmp = rnd.nextInt(mark.length)] ) ;
                mark[tmp] = true;
            }

            // Chosen words are added in range order, so the order is randomised only by the
            // shuffle below.
            for (int i = 0; i < mark.length; i++)
                if ( mark[i] )
                    questions.add(range.get(i));

        } else {
            // this condition means get all of the words; if 
            // the question need some words repeated, then they don't 
            // be selected as continuous as possible. the number of 
            // different repeated words is as small as possible
            int tmp = nquestions / range.size();
            for (int i = 0; i < tmp; i++)
                questions.addAll(range);

            tmp = nquestions % range.size();
            boolean[] mark = new boolean[range.size()];
            for (int i = 0; i < mark.length; i++)
                mark[i] = false;
            // tmp is less than the range size, so a free index always exists and the retry loop
            // ends.
            for (int i = 0; i < tmp; i++) {
                int tmp2;
                while ( mark[tmp2 = rnd.nextInt(mark.length)] ) ;
                mark[tmp2] = true;
            }
            for (int i = 0; i < mark.length; i++)
                if ( mark[i] )
                    questions.add(range.get(i));

        }
        // The list holds exactly nquestions words at this point; only their order changes from
        // here.
        for ( int i = 0;i < 3; i++ )
            Collections.shuffle(questions, rnd);

        if ( rnd.nextBoolean() )
            Collections.reverse(questions);
        return questions;
    }


    private void setupQuestion (int qnum) {
        // The title uses the field, not qnum, for example "No. 3 / 20".
        lblTitle.setText("No. " + current_question + " / " + nquestions);
        txtDef.setText(maskDef(correct_answer.getDef()));
        // Clearing the field keeps the previous answer from being submitted again.
        txtAns.setText("");
        txtAns.requestFocus();
    }

    // returns the definition as a question shows it, skipping lines marked with '^'
    // and replacing '#'-marked keywords with " ~ ".
    static String maskDef (String def) {
        StringBuffer text = new StringBuffer();
        int pos = 0;
        while ( pos < def.length() ) {
            if ( def.charAt(pos) == '^' ) {
                // A '^' hides everything up to and including the next newline. With no newline
                // after it, the rest of the definition is dropped.
                int tmppos = def.indexOf('\n', pos);
                if ( tmppos > pos ) {
                    pos = tmppos + 1;
                    continue;
                }
                break;
            } else if ( def.charAt(pos) == '#' ) {
                // A '#' keyword runs to the nearest of these delimiters, searched after the '#'.
                int tmppos[] = {
                    def.indexOf(' ', pos+1),
                    def.indexOf(',', pos+1),
                    def.indexOf('\'', pos+1),
                    def.indexOf('\"', pos+1),
                    def.indexOf('\n', pos+1),
                    def.indexOf('?', pos+1),
                    def.indexOf('.', pos+1),
                    def.indexOf(':', pos+1),
                    def.indexOf(';', pos+1),
                    def.indexOf('!', pos+1),
                    def.indexOf('-', pos+1)
                };
                // -100 means no delimiter was found.
                int tmp = -100;
                for (int i = 0; i < tmppos.length; i++)
                    if ( tmppos[i] >= 0 ) {
                        if ( tmp == -100 )
                            tmp = tmppos[i];
                        else if ( tmppos[i] < tmp )
                            tmp = tmppos[i];
                    }
                if ( tmp != -100 ) {
                    text.append(" ~ ");
                    // The delimiter itself is kept. Resuming at it copies it as plain text, so "a
                    // #word, b" shows as "a  ~ , b".
                    pos = tmp;
                    continue;
                } else {
                    // A keyword with no delimiter after it runs to the end, so only the mask is
                    // added.
                    text.append(" ~ ");
                    break;
                }
            } else {
                // Plain text is copied up to the first '^' or '#' after pos, whichever comes
                // first.
                int premark = def.indexOf('^', pos+1), pkeyword = def.indexOf('#', pos+1);
                if ( premark >= 0 || pkeyword >= 0 ) {
                    int pend;
                    if ( premark < 0 ) pend = pkeyword;
                    else if ( pkeyword < 0 ) pend = premark;
                    else pend = (pkeyword < premark ? pkeyword : premark );
                    text.append(def.substring(pos, pend));
                    pos = pend;
                    continue;
                } else {
                    text.append(def.substring(pos));
                    break;
                }
            }
        }
        return text.toString();
    }


    private JScrollPane jScrollPane1;
    private JButton jbtDone;
    private JLabel lblTitle;
    private JTextField txtAns;
    private JTextArea txtDef;

    /**
     * The range starts empty, so work() shows its message instead of failing if setRange was never
     * called.
     */
    private LinkedList range = new LinkedList();
    private LinkedList questions = new LinkedList();
    private GWord correct_answer;
    private int nquestions = 0;
    /**
     * This stays -1 until work() starts a test.
     */
    private int current_question = -1;
    private int ncorrect = 0;
    private Random rnd = new Random();

}
