package test_game;

import telvevel.GWord;

import java.util.LinkedList;

/**
 * A test or game on a range of words: set the range and the number of questions, then work()
 * runs it.
 */
public interface GTest {

    // set the number of question for the user
    public void setNumberOfQuestions (int n);

    // set the range of the question selection
    public void setRange (GWord[] range);

    public void setRange (Object[] range);

    public void setRange (LinkedList range);

    // starts the test and shows its dialog
    public void work ();
}
