/*
 * Builds a Swing form for editing one style node of the component tree and turns the user's edits
 * into an undoable update command. loadNode copies the node's style into the fields, and
 * StyleChangeListener re-checks on each edit whether the form differs from the stored style,
 * enabling Apply only when it does. Apply builds a fresh style, either a clone of the current one
 * or a new plugin instance carrying the old states, and hands it to CommandManager as an
 * UpdateNode. The curNode field is shared by every path and must be set by loadNode before edit
 * events or buttons do useful work.
 */
package com.bridanor.designer.widgets.component_tree;

import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.command.node_manage.UpdateNode;
import com.bridanor.designer.plugin.Plugin;
import com.bridanor.designer.plugin.PluginManager;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.collect.SynthCollection;
import com.bridanor.designer.synth.states.AbstractState;
import com.bridanor.designer.utilities.ValueUtility;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;
import com.bridanor.designer.widgets.component_tree.model.StyleNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.synth.Region;

/**
 * StyleNodeEditor is the style node editor.
 * 
 */
public class StyleNodeEditor extends AbstractNodeEditor {
	private static final long serialVersionUID = -7361252758390492751L;

	/**
	 * Node being edited; set only by loadNode and read by the change check, the apply step, the
	 * reload button and the change listener.
	 */
	private StyleNode curNode;

	private final JLabel styleIdLabel;
	private final JLabel styleTypeLabel;
	private final JLabel bindModeLabel;
	private final JLabel bindKeyLabel;
	private final JLabel cloneIdRefLabel;

	private final JComboBox styleTypeEdit;
	private final JTextField styleIdEdit;
	private final JComboBox bindModeEdit;
	private final JComboBox bindKeyEdit;
	private final JComboBox cloneIdRefEdit;
	private final JTextArea commentEdit;

	private final JButton applyButton;
	private final JButton reloadButton;

	/**
	 * Bind-key choices for region binding, computed once here and reused whenever bind mode
	 * switches back to region.
	 */
	private final String[] regionNames;

	/**
	 * The constructor.
	 * 
	 * @param tree
	 *            the host tree
	 */
	public StyleNodeEditor(SwingComponentTree tree) {
		super(tree);

		regionNames = getAvailableRegionNames();

		JPanel basicPanel = new JPanel();
		basicPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				BUNDLE.getString("global.text.basic")));

		GridBagLayout layout = new GridBagLayout();
		// Basic panel rows run type (0), id (1), bind mode (2), bind key (3), which differs from
		// the order the widgets are created below.
		layout.rowWeights = new double[] { 0, 0, 0, 0 };
		layout.rowHeights = new int[] { 30, 30, 30, 30 };
		layout.columnWeights = new double[] { 0, 0 };
		layout.columnWidths = new int[] { 70, 160 };

		basicPanel.setLayout(layout);

		// One listener instance serves every field, so all edits funnel into the same change
		// check.
		StyleChangeListener scl = new StyleChangeListener();
		styleIdLabel = new JLabel(BUNDLE.getString("component.tree.style.id"));
		basicPanel.add(styleIdLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 5), 0, 0));

		styleTypeLabel = new JLabel(BUNDLE.getString("component.tree.style.type"));
		basicPanel.add(styleTypeLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 5), 0, 0));

		bindModeLabel = new JLabel(BUNDLE.getString("component.tree.style.bindmode"));
		basicPanel.add(bindModeLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 5), 0, 0));

		bindKeyLabel = new JLabel(BUNDLE.getString("component.tree.style.bindkey"));
		basicPanel.add(bindKeyLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 5), 0, 0));

		String[] backIds = PluginManager.getInstance().getIDsFromPluginType(
				Plugin.PluginType.STYLE_PLUGIN);

		styleTypeEdit = new JComboBox(backIds);
		styleTypeEdit.addActionListener(scl);
		basicPanel.add(styleTypeEdit, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		bindModeEdit = new JComboBox(BaseStyle.ALL_BIND_MODES);
		bindModeEdit.addActionListener(scl);
		bindModeEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Index 0 of ALL_BIND_MODES is treated as region binding: the key must then come
				// from the fixed region list, while any other mode gets an empty, free-text key
				// box.
				if (bindModeEdit.getSelectedIndex() == 0) // bind region
				{
					bindKeyEdit.setEditable(false);
					bindKeyEdit
							.setModel(new DefaultComboBoxModel(regionNames));
				} else // bind complex
				{
					bindKeyEdit.setEditable(true);
					bindKeyEdit.setModel(new DefaultComboBoxModel());
				}
			}
		});
		basicPanel.add(bindModeEdit, new GridBagConstraints(1, 2, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		// Starts with the region list because the bind mode box initially selects index 0.
		bindKeyEdit = new JComboBox(regionNames);
		bindKeyEdit.setEditable(true);
		// The key listener goes on the editor component, since typed text in an editable combo box
		// is not reported through the combo's action events.
		bindKeyEdit.getEditor().getEditorComponent()
				.addKeyListener(scl);
		bindKeyEdit.addActionListener(scl);
		basicPanel.add(bindKeyEdit, new GridBagConstraints(1, 3, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		styleIdEdit = new JTextField();
		styleIdEdit.addKeyListener(scl);
		basicPanel.add(styleIdEdit, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		JPanel advancedPanel = new JPanel();
		advancedPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				BUNDLE.getString("global.text.advanced")));

		layout = new GridBagLayout();
		layout.rowWeights = new double[] { 0 };
		layout.rowHeights = new int[] { 30 };
		layout.columnWeights = new double[] { 0, 0 };
		layout.columnWidths = new int[] { 70, 160 };

		advancedPanel.setLayout(layout);

		cloneIdRefLabel = new JLabel(BUNDLE.getString("component.tree.style.clonefrom"));
		advancedPanel.add(cloneIdRefLabel, new GridBagConstraints(0, 0, 1, 1,
				0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 5), 0, 0));

		cloneIdRefEdit = new JComboBox();
		cloneIdRefEdit.setEditable(true);
		cloneIdRefEdit.getEditor().getEditorComponent()
				.addKeyListener(scl);
		cloneIdRefEdit.addActionListener(scl);
		advancedPanel.add(cloneIdRefEdit, new GridBagConstraints(1, 0, 1, 1, 0,
				0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		JPanel commentPanel = new JPanel(new BorderLayout());
		commentEdit = new JTextArea();
		commentEdit.setRows(3);
		commentEdit.setLineWrap(true);
		commentEdit.setWrapStyleWord(true);
		commentEdit.getDocument().addDocumentListener(scl);
		commentPanel.add(new JScrollPane(commentEdit), BorderLayout.CENTER);
		commentPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				BUNDLE.getString("global.text.comment")));

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
		reloadButton = new JButton(BUNDLE.getString("global.text.reload"));
		reloadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reloading from the stored style discards unapplied edits; with no node loaded,
				// null fails the StyleNode check and only logs an error.
				loadNode(curNode);
			}
		});
		buttonPanel.add(reloadButton);
		buttonPanel.add(Box.createHorizontalStrut(40));

		applyButton = new JButton(BUNDLE.getString("global.text.apply"));
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyStyleChanging();
			}
		});
		buttonPanel.add(applyButton);

		layout = new GridBagLayout();
		layout.rowWeights = new double[] { 0, 0, 0 };
		// Outer form stacks basic, advanced, comment and button panels in rows 0 to 3.
		layout.rowHeights = new int[] { 30, 30, 30, 30 };
		layout.columnWeights = new double[] { 0.1 };
		setLayout(layout);

		add(basicPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		add(advancedPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		add(commentPanel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		add(buttonPanel, new GridBagConstraints(0, 3, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Compares each field, as text, against the stored style and returns true at the first
	 * difference; with no node or no user object it reports no change, which keeps Apply disabled.
	 */
	private boolean isStyleChanged() {
		if (curNode == null || curNode.getUserObject() == null) {
			return false;
		}

		BaseStyle style = (BaseStyle) curNode.getUserObject();
		if (!styleIdEdit.getText().equals(style.getStyleId())) {
			return true;
		}

		if (!ValueUtility.getComboBoxValue(styleTypeEdit).equals(
				ValueUtility.getObjectTextValue(style.getPluginID()))) {
			return true;
		}

		if (!ValueUtility.getComboBoxValue(bindKeyEdit).equals(
				ValueUtility.getObjectTextValue(style.getBindKey()))) {
			return true;
		}

		if (!ValueUtility.getComboBoxValue(bindModeEdit).equals(
				ValueUtility.getObjectTextValue(BaseStyle
						.getBindModeString(style.getBindMode())))) {
			return true;
		}

		if (!ValueUtility.getComboBoxValue(cloneIdRefEdit).equals(
				ValueUtility.getObjectTextValue(style.getStyleCloneIdRef()))) {
			return true;
		}

		if (!commentEdit.getText().equals(
				ValueUtility.getObjectTextValue(style.getComment()))) {
			return true;
		}

		return false;
	}

	/**
	 * Builds a new style instead of mutating the current one, so the change can go through the
	 * command manager as a single UpdateNode.
	 */
	private void applyStyleChanging() {
		if (curNode == null || curNode.getStyle() == null) {
			return;
		}

		BaseStyle newStyle = null;
		String newType = ValueUtility.getComboBoxValue(styleTypeEdit);
		// A changed type needs a new plugin instance, looked up by id and then by class name; the
		// same type only needs a clone.
		if (!newType.equals(ValueUtility.getObjectTextValue(curNode.getStyle().getPluginID()))) {
			PluginManager pluginMan = PluginManager.getInstance();
			String className = pluginMan.getClassNameFromId(
					Plugin.PluginType.STYLE_PLUGIN, newType);
			Plugin newPlugin = pluginMan.createPluginInstance(className);
			if (newPlugin instanceof BaseStyle) {
				newStyle = (BaseStyle) newPlugin;
			} else {
				LOGGER.error("The plugin with id='" + newType
						+ "' is not a style plugin.");
				return;
			}

			if (!newStyle.isNullStyle()) {
				// The new style's own default states are snapshotted before setAllStates replaces
				// them, so they can be merged back afterwards.
				AbstractState[] states = newStyle.getAllStates().toArray(
						new AbstractState[newStyle.getStateCount()]);

				LinkedList<AbstractState> tmpList = null;
				try {
					// States are taken from a clone so the old style keeps its own, and each is
					// re-owned by the new style.
					tmpList = curNode.getStyle().clone().getAllStates();
					for (AbstractState state : tmpList) {
						if (state.getOwnerStyle() != newStyle) {
							state.setOwnerStyle(newStyle);
						}
					}
				} catch (CloneNotSupportedException ex) {
					LOGGER.error(ex);
				}

				newStyle.setAllStates(tmpList);
				// Defaults whose key is absent from the carried states are appended. Example:
				// defaults A, B and old states B, C give B, C, A, with the old B kept.
				for (int i = 0; i < states.length; i++) {
					if (newStyle.getStateIndexByKey(states[i].getStateKey()) == -1) {
						newStyle.addState(states[i]);
					}
				}
			}
		} else {
			try {
				newStyle = curNode.getStyle().clone();
			} catch (CloneNotSupportedException ex) {
				LOGGER.error("Can not clone the style: " + curNode.getStyle());
				return;
			}
		}

		// Editor values overwrite whatever the clone or new instance held, so the stored style
		// matches the form exactly.
		newStyle.setStyleId(styleIdEdit.getText());
		newStyle.setBindKey(ValueUtility.getComboBoxValue(bindKeyEdit));
		newStyle.setBindMode(BaseStyle.getBindMode((ValueUtility
				.getComboBoxValue(bindModeEdit))));
		newStyle.setStyleCloneIdRef(ValueUtility.getComboBoxValue(cloneIdRefEdit));

		String comment = commentEdit.getText();
		// An empty comment area is stored as null rather than an empty string.
		if (comment.length() > 0) {
			newStyle.setComment(comment);
		} else {
			newStyle.setComment(null);
		}

		CommandManager.getInstance().acceptCommand(
				new UpdateNode(hostTree, curNode, newStyle));

		// The form now matches what was submitted, so Apply stays off until the next edit.
		applyButton.setEnabled(false);
	}

	public void loadNode(AbstractNode node) {
		if (node instanceof StyleNode) {
			// curNode is set before any field is filled, because filling fields fires the change
			// listener, which reads curNode.
			curNode = (StyleNode) node;

			BaseStyle style = (BaseStyle) curNode.getStyle();

			// The clone-from list holds only style ids returned by getStyleIdsBefore for this
			// style, so it is rebuilt per node; the previous selection is put back because
			// swapping the model resets it.
			Object curCloneIdRef = cloneIdRefEdit.getSelectedItem();
			String[] ids = SynthCollection.getInstance().getStyleIdsBefore(style, false);
			DefaultComboBoxModel cbm = new DefaultComboBoxModel(ids);
			cloneIdRefEdit.setModel(cbm);
			cloneIdRefEdit.setSelectedItem(curCloneIdRef);

			styleTypeEdit.setSelectedItem(style.getPluginID());
			styleIdEdit.setText(style.getStyleId());
			// Bind mode is set before bind key so any model swap made by the bind mode listener
			// happens before the key is selected.
			bindModeEdit.setSelectedItem(BaseStyle
					.getBindModeString(style.getBindMode()));
			bindKeyEdit.setSelectedItem(style.getBindKey());
			cloneIdRefEdit.setSelectedItem(style.getStyleCloneIdRef());
			commentEdit.setText(style.getComment());

			// Setting the fields may have triggered listener adjustments, such as a preferred
			// region, so the button state is computed from the final field values.
			applyButton.setEnabled(isStyleChanged());
		} else {
			// The previous node, if any, stays loaded.
			LOGGER.error("Can not edit non-style node in StyleNodeEditor.");
		}
	}

	/**
	 * Collects the names of the Region constants by reflection, with the ".*" entry first at index
	 * 0; on any reflection error it logs and returns an empty array.
	 */
	private static String[] getAvailableRegionNames() {
		String[] regionNames = new String[0];

		try {
			ArrayList<String> tempNameList = new ArrayList<String>();
			tempNameList.add(".*");

			Class regionClass = Class.forName("javax.swing.plaf.synth.Region");
			Field[] regionFields = regionClass.getDeclaredFields();

			// only public static final fields
			for (int i = 0; i < regionFields.length; i++) {
				// 25 is public (1) + static (8) + final (16); exact equality excludes fields
				// carrying any further modifier.
				if (regionFields[i].getModifiers() == 25) {
					// get(null) reads the static field's value, which is then cast to Region to
					// take its name.
					tempNameList.add(((Region) regionFields[i].get(null)).getName());
				}
			}
			regionNames = tempNameList.toArray(new String[tempNameList.size()]);

		} catch (ClassNotFoundException ex) {
			LOGGER.error("Can not find class: javax.swing.plaf.synth.Region");
		} catch (IllegalArgumentException ex) {
			LOGGER.error("Illegal argument found when geting all region names.");
		} catch (IllegalAccessException ex) {
			LOGGER.error("Illegal access to class: javax.swing.plaf.synth.Region");
		}

		return regionNames;
	}

	/**
	 * Apply is offered as the default button for this editor.
	 */
	public JButton getDefaultButton() {
		return applyButton;
	}

	/**
	 * Receives action, key and document events from all the form fields and refreshes the Apply
	 * button after each.
	 */
	private class StyleChangeListener extends KeyAdapter implements
			ActionListener, DocumentListener {
		/**
		 * Expects loadNode to have set curNode, since it reads the node's user object without a
		 * check.
		 */
		private void handleChanging() {
			PluginManager pluginMan = PluginManager.getInstance();
			BaseStyle curStyle = (BaseStyle) curNode.getUserObject();

			String newType = ValueUtility.getComboBoxValue(styleTypeEdit);
			String newMode = ValueUtility.getComboBoxValue(bindModeEdit);

			// Only when the type or bind mode differs from the stored style, and region binding is
			// chosen, is the bind key replaced by the plugin's preferred region, if it has one.
			if (!newType.equals(ValueUtility.getObjectTextValue(curStyle.getPluginID()))
					|| !newMode.equals(BaseStyle.getBindModeString(curStyle.getBindMode()))) {
				if (BaseStyle.ALL_BIND_MODES[0].equals(newMode)) // bind region
				{
					String className = pluginMan.getClassNameFromId(
							Plugin.PluginType.STYLE_PLUGIN, newType);
					// getPlugin is used here, whereas apply creates a new instance, since only the
					// preferred region is read.
					Plugin newPlugin = pluginMan.getPlugin(className);
					if (newPlugin instanceof BaseStyle) {
						Region preferredRegion = ((BaseStyle) newPlugin).getPreferredRegion();
						if (preferredRegion != null) {
							bindKeyEdit.setSelectedItem(preferredRegion.getName());
						}
					}
				}
			}

			applyButton.setEnabled(isStyleChanged());
		}

		public void actionPerformed(ActionEvent e) {
			// Events whose source is bindKeyEdit itself skip the preferred-region logic, so
			// choosing a key is not overridden. The key listeners sit on editor components, so
			// their events have those components as source.
			if (e.getSource() != bindKeyEdit) {
				handleChanging();
			} else {
				applyButton.setEnabled(isStyleChanged());
			}
		}

		public void keyReleased(KeyEvent e) {
			if (e.getSource() != bindKeyEdit) {
				handleChanging();
			} else {
				applyButton.setEnabled(isStyleChanged());
			}
		}

		/**
		 * Every comment document change, including those from setText in loadNode, runs the full
		 * change handling.
		 */
		public void changedUpdate(DocumentEvent e) {
			handleChanging();
		}

		public void insertUpdate(DocumentEvent e) {
			handleChanging();
		}
		
		public void removeUpdate(DocumentEvent e) {
			handleChanging();
		}
	}
}
