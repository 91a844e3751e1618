/*
 * Shows the current word and the group layout of a word bank in an internal frame with two tabs,
 * and keeps both in step with the shared working data. As an Observer of GWorkingData, update
 * redraws the word fields, the group combo box and the group tree according to the event string it
 * receives. Edits flow back only when a group is picked in the combo box: the frame hands itself
 * to app.updateWord before asking app.changeCurrentGroup to switch. The last focused text field is
 * remembered so that getSelectedText, deleteSelectedText and paste act on it.
 */
package telvevel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Every field below is created in initComponents, so the public methods assume the constructor has
 * finished.
 */
public class DataFrame extends JInternalFrame implements Observer {

	/** Creates new form DataFrame */
	public DataFrame(Telvevel30_main app) {
		// Kept for the group combo box listener, which reports edits and group changes to the app.
		this.app = app;
		initComponents();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		// Builds both tabs; the Word tab is a GridBagLayout of 8 columns (0 to 7) and 10 rows (0
		// to 9), and each component gets a fresh constraints object so no setting carries over
		// from the one before.
		buttonGroup1 = new ButtonGroup();
		data_frame_tab = new JTabbedPane();
		pnlContents = new JPanel();
		lblNum = new JLabel();
		lblContent = new JLabel();
		chkImportance = new JCheckBox();
		jLabel3 = new JLabel();
		jScrollPane1 = new JScrollPane();
		txtDef = new JTextArea();
		jLabel5 = new JLabel();
		txtSynonym = new JTextField();
		jToggleButton1 = new JToggleButton();
		jToggleButton2 = new JToggleButton();
		jcbGroup = new JComboBox<String>();
		pnlGroups = new JPanel();
		jLabel4 = new JLabel();
		jScrollPane2 = new JScrollPane();
		jTree1 = new JTree();

		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		// Sets a floor of 300 by 180 pixels on the frame's size.
		setMinimumSize(new Dimension(300, 180));
		data_frame_tab.setTabPlacement(JTabbedPane.BOTTOM);
		data_frame_tab.setToolTipText("");
		pnlContents.setLayout(new GridBagLayout());

		lblNum.setFont(new Font("Dialog", Font.BOLD, 14));
		lblNum.setText("<0>");
		// Row 0 pairs the word number in column 0 with the word itself across columns 1 to 7.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 3, 3);
		pnlContents.add(lblNum, gridBagConstraints);

		lblContent.setFont(new Font("Dialog", Font.BOLD, 14));
		lblContent.setForeground(new Color(153, 0, 0));
		lblContent.setText("NoWord");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 7;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 3, 3, 0);
		pnlContents.add(lblContent, gridBagConstraints);

		chkImportance.setText("Importance");
		// Row 1 puts the Def label in columns 0 to 2 and the importance box in columns 3 to 6,
		// leaving column 7 empty.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 3, 3, 0);
		pnlContents.add(chkImportance, gridBagConstraints);

		// Through setLabelFor, the mnemonic moves focus to txtDef, which also fires its focus
		// listener.
		jLabel3.setDisplayedMnemonic('d');
		jLabel3.setLabelFor(txtDef);
		jLabel3.setText("Def:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		pnlContents.add(jLabel3, gridBagConstraints);

		txtDef.setLineWrap(true);
		txtDef.setWrapStyleWord(true);
		txtDef.setDragEnabled(true);
		// Recording focus here tells the edit methods at the end of the class which field to work
		// on.
		txtDef.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				txtDefFocusGained(evt);
			}
		});

		jScrollPane1.setViewportView(txtDef);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		// The definition area spans all 8 columns over rows 2 to 7 and is the only component given
		// weight, so it takes all extra space when the frame grows.
		gridBagConstraints.gridwidth = 8;
		gridBagConstraints.gridheight = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 3, 0);
		pnlContents.add(jScrollPane1, gridBagConstraints);

		jLabel5.setDisplayedMnemonic('s');
		jLabel5.setLabelFor(txtSynonym);
		jLabel5.setText("Synonym:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 3, 0);
		pnlContents.add(jLabel5, gridBagConstraints);

		// Same focus bookkeeping as for txtDef.
		txtSynonym.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				txtSynonymFocusGained(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 7;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 3, 0);
		pnlContents.add(txtSynonym, gridBagConstraints);

		jToggleButton1.setFont(new Font("Dialog", Font.PLAIN, 10));
		jToggleButton1.setSelected(true);
		jToggleButton1.setText("All Groups");
		// In one ButtonGroup the two toggles exclude each other; All Groups starts selected, so
		// isGroupView starts out false.
		buttonGroup1.add(jToggleButton1);
		// Row 9 holds the two view toggles in columns 2 and 3 and the group box across columns 4
		// to 7.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		pnlContents.add(jToggleButton1, gridBagConstraints);

		jToggleButton2.setFont(new Font("Dialog", Font.PLAIN, 10));
		jToggleButton2.setText("Single Group");
		buttonGroup1.add(jToggleButton2);
		jToggleButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jToggleButton2ActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 0, 3);
		pnlContents.add(jToggleButton2, gridBagConstraints);

		jcbGroup.setEditable(true);
		jcbGroup.setFont(new Font("Dialog", Font.PLAIN, 10));
		// Fires for both the deselected and the newly selected item; the handler acts only on the
		// latter.
		jcbGroup.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				jcbGroupItemStateChanged(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 3, 0, 0);
		pnlContents.add(jcbGroup, gridBagConstraints);

		// Icons load from the classpath under /resource, so word.gif and group.gif must be
		// packaged with the classes.
		data_frame_tab.addTab("Word", new ImageIcon(
				getClass().getResource("/resource/word.gif")), pnlContents,
				"WordBank Data");

		// The Group tab stacks its title label above the scrolled tree.
		pnlGroups.setLayout(new BoxLayout(pnlGroups, BoxLayout.Y_AXIS));

		jLabel4.setText("Group Manager Page");
		pnlGroups.add(jLabel4);

		jTree1.setAutoscrolls(true);
		jScrollPane2.setViewportView(jTree1);

		pnlGroups.add(jScrollPane2);

		data_frame_tab.addTab("Group", new ImageIcon(
				getClass().getResource("/resource/group.gif")), pnlGroups,
				"Group Data");

		getContentPane().add(data_frame_tab, BorderLayout.CENTER);

		// Sizes the frame to the preferred size of its tabs.
		pack();
	}

	final void txtSynonymFocusGained(FocusEvent evt) {
		focus_owner = txtSynonym;
	}

	final void txtDefFocusGained(FocusEvent evt) {
		focus_owner = txtDef;
	}

	/**
	 * Also runs when update changes the selection through setSelectedItem or setSelectedIndex; the
	 * frame is passed to app.updateWord before app.changeCurrentGroup receives the new index.
	 */
	private void jcbGroupItemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			app.updateWord(this);
			app.changeCurrentGroup(jcbGroup.getSelectedIndex(), this);
		}
	}

	private void jToggleButton2ActionPerformed(ActionEvent evt) {
	}

	/**
	 * A null word blanks every field; otherwise num is shown as given, so callers pass a 1-based
	 * position, e.g. the word at index 4 appears as "< 5 >".
	 */
	public void showWord(GWord word, int num) {
		if (word == null) {
			lblNum.setText("");
			lblContent.setText("No Word");
			chkImportance.setSelected(false);
			txtDef.setText("");
			txtSynonym.setText("");
		} else {
			lblNum.setText("< " + num + " >");
			lblContent.setText(word.getContent());
			chkImportance.setSelected(word.isImportant());
			txtDef.setText(word.getDef());
			txtSynonym.setText(word.getSynonymText());
		}
	}

	/**
	 * Rebuilds the tree from scratch: the root is named after the bank, each group becomes a child
	 * in bank order, and each member's content a leaf in the group's sorted order. Setting a new
	 * model discards whatever nodes were expanded before.
	 */
	public void showGroup(GWordBank bank) {
		DefaultMutableTreeNode rootnode = new DefaultMutableTreeNode(
				bank.getName());
		GGroup tmpgp;
		String tmpwdlist[];
		DefaultMutableTreeNode tmpgpnode;
		DefaultTreeModel newmodel = new DefaultTreeModel(rootnode);
		for (int i = 0; i < bank.getNumberOfGroups(); i++) {
			tmpgp = bank.getGroupAt(i);
			tmpgpnode = new DefaultMutableTreeNode(tmpgp.getName());
			tmpwdlist = tmpgp.getMemberList();
			// Bounded by getNumberOfMembers, which equals the length of the list just taken from
			// the same group.
			for (int j = 0; j < tmpgp.getNumberOfMembers(); j++) {
				tmpgpnode.add(new DefaultMutableTreeNode(tmpwdlist[j]));
			}
			rootnode.add(tmpgpnode);
		}
		jTree1.setModel(newmodel);
	}

	/**
	 * Group view means Single Group is pressed.
	 */
	public boolean isGroupView() {
		return jToggleButton2.isSelected();
	}

	/**
	 * Setting both buttons keeps them consistent whatever b is; true selects Single Group.
	 */
	public void setGroupView(boolean b) {
		jToggleButton1.setSelected(!b);
		jToggleButton2.setSelected(b);
	}

	/**
	 * Writes the editable fields back into word, trimming definition and synonym, so "  run " is
	 * stored as "run"; the word's content sits in a label and is never written. A null word is
	 * ignored.
	 */
	public void updateWord(GWord word) {
		if (word != null) {
			word.setImportance(chkImportance.isSelected());
			word.setDef(txtDef.getText().trim());
			word.setSynonym(txtSynonym.getText().trim());
		}

	}

	/**
	 * o must be a GWorkingData or the cast throws; arg names the change, and null or unrecognised
	 * values leave the frame untouched.
	 */
	public void update( Observable o, Object arg ) {
		final GWorkingData data = (GWorkingData) o;
		if (arg == null)
			return;
		// The group list changed, so the combo model is rebuilt from the bank's group names before
		// the current group is reselected by name.
		if (arg.equals("new group") || arg.equals("dismiss group")) {
			DefaultComboBoxModel model = new DefaultComboBoxModel<String>();
			String[] group_list = data.wordbank.getGroupList();
			for (int i = 0; i < group_list.length; i++) {
				model.addElement(group_list[i]);
			}
			jcbGroup.setModel(model);
			if (data.group != null) {
				jcbGroup.setSelectedItem(data.group.getName());
			}
			// getWordPos is zero-based; adding 1 gives the number displayed.
			showWord(data.word, data.wordbank.getWordPos(data.word) + 1);
			showGroup(data.wordbank);
		} else if (arg.equals("new word") || arg.equals("remove word")) {
			showWord(data.word, data.wordbank.getWordPos(data.word) + 1);
			jcbGroup.setSelectedIndex(data.wordbank.getGroupPos(data.group));
			showGroup(data.wordbank);
		} else if (arg.equals("new wordbank") || arg.equals("load wordbank")) {
			DefaultComboBoxModel model = new DefaultComboBoxModel<String>();
			String[] group_list = data.wordbank.getGroupList();
			for (int i = 0; i < group_list.length; i++) {
				model.addElement(group_list[i]);
			}
			jcbGroup.setModel(model);
			// The word is shown first: selecting the group writes the fields back into the
			// current word.
			showWord(data.word, data.wordbank.getWordPos(data.word) + 1);
			if (data.group != null) {
				jcbGroup.setSelectedItem(data.group.getName());
			}
			showGroup(data.wordbank);
		} else if (arg.equals("go")) {
			showWord(data.word, data.wordbank.getWordPos(data.word) + 1);
			if (data.word != null) {
				data.group = data.word.getGroup();
			}
			jcbGroup.setSelectedIndex(data.wordbank.getGroupPos(data.group));
		} else if (arg.equals("move group")) {
			DefaultComboBoxModel model = new DefaultComboBoxModel<String>();
			String[] group_list = data.wordbank.getGroupList();
			for (int i = 0; i < group_list.length; i++) {
				model.addElement(group_list[i]);
			}
			jcbGroup.setModel(model);
			if (data.group != null) {
				jcbGroup.setSelectedItem(data.group.getName());
			}
			showWord(data.word, data.wordbank.getWordPos(data.word) + 1);
			showGroup(data.wordbank);
		}
	}

	/**
	 * Returns null when no text field has been focused yet or nothing is selected in it.
	 * focus_owner is not cleared on focus loss, so this still targets the last field after focus
	 * moves to another component.
	 */
	public String getSelectedText() {
		String text = null;
		if (focus_owner == txtDef) {
			text = txtDef.getSelectedText();
		} else if (focus_owner == txtSynonym) {
			text = txtSynonym.getSelectedText();
		}
		return text;
	}

	/**
	 * Replacing the selection with an empty string removes the selected text; with no selection
	 * nothing changes.
	 */
	public void deleteSelectedText() {
		if (focus_owner != null) {
			focus_owner.replaceSelection("");
		}
	}

	/**
	 * Pastes clipboard text into the remembered field at its caret, replacing any selection.
	 */
	public void paste() {
		if (focus_owner != null) {
			focus_owner.paste();
		}
	}
	// Variables declaration
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JCheckBox chkImportance;
	private javax.swing.JTabbedPane data_frame_tab;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JToggleButton jToggleButton1;
	private javax.swing.JToggleButton jToggleButton2;
	private javax.swing.JTree jTree1;
	/**
	 * Its item indexes follow the bank's group list, and the selected index is what the listener
	 * passes to the app.
	 */
	private javax.swing.JComboBox<String> jcbGroup;
	private javax.swing.JLabel lblContent;
	private javax.swing.JLabel lblNum;
	private javax.swing.JPanel pnlContents;
	private javax.swing.JPanel pnlGroups;
	private javax.swing.JTextArea txtDef;
	private javax.swing.JTextField txtSynonym;

	/**
	 * Receives word edits and group changes from the combo listener.
	 */
	private Telvevel30_main app;

	// Text component that last gained focus; target of the edit operations.
	private JTextComponent focus_owner = null;
}
