/*
 * A modal dialog lets the user choose which words a test draws from one or more GWordBank objects,
 * and how many questions it asks. Callers first supply banks through inputWordbanks or
 * inputWordbank and may bound the question spinner with setMinimum, setMaximum and setValue. They
 * then call showDialog, which fills the group list, blocks while the dialog is shown and, on OK,
 * gathers the chosen words into selected_words. getSelectedWords and getNumberOfQuestions read the
 * result afterwards, and the ok flag set by the OK and Cancel handlers decides whether showDialog
 * reports success.
 */
package telvevel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class GTestRange extends JDialog {
    private ButtonGroup buttonGroup1;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JButton jbtCancel;
    private JButton jbtOK;
    private JCheckBox jcbDifficult;
    private JCheckBox jcbGroup;
    private JCheckBox jcbImportant;
    /**
     * Holds one entry per group of every bank, in bank order and then in each bank's group order;
     * showDialog depends on that order to map selected indices back to GGroup objects.
     */
    private JList jlstGroup;
    private JRadioButton jrbAll;
    private JRadioButton jrbPartial;
    private JSpinner jspNum;
    
    /**
     * Creates new form GTestRange
     */
    public GTestRange(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Created once here and reused by every showDialog call, which clears it before filling it
        // again.
        selected_words=new LinkedList();
        // Grouping the two radio buttons makes them mutually exclusive, with jrbAll selected from
        // initComponents.
        buttonGroup1.add(jrbAll);
        buttonGroup1.add(jrbPartial);
        // The spinner starts at 10 with a floor of 1; no maximum is set here.
        spinner_number=(SpinnerNumberModel)jspNum.getModel();
        spinner_number.setMinimum(new Integer(1));
        spinner_number.setValue(new Integer(10));
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jrbAll = new JRadioButton();
        jrbPartial = new JRadioButton();
        jPanel1 = new JPanel();
        jcbImportant = new JCheckBox();
        jcbDifficult = new JCheckBox();
        jcbGroup = new JCheckBox();
        jScrollPane1 = new JScrollPane();
        jlstGroup = new JList<>();
        jLabel1 = new JLabel();
        jspNum = new JSpinner();
        jbtOK = new JButton();
        jbtCancel = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        setTitle("Test Range Selection");
        // Forces modality whatever the constructor's modal argument was, so show() in showDialog
        // blocks until OK, Cancel or the window's close button hides the dialog.
        setModal(true);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                // Closing the window does not touch ok, so showDialog treats it like Cancel.
                closeDialog(evt);
            }
        });

        jrbAll.setSelected(true);
        jrbAll.setText("All");
        // The partial-selection controls react to a radio button gaining focus, not to its
        // selection changing.
        jrbAll.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jrbAllFocusGained(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 5, 3, 5);
        getContentPane().add(jrbAll, gridBagConstraints);

        jrbPartial.setText("Partial");
        jrbPartial.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jrbPartialFocusGained(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 5, 3, 5);
        getContentPane().add(jrbPartial, gridBagConstraints);

        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));
        jPanel1.setBorder(new TitledBorder("Partial Selection"));
        jPanel1.setMinimumSize(new Dimension(172, 150));
        jcbImportant.setText("All important words");
        jPanel1.add(jcbImportant);
        jcbDifficult.setText("All difficult words");
        jPanel1.add(jcbDifficult);
        jcbGroup.setText("Group(s)");
        jPanel1.add(jcbGroup);
        jlstGroup.setMinimumSize(new Dimension(0, 150));
        jScrollPane1.setViewportView(jlstGroup);
        jPanel1.add(jScrollPane1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        // Spanning six rows puts the panel in rows 2 to 7, which is why the label and spinner sit
        // in row 8 and the buttons in row 9.
        gridBagConstraints.gridheight = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(1, 15, 1, 5);
        getContentPane().add(jPanel1, gridBagConstraints);

        jLabel1.setText("Number of questions");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(jLabel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(jspNum, gridBagConstraints);

        jbtOK.setText("OK");
        jbtOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtOKActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        getContentPane().add(jbtOK, gridBagConstraints);

        jbtCancel.setText("Cancel");
        jbtCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbtCancelActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        getContentPane().add(jbtCancel, gridBagConstraints);

        pack();
    }

    /**
     * Only enables the partial-selection controls; any ticks or list selection already present are
     * kept.
     */
    final void jrbPartialFocusGained(FocusEvent evt) {
        jcbImportant.setEnabled(true);
        jcbDifficult.setEnabled(true);
        jcbGroup.setEnabled(true);
        jlstGroup.setEnabled(true);
    }

    /**
     * Besides disabling the controls it clears them, so a later switch back to Partial starts with
     * nothing ticked or selected.
     */
    final void jrbAllFocusGained(FocusEvent evt) {
        jcbImportant.setEnabled(false);
        jcbDifficult.setEnabled(false);
        jcbGroup.setEnabled(false);
        jlstGroup.setEnabled(false);
        jcbImportant.setSelected(false);
        jcbDifficult.setSelected(false);
        jcbGroup.setSelected(false);
        jlstGroup.clearSelection();
    }

    private void jbtCancelActionPerformed(ActionEvent evt) {
        // ok records which button closed the dialog; showDialog reads it once show() returns.
        ok=false;
        setVisible(false);
        dispose();
    }

    private void jbtOKActionPerformed(ActionEvent evt) {
        ok=true;
        setVisible(false);
        dispose();
    }

    final void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }
    
    /**
     * Values below 1 are ignored. An accepted minimum also becomes the current value and replaces
     * the default of 10, so call setValue after this.
     */
    public void setMinimum(int min){
        if(min>=1){
            spinner_number.setMinimum(new Integer(min));
            spinner_number.setValue(new Integer(min));
        }
    }
    public void setMaximum(int max){
        // Ignored when max is below the current minimum.
        if(max>=((Integer)spinner_number.getMinimum()).intValue()){
            spinner_number.setMaximum(new Integer(max));
        }
    }
    public void setValue(int val){
        // Both bounds are read here, so a maximum needs to have been set through setMaximum
        // beforehand; values outside the range are ignored.
        if(val>=((Integer)spinner_number.getMinimum()).intValue()
                && val<=((Integer)spinner_number.getMaximum()).intValue()){
            spinner_number.setValue(new Integer(val));
        }
    }
    public void inputWordbanks(GWordBank[] banks){
        if(banks!=null){
            // The given array itself is kept, not a copy. An empty array is accepted, but
            // showDialog then returns false.
            wordbanks=banks;
            num_wordbanks=banks.length;
        }
    }
    public void inputWordbank(GWordBank bank){
        if(bank!=null){
            // Wraps the single bank in a one-element array, so showDialog handles both cases
            // alike.
            wordbanks=new GWordBank[1];
            wordbanks[0]=bank;
            num_wordbanks=1;
        }
    }
    /**
     * Puts the partial controls into the same state as focusing All; the radio selection and
     * spinner value are left alone.
     */
    public void reset(){
        jcbImportant.setEnabled(false);
        jcbDifficult.setEnabled(false);
        jcbGroup.setEnabled(false);
        jlstGroup.setEnabled(false);
        jcbImportant.setSelected(false);
        jcbDifficult.setSelected(false);
        jcbGroup.setSelected(false);
        jlstGroup.clearSelection();
    }
    
    public boolean showDialog(){
        // Without banks the dialog is not shown at all.
        if(wordbanks==null
                || num_wordbanks<1)
            return false;
        LinkedList groups=new LinkedList();
        String[] tmpgplist=null;
        for(int i=0;i<num_wordbanks;i++){
            tmpgplist=wordbanks[i].getGroupList();
            for(int j=0;j<tmpgplist.length;j++){
                // Labels carry the 1-based bank number, e.g. a bank at index 1 with group
                // "ungrouped" gives "2: ungrouped".
                groups.add(""+(i+1)+": "+tmpgplist[j]);
            }
        }
        jlstGroup.setListData(groups.toArray());
        // Reset before showing, so a window closed without pressing a button reports false.
        ok=false;
        // For this modal dialog, the call returns only after one of the handlers hides it.
        show();
        if(!ok)
            return false;
        else{
            // All takes every word of each bank in bank order, with no duplicate check, so a word
            // object held by two banks appears twice.
            if(jrbAll.isSelected()){
                selected_words.clear();
                for(int i=0;i<num_wordbanks;i++){
                    for(int j=0;j<wordbanks[i].getNumberOfWords();j++)
                        selected_words.add(wordbanks[i].getWordAt(j));
                }
            }
            else{
                // Partial builds the union of the ticked criteria. indexOf keeps each word once
                // (GWord does not override equals, so this is identity). With nothing ticked the
                // list stays empty, yet true is still returned.
                selected_words.clear();
                GWord wd;
                if(jcbImportant.isSelected()){
                    for(int i=0;i<num_wordbanks;i++){
                        for(int j=0;j<wordbanks[i].getNumberOfWords();j++){
                            wd=wordbanks[i].getWordAt(j);
                            if(wd.isImportant() && selected_words.indexOf(wd)<0)
                                selected_words.add(wd);
                        }
                    }
                }
                if(jcbDifficult.isSelected()){
                    for(int i=0;i<num_wordbanks;i++){
                        for(int j=0;j<wordbanks[i].getNumberOfWords();j++){
                            wd=wordbanks[i].getWordAt(j);
                            // MID_DIFFICULTY is 15, and new words start at 15, so they count as
                            // difficult until their difficulty drops.
                            if(wd.getDifficulty()>=GWord.MID_DIFFICULTY && selected_words.indexOf(wd)<0)
                                selected_words.add(wd);
                        }
                    }
                }
                if(jcbGroup.isSelected()){
                    //Selecting groups
                    LinkedList selected_groups=new LinkedList();
                    // ngroups holds running totals, i.e. how many list entries belong to banks
                    // 0..i.
                    int[] ngroups=new int[num_wordbanks];
                    ngroups[0]=wordbanks[0].getNumberOfGroups();
                    for(int i=1;i<num_wordbanks;i++){
                        // E.g. banks with 3 and 2 groups give ngroups = {3, 5}.
                        ngroups[i]=wordbanks[i].getNumberOfGroups()+ngroups[i-1];
                    }
                    int[] selected_options=jlstGroup.getSelectedIndices();
                    GGroup gp;
                    int index=0;
                    for(int i=0;i<selected_options.length;i++){
                        // Advances to the bank whose running total covers the entry.
                        // getSelectedIndices returns ascending indices, so index never needs
                        // resetting. E.g. with {3, 5}, entry 4 moves index to 1.
                        while(ngroups[index]<selected_options[i]+1)
                            index++;
                        if(index==0){
                            gp=wordbanks[0].getGroupAt(selected_options[i]);
                            selected_groups.add(gp);
                        }
                        else{
                            // Subtracts the groups of earlier banks, so entry 4 with {3, 5}
                            // becomes group 1 of bank 1.
                            gp=wordbanks[index].getGroupAt(selected_options[i]-ngroups[index-1]);
                            selected_groups.add(gp);
                        }
                    }
                    //Selecting words from these groups.
                    for(int j=0;j<selected_groups.size();j++){
                        gp=(GGroup)selected_groups.get(j);
                        for(int k=0;k<gp.getNumberOfMembers();k++){
                            wd=gp.getMemberAt(k);
                            // A word in several selected groups, or already picked as important or
                            // difficult, is added once.
                            if(selected_words.indexOf(wd)<0)
                                    selected_words.add(wd);
                        }
                    }
                }
            }
            return true;
        }
    }
    
    Object[] getSelectedWords(){
        // Returns an array in selection order, so callers cannot change selected_words through it.
        return selected_words.toArray();
    }
    
    int getNumberOfQuestions(){
        // The spinner model holds Integer values, so the cast matches what the constructor and
        // setters store.
        return ((Integer)jspNum.getValue()).intValue();
    }
    
    private int num_wordbanks=0;
    private GWordBank[] wordbanks=null;
    private LinkedList selected_words=null;
    //Model of jspNum
    private SpinnerNumberModel spinner_number=null;
    private boolean ok=false;
}
