package test_game;

import telvevel.GWord;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

/**
 * A letter-guessing game. The power bar starts at 12 with a maximum of 20. Each new wrong letter
 * costs 1 power, and solving a word adds 1 + length/6.
 */
public class GGuess extends JDialog implements GTest {

    /** Creates new form GGuess */
    public GGuess (Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Builds and lays out the dialog's components.
     */
    private void initComponents () {
        jLabel1 = new JLabel();
        progressPower = new JProgressBar();
        lblWord = new JLabel();
        txtGuess = new JTextField();
        jbtSend = new JButton();
        java.awt.GridBagConstraints gridBagConstraints;

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setTitle("Guess");
        setModal(true);
        addWindowListener(new GGuessCloseListener(this));
        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 18));
        jLabel1.setForeground(new java.awt.Color(255, 153, 0));
        jLabel1.setText("Power");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 3, 5);
        getContentPane().add(jLabel1, gridBagConstraints);

        progressPower.setForeground(new java.awt.Color(153, 0, 153));
        // This maximum matches the cap of 20 applied in judge.
        progressPower.setMaximum(20);
        // work() resets power to 12 as well, so both starting values must stay in step.
        progressPower.setValue(12);
        progressPower.setStringPainted(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 5, 3, 5);
        getContentPane().add(progressPower, gridBagConstraints);

        lblWord.setForeground(new java.awt.Color(153, 51, 0));
        lblWord.setText("*****");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(lblWord, gridBagConstraints);

        txtGuess.setText("w");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(txtGuess, gridBagConstraints);

        jbtSend.setMnemonic('g');
        jbtSend.setText("Guess!");
        jbtSend.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent evt) {
                jbtSendActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jbtSend, gridBagConstraints);

        pack();
    }

    private void jbtSendActionPerformed (ActionEvent evt) {
        int status = judge();
        if ( status == END_OF_GAME ) {
            JOptionPane.showMessageDialog(this,
                    "End Of Game.\n" +
                    "You answered " + ncorrect + " questions correctly.\n" +
                    "The word left is " + str_question,
                    "Guess", JOptionPane.INFORMATION_MESSAGE);
            // Only hidden, not disposed; the window listener disposes it.
            hide();
            return;
        }

        if ( status == CORRECT_WORD ) {
            JOptionPane.showMessageDialog(this,
                    "Congrats! The word is exactly " + str_question + "\n" +
                    "Let's try another one.", "Guess",
                    JOptionPane.PLAIN_MESSAGE);
            // A new word is drawn right after a solved one, and power and score carry over.
            setupAQuestion();
        }

        txtGuess.requestFocus();
    }

    /** Closes the dialog */
    final void closeDialog (WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    // ----- methods implemented from GTest ----------

    /** number of question for the user to work out */
    // Just ignore, since API is the same as others.
    // there is no number related with the concept of
    // questions.
    public void setNumberOfQuestions (int n) {
    }


    /** set the range of the question selection specified by an
     *array of objects.
     *@param range a non-null array from which the
     *questions can be selected automatically
     */
    public void setRange (GWord[] range) {
        if ( range == null )
            return;
        LinkedList list = new LinkedList();
        for ( int i = 0;i < range.length; i++ )
            list.add(range[i]);
        this.range = list;
        // range_size is cached for random picks and must be updated whenever range changes.
        range_size = list.size();
    }


    /** set the range of the question selection specified by an array of objects.
     *@param range a non-null array from which the
     *questions can be selected automatically
     */
    public void setRange (Object[] range) {
        if ( range == null )
            return;
        LinkedList list = new LinkedList();
        for ( int i = 0;i < range.length; i++ )
            list.add((GWord)range[i]);
        this.range = list;
        range_size = list.size();
    }


    /** set the range of the question selection specified by a LinkedList.
     *@param range a non-null list of objects from which the
     *questions can be selected automatically
     */
    public void setRange (LinkedList range) {
        if ( range == null )
            return;
        LinkedList list = new LinkedList();
        for ( int i = 0; i < range.size(); i++ )
            list.add((GWord)range.get(i));
        this.range = list;
        // The source size equals the copy's size because every element is copied.
        range_size = range.size();
    }

    /** select a question from `range` randomly,
     * and initialize other stuff
     *@return false if something is wrong.
     */
    private boolean setupAQuestion () {
        // generate a question from the range
        int counter_for_secu = 1;
        boolean need_generate = true;

        while ( need_generate ) {
            // It gives up after 50 draws that all hit words with empty content.
            if ( counter_for_secu > 50 )
                return false;

            question = (GWord)range.get(rnd.nextInt(range_size));
            str_question = question.getContent();
            if ( str_question.length() < 1 )
                need_generate = true;
            else
                need_generate = false;
            counter_for_secu ++;
        }


        // The '*' mask has one star per letter; judge treats any remaining '*' as an unsolved
        // word.
        char[] tmpText = new char[str_question.length()];
        Arrays.fill(tmpText, '*');
        answer = new String(tmpText);
        lblWord.setText(answer);
        txtGuess.setText("");
        // The wrong-letter memory is per word, so it is cleared for each new one.
        Arrays.fill(wrong_answers, (char)0);
        return true;
    }

    //  judge the input of textfield
    //@return a int number which has five cases: CORRECT_LETTER ,
    //    INCORRECT_LETTER, CORRECT_WORD, NOTHING, END_OF_GAME
    private int judge () {
        char lower_guess,upper_guess;
        try {
            // Only the first character typed counts, and the guess matches both cases.
            lower_guess = Character.toLowerCase(txtGuess.getText().charAt(0));
            upper_guess = Character.toUpperCase(lower_guess);
        } catch ( StringIndexOutOfBoundsException e ) {
            System.err.println(e);
            return NOTHING;
        } catch ( NullPointerException e ) {
            return NOTHING;
        }

        // The field is cleared before judging so that every outcome leaves it empty.
        txtGuess.setText("");
        // An already revealed letter costs nothing.
        if ( answer.indexOf(lower_guess) >= 0 || answer.indexOf(upper_guess) >= 0 )
            // said letter has already been discovered
            return NOTHING;
        if ( str_question.indexOf(lower_guess) < 0 && str_question.indexOf(upper_guess) < 0 ) {
            // that letter is not contained in current word,
            // so just punish the player.
            if ( isRepeatedWrongAnswer(lower_guess) )
                return INCORRECT_LETTER;
            int power = progressPower.getValue();
            // Starting from 12, twelve new wrong letters drain power to 0, and the thirteenth ends
            // the game.
            if ( power > 0 ) {
                progressPower.setValue(power - 1);
                return INCORRECT_LETTER;
            } else {
                return END_OF_GAME;
            }
        }

        // now the letter should be found in str_question
        // for the sake we need to consider both upper letter and lower letter
        // so we have to search every letter manually.
        char[] chrs_question = str_question.toCharArray();
        char[] chrs_answer = answer.toCharArray();
        // Every occurrence is revealed in the word's own case.
        for (int i = 0; i < chrs_question.length; i++)
            if ( chrs_question[i] == lower_guess || chrs_question[i] == upper_guess )
                chrs_answer[i] = chrs_question[i];
        answer = new String(chrs_answer);
        lblWord.setText(answer);

        if ( answer.indexOf('*') >= 0 )
            // current word is not guessed exactly
            return CORRECT_LETTER;

        int power = progressPower.getValue();
        // A 7-letter word adds 2 and a 12-letter word adds 3, capped at 20 below.
        power += 1 + answer.length()/6;
        if ( power > 20 )
            power = 20;
        progressPower.setValue(power);
        ncorrect ++;
        return CORRECT_WORD;
    }

    private boolean isRepeatedWrongAnswer (char c) {
        // Only five wrong letters are remembered per word; once they are full, each new wrong
        // letter costs power again.
        for (int i = 0; i < 5; i++)
            if ( wrong_answers[i] == (char)0 ) {
                wrong_answers[i] = c;
                return false;
            } else if ( wrong_answers[i] == c )
                return true;
        return false;
    }

    public void work () {
        // At least 8 words are needed; otherwise the dialog is never shown.
        if ( range == null || range.size() < 8 ) {
            JOptionPane.showMessageDialog(this,
                    "The game will not continue.\n" +
                    "Please make sure that you select not less than 8 words.",
                    "Guess", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Power and score are reset on every run, so a reused dialog starts fresh.
        progressPower.setValue(12);
        ncorrect = 0;
        if ( !setupAQuestion() ) {
            JOptionPane.showMessageDialog(this,
                    "Setting up questions failed!", "Guess",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        show();
    }
    // ---------------------- end of GTest's methods -----

    private JLabel jLabel1;
    private JButton jbtSend;
    private JLabel lblWord;
    private JProgressBar progressPower;
    private JTextField txtGuess;

    private LinkedList range = null;

    private int range_size = 0;
    private GWord question = null;
    private String str_question = null;
    private String answer = null;
    private Random rnd = new Random();
    private int ncorrect = 0;
    private char[] wrong_answers = new char[5];

    // status codes returned by judge()
    private static int CORRECT_LETTER = 0;
    private static int INCORRECT_LETTER = 1;
    private static int CORRECT_WORD = 2;
    private static int NOTHING = 3;
    private static int END_OF_GAME = 4;


}
