package test_game;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** A simple WindowAdapter to close the dialog. */
class GGuessCloseListener extends WindowAdapter {
    /** Stores the dialog from which this listener was constructed.
     */
    private final GGuess dialog;
    
    /** Constructs a listener for the given dialog.
     * @param dialog the dialog to close
     */
    GGuessCloseListener(GGuess dialog) {
        // The dialog is kept so that window closing can dispose it.
        this.dialog = dialog;
    }
    
    /** Closes the dialog when the window is closed.
     * @param evt a WindowEvent detailing the event
     */
    public void windowClosing (WindowEvent evt) {
        // The close box goes through closeDialog, which hides and disposes the dialog.
        dialog.closeDialog(evt);
    }
}
