/*
 * Modal dialog that steps through a set of GWord entries one at a time. inputWords stores the
 * words and fills the combo box; show, which does nothing while the list is null or empty, then
 * opens at the first word. displayWord renders the current word into the text pane by splitting
 * its definition into styled runs: '^' starts a gray remark up to the line end, '#' starts a green
 * word up to the next delimiter, and other text is plain. The combo box and the arrow buttons only
 * change index and call displayWord, which redraws only when index differs from last_index.
 */
package telvevel;

import java.awt.Color;
import java.awt.Frame;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * 单词查询器类
 *
 * @see GWord
 */
public class GWordExplorer
        extends JDialog {
    /**
     * Creates new form WordExplorer
     */
    public GWordExplorer(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * 该函数用于输入作为查询的单词，必须为单词集数组
     *
     * @param wds GWord的数组
     */
    public void inputWords(GWord[] wds) {
        if (wds != null) {
            // The array itself is copied, so later changes to the caller's array do not reach the
            // dialog, while the GWord objects are shared; a null argument keeps the previous list.
            words = new GWord[wds.length];
            for (int i = 0; i < wds.length; i++) {
                words[i] = wds[i];
            }
            setComboBox();
        }
    }

    public void inputWords(List wds) throws ClassCastException {
        if (wds != null) {
            try {
                // toArray allocates a GWord array of the list's size; an empty list gives an empty
                // array, on which show will not open.
                words = (GWord[]) wds.toArray(new GWord[0]);
                setComboBox();
            }
            catch (ArrayStoreException e) {
                // toArray refuses an element that is not a GWord. The word list is cleared before
                // rethrowing, so show() will then not open the dialog.
                words = null;
                throw new ClassCastException(e.getMessage());
            }
        }
    }

    /**
     * 该函数用于装载组合框内容
     */
    public void setComboBox() {
        if (words != null) {
            // The new words are drawn again even where the position shown before is the same.
            last_index = -1;
            // Adding the first item to an empty default combo model selects it, so filling the box
            // can already render word 0 through the item listener; show then finds it drawn.
            jcbWord.removeAllItems();
            for (int i = 0; i < words.length; i++) {
                jcbWord.addItem(words[i].getContent());
            }
        }
    }

    /**
     * 显示查询器
     */
    public void show() {
        if (words != null && words.length > 0) {
            index = 0;
            displayWord();
            // For a modal dialog this call returns only after the dialog is closed.
            super.show();
        }
    }

    /**
     * 显示一个单词
     */
    private void displayWord() {
        // Skips the redraw when the requested word is the one already on screen.
        if (words != null && index != last_index) {
            // last_index is set before setSelectedIndex because selecting fires the combo box
            // listener, which calls back into this method; with the index already recorded that
            // nested call returns at once instead of drawing the word twice.
            last_index = index;
            jcbWord.setSelectedIndex(index);
            String def;
            Document doc = txtDisplay.getDocument();
            try {
                doc.remove(0, doc.getLength());
            }
            catch (BadLocationException e) {
                e.printStackTrace();
                return;
            }
            insertString(doc,words[index].getContent() + "\n", TITLE);
            int p0;
            int tmppos;
            def = words[index].getDef();
            p0 = 0;
            // Each pass consumes one run starting at p0 and moves p0 to where the next run begins;
            // a run that reaches the end of def breaks the loop.
            while (p0 <= def.length() - 1) {
                if (def.charAt(p0) == '^') { //这是注释，直到行末
                    tmppos = def.indexOf('\n', p0);
                    // indexOf starts at the '^' itself, so any newline found lies after p0 and the
                    // remark, newline included, ends there. Example: for "^note" followed by a
                    // newline at index 5, "note" plus the newline is drawn as a remark and p0
                    // becomes 6.
                    if (tmppos > p0) {
                        //删除^字符
                        insertString(doc, def.substring(p0 + 1, tmppos + 1),REMARK);
                        p0 = tmppos + 1;
                    }
                    else {
                        insertString(doc, def.substring(p0 + 1),REMARK);
                        break;
                    }
                }
                else if (def.charAt(p0) == '#') { //这是单词
                    int[] tmppos_array;
                    // Positions of the first occurrence of each delimiter after the '#', or -1
                    // where that delimiter does not occur.
                    tmppos_array = new int[] {
                            def.indexOf(' ', p0 + 1),
                            def.indexOf(',', p0 + 1),
                            def.indexOf('\'', p0 + 1),
                            def.indexOf('"', p0 + 1),
                            def.indexOf('\n', p0 + 1),
                            def.indexOf('?', p0 + 1),
                            def.indexOf('.', p0 + 1),
                            def.indexOf(':', p0 + 1),
                            def.indexOf(';', p0 + 1),
                            def.indexOf('!', p0 + 1),
                            def.indexOf('-', p0 + 1)
                    };
                    // -100 marks that no delimiter has been found yet; the loop keeps the smallest
                    // non-negative position. Example: for "#cat, dog" the comma at 4 beats the
                    // space at 5, so "cat" is drawn as a word.
                    tmppos = -100;
                    for (int i = 0; i < tmppos_array.length; i++) {
                        if (tmppos_array[i] >= 0) {
                            if (tmppos == -100) {
                                tmppos = tmppos_array[i];
                            }
                            else {
                                if (tmppos_array[i] < tmppos) {
                                    tmppos = tmppos_array[i];
                                }
                            }
                        }
                    }
                    if (tmppos != -100) {
                        insertString(doc, def.substring(p0 + 1, tmppos),WORD);
                        // p0 stops on the delimiter rather than past it, so the delimiter is drawn
                        // with the following plain text.
                        p0 = tmppos;
                    }
                    else {
                        insertString(doc, def.substring(p0 + 1),WORD);
                        break;
                    }
                }
                else {
                    // The character at p0 is neither marker here, so searching from p0 + 1 finds
                    // where the next remark or word begins; a '^' or '#' in mid-line starts a run
                    // too.
                    int premark = def.indexOf('^', p0 + 1);
                    int pkeyword = def.indexOf('#', p0 + 1);
                    if (premark >= 0 || pkeyword >= 0) {
                        int pstop;
                        if (premark < 0) {
                            pstop = pkeyword;
                        }
                        else if (pkeyword < 0) {
                            pstop = premark;
                        }
                        else {
                            // The nearer marker ends the plain run. Example: for "a #b ^c"
                            // pkeyword is 2 and premark 5, so "a " is drawn and p0 moves to 2.
                            pstop = pkeyword < premark ? pkeyword : premark;
                        }
                        insertString(doc, def.substring(p0, pstop),DEF);
                        p0 = pstop;
                    }
                    else {
                        insertString(doc, def.substring(p0),DEF);
                        break;
                    }
                }
            }
            def=words[index].getSynonymText();
            // The synonym section, heading included, appears only when getSynonymText returns a
            // value.
            if(def!=null){
                insertString(doc, "\n\nSynonym:\n",DEF);
                insertString(doc, def,SYNONYM);
            }
        }
    }

    /**
     * Appends at the current end of the document, so runs appear in the order of the calls; a
     * BadLocationException is printed and that run is left out.
     */
    private void insertString(Document doc,String str,AttributeSet attr){
        try{
        doc.insertString(doc.getLength(),str,attr);
        }
        catch(BadLocationException e){
            System.err.println(e);
        }
    }

  /**
   * This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()
  {
    jPanel1 = new javax.swing.JPanel();
    jbtPrevious = new javax.swing.JButton();
    jcbWord = new javax.swing.JComboBox();
    jbtNext = new javax.swing.JButton();
    jScrollPane1 = new javax.swing.JScrollPane();
    txtDisplay = new javax.swing.JTextPane();

    getContentPane().setLayout(new java.awt.BorderLayout(0, 3));

    setTitle("Word Explorer");
    setModal(true);
    addWindowListener(new java.awt.event.WindowAdapter()
    {
      public void windowClosing(java.awt.event.WindowEvent evt)
      {
        closeDialog(evt);
      }
    }
    );

    jPanel1.setLayout(new java.awt.BorderLayout());

    jbtPrevious.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resource/Back16.gif")));
    jbtPrevious.setToolTipText("previous word");
    jbtPrevious.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        jbtPreviousActionPerformed(evt);
      }
    }
    );

    jPanel1.add(jbtPrevious, java.awt.BorderLayout.WEST);

    jcbWord.addItemListener(new java.awt.event.ItemListener()
    {
      public void itemStateChanged(java.awt.event.ItemEvent evt)
      {
        jcbWordItemStateChanged(evt);
      }
    }
    );

    jPanel1.add(jcbWord, java.awt.BorderLayout.CENTER);

    jbtNext.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resource/Forward16.gif")));
    jbtNext.setToolTipText("next word");
    jbtNext.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        jbtNextActionPerformed(evt);
      }
    }
    );

    jPanel1.add(jbtNext, java.awt.BorderLayout.EAST);

    getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

    txtDisplay.setPreferredSize(new java.awt.Dimension(250, 280));
    jScrollPane1.setViewportView(txtDisplay);

    getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

    pack();
  }

    private void jcbWordItemStateChanged(java.awt.event.ItemEvent evt) {
        // A change of selection also fires DESELECTED for the old item; only the SELECTED event
        // updates index, so each change redraws once.
        if (evt.getStateChange() == evt.SELECTED) {
            index = jcbWord.getSelectedIndex();
            displayWord();
        }
    }

    private void jbtPreviousActionPerformed(java.awt.event.ActionEvent evt) {
        // The bounds checks keep index within 0 to words.length - 1; at either end the click does
        // nothing.
        if (index > 0) {
            index--;
            displayWord();
        }
    }

    private void jbtNextActionPerformed(java.awt.event.ActionEvent evt) {
        if (index < words.length - 1) {
            index++;
            displayWord();
        }
    }

  /**
   * Closes the dialog
   */
  final void closeDialog(java.awt.event.WindowEvent evt)
  {
    setVisible(false);
    dispose();
  }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        GWord[] wds = new GWord[2];
        wds[0] = new GWord("word", "def", false);
        wds[0].setSynonym("aword");
        wds[1] = new GWord("unknown", "nodef", true);
        GWordExplorer gwe = new GWordExplorer(new JFrame(), true);
        gwe.inputWords(wds);
        gwe.show();
    }

  private javax.swing.JPanel jPanel1;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JButton jbtNext;
  private javax.swing.JButton jbtPrevious;
  private javax.swing.JComboBox jcbWord;
  private javax.swing.JTextPane txtDisplay;
  /**
   * Text styles for the runs displayWord draws, shared by all explorer instances and filled in by
   * the static block below: title, plain definition, word, remark and synonym.
   */
  static SimpleAttributeSet TITLE=new SimpleAttributeSet();
    static SimpleAttributeSet DEF=new SimpleAttributeSet();
    static SimpleAttributeSet WORD=new SimpleAttributeSet();
    static SimpleAttributeSet REMARK=new SimpleAttributeSet();
    static SimpleAttributeSet SYNONYM=new SimpleAttributeSet();

    static{
        StyleConstants.setForeground(TITLE,Color.orange);
        StyleConstants.setBold(TITLE,true);
        StyleConstants.setFontSize(TITLE,18);

        StyleConstants.setForeground(DEF,Color.black);
        StyleConstants.setFontSize(DEF,13);

        StyleConstants.setForeground(WORD,Color.green);
        StyleConstants.setItalic(WORD,true);
        StyleConstants.setFontSize(WORD,13);

        StyleConstants.setForeground(REMARK,Color.gray);
        StyleConstants.setItalic(REMARK,true);
        StyleConstants.setFontSize(REMARK,10);

        StyleConstants.setForeground(SYNONYM,Color.blue);
        StyleConstants.setBold(SYNONYM,true);
        StyleConstants.setFontSize(SYNONYM,13);
    }

    /**
     * Stays null until inputWords receives a non-null argument; setComboBox, show and displayWord
     * test for null.
     */
    private GWord[] words = null;
    /**
     * 当前正在显示的单词序号
     */
    private int index = 0;
    /**
     * 上次显示的单词序号（-1表示没有显示）
     */
    private int last_index = -1;
}
