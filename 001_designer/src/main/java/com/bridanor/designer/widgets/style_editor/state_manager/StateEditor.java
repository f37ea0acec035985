/*
 * Modal dialog that either creates a new state for the style held by the state manager or edits an
 * existing one. The constructor builds three tabs: basic, with main-state radio buttons,
 * optional-state check boxes and a read-only name composed from them; advanced, with the id and
 * reference fields; and comment. Pressing OK calls createState or updateState according to
 * updateMode. Each checks the name, builds a NormalState and passes a CreateState or UpdateState
 * command to CommandManager. In update mode the widgets are filled from editingState only after
 * all of them exist.
 */
package com.bridanor.designer.widgets.style_editor.state_manager;

import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.command.state_manage.CreateState;
import com.bridanor.designer.command.state_manage.UpdateState;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.collect.SynthCollection;
import com.bridanor.designer.synth.states.AbstractState;
import com.bridanor.designer.synth.states.CommonState;
import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * The state editor.
 */
@SuppressWarnings(value={"unchecked","rawtypes"})
public class StateEditor extends JDialog {
	/* default serial version id */
	private static final long serialVersionUID = 6935078764905483267L;
	/* bundle handler */
	private static final ResourceBundle BUNDLE = MiscUtility
			.getResourceBundle();
	/* debugging logger */
	private static final Logger LOGGER = LoggerUtility.getLogger();
	/* the state manager */
	private final StateManager stateManager;
	/* main state edit set (use radio button) */
	private final List<JRadioButton> mainStateEdits;
	/* optional state edit set (use check box) */
	private final List<JCheckBox> optionalStateEdits;
	/* the state name edit */
	private final JTextField stateEdit;
	/* the state id edit */
	private final JTextField stateIdEdit;
	/* the state clone id reference edit */
	private final JComboBox stateCloneIdRefEdit;
	/* the state id reference edit */
	private final JComboBox stateIdRefEdit;
	/* the comment edit */
	private final JTextArea commentEdit;
	/* the update mode flag */
	private boolean updateMode;
	/* for update mode, editing state */
	private AbstractState editingState;

	/**
	 * Constructor.
	 * @param owner the owner
	 * @param title the title string
	 * @param stateManager the state manager 
	 */
	public StateEditor(final Frame owner, final String title, final StateManager stateManager) {
		// Delegates with updateMode false and a null editingState, which puts the dialog in create
		// mode.
		this(owner, title, stateManager, false, null);
	}
	
	/**
	 * Constructor.
	 * @param owner the owner
	 * @param title the title string
	 * @param stateManager the state manager 
	 * @param updateMode true if editor is using in update mode
	 * @param editingState the state that is editing
	 * @throws HeadlessException the head less exception
	 */
	public StateEditor(final Frame owner, final String title,
			final StateManager stateManager, final boolean updateMode, final AbstractState editingState) throws HeadlessException {
		super(owner, title);
		this.stateManager = stateManager;
		// Being modal, showing the dialog blocks the caller until the OK or Cancel handler hides
		// it.
		this.setModal(true);
		this.updateMode = updateMode;
		this.editingState = editingState;
		// insets
		final JPanel namePanel = new JPanel();
		namePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// content panel
		namePanel.setLayout(new GridLayout(3, 1));
		// The state manager must already hold a current style, because the button labels and
		// counts come from it.
		final String[] mainStateNames = this.stateManager.getCurStyle()
				.getSupportedMainStateNames();
		final String[] optionalStateNames = this.stateManager.getCurStyle()
				.getSupportedOptionalStateNames();
		mainStateEdits = new ArrayList<JRadioButton>();
		optionalStateEdits = new ArrayList<JCheckBox>();
		// main state panel
		final JPanel mainStatePanel = new JPanel(new FlowLayout(
				FlowLayout.LEFT, 0, 0));
		mainStatePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), BUNDLE
				.getString("editor.manage.state.dialog.mainstate")));
		// The ButtonGroup lets at most one main state be selected; the optional check boxes have
		// no group, so any number of them can be checked.
		final ButtonGroup mainStateGroup = new ButtonGroup();
		for (int i = 0; i < mainStateNames.length; i++) {
			final JRadioButton mainStateEdit = new JRadioButton(
					mainStateNames[i]);
			mainStateEdit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					// Every click rebuilds the whole name from the current selections, so the name
					// field never drifts out of step with the buttons.
					updateNewStateName();
				}
			});
			mainStateEdits.add(mainStateEdit);
			mainStatePanel.add(mainStateEdit);
			mainStateGroup.add(mainStateEdit);
		}
		namePanel.add(mainStatePanel);
		// optional state panel
		final JPanel optionalStatePanel = new JPanel(new FlowLayout(
				FlowLayout.LEFT, 0, 0));
		optionalStatePanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), BUNDLE
						.getString("editor.manage.state.dialog.optionalstate")));
		for (int i = 0; i < optionalStateNames.length; i++) {
			final JCheckBox optionalStateEdit = new JCheckBox(
					optionalStateNames[i]);
			optionalStateEdit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					updateNewStateName();
				}
			});
			optionalStateEdits.add(optionalStateEdit);
			optionalStatePanel.add(optionalStateEdit);
		}
		namePanel.add(optionalStatePanel);
		final JPanel newSateNamePanel = new JPanel(new BorderLayout());
		newSateNamePanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), BUNDLE
						.getString("editor.manage.state.dialog.newstatename")));
		stateEdit = new JTextField();
		// The name field is disabled so the user cannot type a key. Its text is set only by
		// updateNewStateName or loadStateForEditing. Black disabled text keeps it readable.
		stateEdit.setEnabled(false);
		stateEdit.setDisabledTextColor(Color.BLACK);
		newSateNamePanel.add(stateEdit, BorderLayout.CENTER);
		namePanel.add(newSateNamePanel);
		// advanced panel
		final JPanel advancedPanel = new JPanel();
		advancedPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		final GridBagLayout advancedPanelLayout = new GridBagLayout();
		// All three rows are a fixed 50 pixels high. Only the second column has a nonzero weight,
		// so extra width goes to the input fields and not to the labels.
		advancedPanelLayout.rowWeights = new double[] { 0.0, 0.0, 0.0 };
		advancedPanelLayout.rowHeights = new int[] { 50, 50, 50 };
		advancedPanelLayout.columnWeights = new double[] { 0.0, 0.1 };
		advancedPanel.setLayout(advancedPanelLayout);
		advancedPanel.add(new JLabel(BUNDLE
				.getString("editor.manage.state.dialog.stateid")),
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
		advancedPanel.add(new JLabel(BUNDLE
				.getString("editor.manage.state.dialog.stateclone")),
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
		advancedPanel.add(new JLabel(BUNDLE
				.getString("editor.manage.state.dialog.stateidref")),
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
		this.stateIdEdit = new JTextField();
		advancedPanel.add(this.stateIdEdit, new GridBagConstraints(1, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		DefaultComboBoxModel stateCloneIdRefModel = null;
		// In update mode the offered ids come from the states before the edited one, with the flag
		// false. In create mode they are taken relative to the style's last state, index
		// getStateCount() - 1, with the flag true.
		if (this.updateMode) {
			stateCloneIdRefModel = new DefaultComboBoxModel(SynthCollection.getInstance().
					getStateIdsBefore(editingState, false));
		} else {
			stateCloneIdRefModel = new DefaultComboBoxModel(SynthCollection.getInstance().
					getStateIdsBefore(stateManager.getCurStyle().getState(stateManager.getCurStyle().getStateCount() - 1), true));
		}
		this.stateCloneIdRefEdit = new JComboBox(stateCloneIdRefModel);
		// The combo is editable so an id that is not in the list can be typed. Starting from an
		// empty selection means no reference is set unless the user enters one.
		this.stateCloneIdRefEdit.setEditable(true);
		this.stateCloneIdRefEdit.setSelectedItem("");
		advancedPanel.add(this.stateCloneIdRefEdit, new GridBagConstraints(1, 1,
				1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		DefaultComboBoxModel stateIdRefModel = null; 
		if (this.updateMode) {
			stateIdRefModel = new DefaultComboBoxModel(SynthCollection.getInstance().getStateIdsBefore(editingState, false));
		} else {
			stateIdRefModel = new DefaultComboBoxModel(SynthCollection.getInstance().
				getStateIdsBefore(stateManager.getCurStyle().getState(stateManager.getCurStyle().getStateCount() - 1), true));			
		}
		this.stateIdRefEdit = new JComboBox(stateIdRefModel);
		this.stateIdRefEdit.setEditable(true);
		this.stateIdRefEdit.setSelectedItem("");
		advancedPanel.add(this.stateIdRefEdit, new GridBagConstraints(1, 2,
				1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// comment panel
		final JPanel commentPanel = new JPanel(new BorderLayout());		
		this.commentEdit = new JTextArea();
		commentPanel.add(new JScrollPane(commentEdit), BorderLayout.CENTER);
		commentPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), BUNDLE
				.getString("global.text.comment")));
		// buttons
		final JPanel editPanelButtons = new JPanel();
		final JButton editPanelOkButton = new JButton(BUNDLE
				.getString("global.text.ok"));
		editPanelOkButton.addActionListener(new ActionListener() {
			// inline action listener
			@Override
			public void actionPerformed(final ActionEvent e) {
				// setVisible receives the negated result, so the dialog stays open when validation
				// fails and the user can correct the input.
				if (StateEditor.this.updateMode) {
					// update the existing state
					StateEditor.this.setVisible(!updateState());
				} else {
					// create a new state
					StateEditor.this.setVisible(!createState());
				}
			}
		});
		editPanelButtons.add(editPanelOkButton);
		editPanelButtons.add(Box.createHorizontalStrut(40));
		final JButton editPanelCancelButton = new JButton(BUNDLE
				.getString("global.text.cancel"));
		editPanelCancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// make the dialog invisible
				StateEditor.this.setVisible(false);
			}
		});
		editPanelButtons.add(editPanelCancelButton);
		// the content panel
		this.setLayout(new BorderLayout());
		// add tabs
		final JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab(BUNDLE.getString("global.text.basic"), namePanel);
		tabbedPane.addTab(BUNDLE.getString("global.text.advanced"), advancedPanel);
		tabbedPane.addTab(BUNDLE.getString("global.text.comment"), commentPanel);
		this.add(tabbedPane, BorderLayout.CENTER);
		this.add(editPanelButtons, BorderLayout.SOUTH);
		// load state if needed
		if (this.updateMode) {
			// Loading runs after every widget exists and before pack, so the dialog is sized with
			// the loaded text in place.
			loadStateForEditing();
		}
		this.pack();
		this.setResizable(false);
		MiscUtility.centerWindow(this);
	}

	/**
	 * Load the state for editing.
	 */
	private void loadStateForEditing() {
		// Create mode, or a missing state, leaves all fields at their defaults.
		if (!this.updateMode || editingState == null) {
			// do nothing for createMode
			return;
		}
		String editingStateKey = editingState.getStateKey();
		// decode editing state for user to edit
		int editCount = mainStateEdits.size();
		for (int i = 0; i < editCount; i++) {
			final JRadioButton editButton = (JRadioButton) mainStateEdits.get(i);
			// Matching is by substring. A key built as "A and C" selects the buttons labelled A
			// and C. Among grouped radio buttons, the last match stays selected, because selecting
			// one button in a ButtonGroup clears the others.
			if (editingStateKey.indexOf(editButton.getText()) != -1) {
				editButton.setSelected(true);
			}
		}
		editCount = optionalStateEdits.size();
		for (int i = 0; i < editCount; i++) {
			final JCheckBox editButton = (JCheckBox) optionalStateEdits.get(i);
			if (editingStateKey.indexOf(editButton.getText()) != -1) {
				editButton.setSelected(true);
			}
		}
		// update the state edit field
		stateEdit.setText(editingStateKey);
		// update the states
		stateIdEdit.setText(editingState.getStateId());
		stateCloneIdRefEdit.setSelectedItem(editingState.getStateCloneIdRef());
		stateIdRefEdit.setSelectedItem(editingState.getStateIdRef());
		commentEdit.setText(editingState.getComment());
	}

	/**
	 * Update the new state name when user clicks the check boxes and the radio
	 * buttons.
	 */
	private void updateNewStateName() {
		// Checked main names come first, then optional names, in list order, joined by " and ".
		// For example, main B with optional C and D gives "B and C and D". Nothing selected gives
		// an empty string.
		final StringBuilder newStateName = new StringBuilder();
		for (int i = 0; i < mainStateEdits.size(); i++) {
			if (mainStateEdits.get(i).isSelected()) {
				if (newStateName.length() != 0) {
					newStateName.append(" and ");
				}
				newStateName.append(mainStateEdits.get(i).getText());
			}
		}
		for (int i = 0; i < optionalStateEdits.size(); i++) {
			if (optionalStateEdits.get(i).isSelected()) {
				if (newStateName.length() != 0) {
					newStateName.append(" and ");
				}
				newStateName.append(optionalStateEdits.get(i).getText());
			}
		}
		stateEdit.setText(newStateName.toString());
	}
	
	/**
	 * Create a new state.
	 * @return true if create a new state
	 */
	private boolean createState() {
		final BaseStyle curStyle = stateManager.getCurStyle();
		final String stateName = stateEdit.getText();
		// An empty name means no button is selected, and the method returns false so the dialog
		// stays open.
		if (stateName == null || stateName.length() == 0) {
			JOptionPane.showMessageDialog(this.getParent(), BUNDLE
					.getString("editor.manage.state.dialog.statenameinvalid"),
					BUNDLE.getString("global.text.warning"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// State keys must be unique within the style.
		if (curStyle.isStateExists(stateName)) {
			JOptionPane.showMessageDialog(this.getParent(), BUNDLE
					.getString("editor.manage.state.dialog.statealreadyexists"),
					BUNDLE.getString("global.text.warning"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		final NormalState state = new NormalState(curStyle, stateName);
		// set up state details
		if (stateIdEdit.getText().trim().length() != 0) {
			state.setStateId(stateIdEdit.getText());
		}
		if (ValueUtility.getComboBoxValue(stateCloneIdRefEdit).trim().length() != 0) {
			state.setStateCloneIdRef(ValueUtility.getComboBoxValue(stateCloneIdRefEdit));
		}
		if (ValueUtility.getComboBoxValue(stateIdRefEdit).trim().length() != 0) {
			state.setStateIdRef(ValueUtility.getComboBoxValue(stateIdRefEdit));
		}
		// comment
		final String comment = commentEdit.getText();
		// An empty comment is stored as null, not as an empty string.
		state.setComment(comment.length() > 0 ? comment : null);
		// change the state
		final CreateState cs = new CreateState(curStyle, state);
		// The state reaches the style only through the command handed to CommandManager; this
		// method does not add it directly.
		CommandManager.getInstance().acceptCommand(cs);
		return true;
	}
	
	/**
	 * Update an existing state.
	 * @return return true if the state is valid to edit
	 */
	private boolean updateState() {
		final BaseStyle curStyle = stateManager.getCurStyle();
		final String stateName = stateEdit.getText();
		// CommonState instances are refused with a warning, and the dialog stays open.
		if (editingState instanceof CommonState) {
			JOptionPane.showMessageDialog(this.getParent(), BUNDLE
					.getString("editor.manage.state.dialog.cannotedit"),
					BUNDLE.getString("global.text.warning"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// The name is checked after trimming here, whereas createState checks only for an empty
		// string.
		if (stateName.trim().length() == 0) {
			JOptionPane.showMessageDialog(this.getParent(), BUNDLE
					.getString("editor.manage.state.dialog.statenameinvalid"),
					BUNDLE.getString("global.text.warning"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// An existing key is allowed only when it belongs to the edited state itself, compared by
		// reference, so saving with an unchanged name passes.
		if (curStyle.isStateExists(stateName)
				&& curStyle.getState(curStyle.getStateIndexByKey(stateName)) != editingState) {
			JOptionPane.showMessageDialog(this.getParent(), BUNDLE
					.getString("editor.manage.state.dialog.statealreadyexists"),
					BUNDLE.getString("global.text.warning"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		NormalState editedState = null;
		try {
			// The edits go into a clone, so editingState keeps its old values and UpdateState
			// receives both the old and the new versions.
			editedState = (NormalState) editingState.clone();
		} catch (final CloneNotSupportedException e) {
			LOGGER.error("State not support clone: " + e.getMessage());
		}
		if (editedState != null) {
			editedState.setStateKey(stateName);
			// Unlike createState, blank fields are set to null explicitly. Otherwise, clearing a
			// field would keep the value copied into the clone.
			if (stateIdEdit.getText().trim().length() != 0) {
				editedState.setStateId(stateIdEdit.getText());
			} else {
				editedState.setStateId(null);
			}
			if (ValueUtility.getComboBoxValue(stateCloneIdRefEdit).trim().length() != 0) {
				editedState.setStateCloneIdRef(ValueUtility.getComboBoxValue(stateCloneIdRefEdit));
			} else {
				editedState.setStateCloneIdRef(null);
			}
			if (ValueUtility.getComboBoxValue(stateIdRefEdit).trim().length() != 0) {
				editedState.setStateIdRef(ValueUtility.getComboBoxValue(stateIdRefEdit));
			} else {
				editedState.setStateIdRef(null);
			}
			final String comment = commentEdit.getText();
			editedState.setComment(comment.length() > 0 ? comment	: null);
			final UpdateState us = new UpdateState(curStyle, editingState, editedState);
			CommandManager.getInstance().acceptCommand(us);
			return true;
		}
		// Reached only when cloning failed, so the dialog stays open and the failure is only
		// logged.
		return false;
	}
}
