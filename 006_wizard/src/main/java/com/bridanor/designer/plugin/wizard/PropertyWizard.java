/*
 * Builds and runs a wizard page for adding or editing one property of a style, with a key, a type,
 * a value, a defaults flag and a comment. getContentGUI builds the form once and wires listeners
 * so that choosing a known PropertyType key fills in its type, default value and description.
 * updateContentGUI loads an existing property into the form, and testRequiredFields and
 * testDataFormat check the input. createNewPropertyFromGUI turns the form into a Property, which
 * generateNewCommands and generateUpdateCommands wrap in AddElement or UpdateElement commands.
 */
package com.bridanor.designer.plugin.wizard;

import com.bridanor.designer.command.Command;
import com.bridanor.designer.command.style_edit.AddElement;
import com.bridanor.designer.command.style_edit.UpdateElement;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.collect.SynthCollection;
import com.bridanor.designer.synth.elements.AbstractElement;
import com.bridanor.designer.synth.elements.Property;
import com.bridanor.designer.synth.style.PropertyType;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;
import com.bridanor.designer.widgets.property_sheet.DimensionEditPane;
import com.bridanor.designer.widgets.property_sheet.InsetsEditPane;
import com.bridanor.designer.widgets.swing_hack.ProvableActionListener;
import com.bridanor.designer.widgets.swing_hack.TooltipComboBoxRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Shares contentPanel, commentPanel, approvePanel, elemListForUpdate, ownerFrame and the wizard
 * properties with BaseWizard, and fills or reads them in its hooks.
 */
public class PropertyWizard extends BaseWizard {
	/**
	 * keyEdit is editable, so its selected item is either a PropertyType from the style or a plain
	 * String the user typed; the code checks which with instanceof.
	 */
	private JComboBox keyEdit;
	private JLabel keyLabel;
	private JLabel typeLabel;
	private JComboBox typeEdit;
	private JLabel valueLabel;
	private JButton editButton;
	private JTextField valueEdit;
	/**
	 * When checked, the property is created as a defaults property.
	 */
	private JCheckBox defaultsPropEdit;
	/**
	 * Shows the chosen PropertyType's description as HTML and is read-only.
	 */
	private JEditorPane propDescEdit;

	public String getPluginID() {
		return getResourceBundle().getString("property_wizard.id");
	}

	public String getPluginDescription() {
		return getResourceBundle().getString("property_wizard.description");
	}

	/**
	 * Builds the form only on the first call and returns the cached contentPanel after that, so
	 * the editor fields stay the same objects across calls.
	 */
	protected JComponent getContentGUI() {
		if (contentPanel != null) {
			return contentPanel;
		}

		BaseStyle style = getStyle();

		//初始化key
		JPanel propPanel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		// Sets a three-column grid of 100, 170 and 50 pixels: labels, then fields, then the edit
		// button. The first four rows are 30 pixels high and the description row is 80.
		gbl.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0,0 };
		gbl.rowHeights = new int[] { 30, 30, 30, 30, 80 };
		gbl.columnWeights = new double[] { 0.0, 0.0, 0.0 };
		gbl.columnWidths = new int[] { 100, 170, 50 };
		propPanel.setLayout(gbl);

		// The items are the style's known property types, and each item's tooltip comes from the
		// matching entry in the descriptions.
		keyEdit = new JComboBox(style.getPropertyTypes());
		TooltipComboBoxRenderer propTypesRenderer = new TooltipComboBoxRenderer();
		propTypesRenderer.setTooltips(style.getPropertyTypeDescriptions());
		keyEdit.setRenderer(propTypesRenderer);
		keyEdit.setEditable(true);
		// Choosing a known type locks the type combo to that type's type string and fills the
		// value with its default. Anything else, such as typed text, resets the type to the first
		// entry and lets the user pick.
		keyEdit.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				Object selectedItem = keyEdit.getSelectedItem();
				if (selectedItem instanceof PropertyType) {
					PropertyType selectedPropType = (PropertyType) selectedItem;
					typeEdit.setSelectedItem(selectedPropType.getTypeString());
					typeEdit.setEnabled(false);

					// Dimension and Insets defaults go through their own formatters; every other
					// type uses the generic text conversion.
					if (selectedPropType.getType() == Dimension.class) {
						valueEdit.setText(ValueUtility
								.getValueForDimension((Dimension) selectedPropType
										.getDefaultValue()));
					} else if (selectedPropType.getType() == Insets.class) {
						valueEdit.setText(ValueUtility.getInsetsValue((Insets) selectedPropType.getDefaultValue()));
					} else {
						valueEdit.setText(ValueUtility
								.getObjectTextValue(selectedPropType
										.getDefaultValue()));
					}

					// Each <br> becomes a space, so the description flows as one paragraph, and
					// the caret moves back to the top so the view starts at its first line.
					propDescEdit.setText(selectedPropType.getDescription()
							.replaceAll("<br>", " "));
					propDescEdit.setCaretPosition(0);													 
				} else {			
					typeEdit.setSelectedIndex(0);
					typeEdit.setEnabled(true);
				}

			}
		});

		// On every key release in the combo's text editor, the form leaves known-type mode: type
		// unlocked and reset, description cleared. The typed text is then committed as the
		// selected item, which also fires the action listener above.
		keyEdit.getEditor().getEditorComponent()
				.addKeyListener(new KeyAdapter() {

					public void keyReleased(KeyEvent e) {
						typeEdit.setSelectedIndex(0);
						typeEdit.setEnabled(true);
						propDescEdit.setText("");
						propDescEdit.setCaretPosition(0);
						keyEdit.setSelectedItem(keyEdit.getEditor().getItem());
					}
				});

		propPanel.add(keyEdit, new GridBagConstraints(1, 0, 2, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		keyLabel = new JLabel(
				getResourceBundle().getString("property_wizard.propertykey"));
		propPanel.add(keyLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 5), 0, 0));

		typeLabel = new JLabel(getResourceBundle().getString(
				"property_wizard.propertytype"));
		propPanel.add(typeLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 5), 0, 0));

		// These strings are compared literally in updateEditButtonState, the edit button listener
		// and testDataFormat, so those checks must change with them.
		String[] propTypes = new String[] {
				"idref",
				"boolean",
				"dimension",
				"insets",
				"integer",
				"string" };
		typeEdit = new JComboBox(propTypes);
		// Index -1 means no known type is selected, so the type stays editable; otherwise it is
		// locked to the selected type's type string, just as the key listener does.
		if (keyEdit.getSelectedIndex() == -1) {
			typeEdit.setEnabled(true);
		} else {
			typeEdit.setEnabled(false);
			Object selectedItem = keyEdit.getSelectedItem();
			PropertyType selectedPropType = (PropertyType) selectedItem;
			typeEdit.setSelectedItem(selectedPropType.getTypeString());
		}

		propPanel.add(typeEdit, new GridBagConstraints(1, 1, 2, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		valueLabel = new JLabel(getResourceBundle().getString(
				"property_wizard.propertyvalue"));
		propPanel.add(valueLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						0, 0, 5), 0, 0));

		valueEdit = new JTextField();
		// Pre-fills the value with the selected type's default, using the same formatting as the
		// key listener.
		Object selectedItem = keyEdit.getSelectedItem();
		if (selectedItem instanceof PropertyType) {
			PropertyType selectedPropType = (PropertyType) selectedItem;
			if (selectedPropType.getType() == Dimension.class) {
				valueEdit.setText(ValueUtility
						.getValueForDimension((Dimension) selectedPropType.getDefaultValue()));
			} else if (selectedPropType.getType() == Insets.class) {
				valueEdit.setText(ValueUtility.getInsetsValue((Insets) selectedPropType.getDefaultValue()));
			} else {
				valueEdit.setText(ValueUtility
						.getObjectTextValue(selectedPropType.getDefaultValue()));
			}
		}

		propPanel.add(valueEdit, new GridBagConstraints(1, 2, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 5), 0, 0));
		
		editButton = new JButton(getResourceBundle().getString("common.text.edit"));
		// The edit button opens a helper for the chosen type: an id list for idref, or an insets
		// or dimension editor seeded from the current text.
		editButton.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				String selTypeString = ValueUtility.getObjectTextValue(typeEdit.getSelectedItem());
				if ("idref".equals(selTypeString)) {
					showIdrefSelectionDialog();
					return;
				}
				if ("insets".equals(selTypeString)) {
					Insets srcInses = ValueUtility.getInsetsFromString(valueEdit.getText());					
					Insets dstInses = null;
					// If the current text does not parse, the editor opens without initial values.
					if (srcInses == null) {
						dstInses = InsetsEditPane.showInsetsEditorDialog(ownerFrame);
					} else {
						dstInses = InsetsEditPane.showInsetsEditorDialog(ownerFrame, srcInses.top, srcInses.left, srcInses.bottom, srcInses.right);						
					}					
					
					// Writes the insets back as four space-separated integers in the order top,
					// left, bottom, right, which is the form testDataFormat accepts.
					valueEdit.setText(String.format("%d %d %d %d", dstInses.top, dstInses.left, dstInses.bottom, dstInses.right));
					return;
				}
			
				if ("dimension".equals(selTypeString)) {					
					Dimension srcDimen = ValueUtility.getDimensionFromString(valueEdit.getText());					
					Dimension dstDimen = null;
					if (srcDimen == null) {
						dstDimen = DimensionEditPane.showDimensionEditorDialog(ownerFrame);
					} else {
						dstDimen = DimensionEditPane.showDimensionEditorDialog(ownerFrame, srcDimen.width, srcDimen.height);						
					}				
					
					// Writes the dimension as width then height, for example "300 70".
					valueEdit.setText(String.format("%d %d", dstDimen.width, dstDimen.height));
					return;
				}
			}
		});
		// Keeps the edit button in step with the type combo; the direct call below sets its
		// starting state.
		typeEdit.addActionListener(new ActionListener() {		
			public void actionPerformed(ActionEvent e) {
				updateEditButtonState();
			}
		});
		updateEditButtonState();
		propPanel.add(editButton, new GridBagConstraints(2, 2, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		

		defaultsPropEdit = new JCheckBox(getResourceBundle().getString(
				"property_wizard.setasdefaults"));
		propPanel.add(defaultsPropEdit, new GridBagConstraints(0, 3, 3, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		JPanel descPanel = new JPanel(new BorderLayout());
		descPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), getResourceBundle().getString(
				"property_wizard.edit.description")));
		// A text/html pane, so description markup is rendered and not shown as raw tags.
		propDescEdit = new JEditorPane("text/html", "");
		propDescEdit.setEditable(false);
		// Shows the description at once when a known type is already selected at build time.
		if (keyEdit.getSelectedIndex() != -1) {
			Object selectedItem2 = keyEdit.getSelectedItem();
			PropertyType selectedPropType = (PropertyType) selectedItem2;
			propDescEdit.setText(selectedPropType.getDescription().replaceAll(
					"<br>", " "));
			propDescEdit.setCaretPosition(0);
		}

		JScrollPane scrollPane = new JScrollPane(propDescEdit);
		scrollPane.setPreferredSize(new Dimension(300, 70));
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		descPanel.add(scrollPane, BorderLayout.CENTER);

		propPanel.add(descPanel, new GridBagConstraints(0, 4, 3, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		// 把基本组件组装起来
		contentPanel = new JPanel();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new BorderLayout());

		// The property form and the shared comment panel sit in two tabs above the approve panel.
		JTabbedPane comTabb = new JTabbedPane();
		comTabb.addTab(getResourceBundle().getString(
				"property_wizard.tabs.property"), propPanel);
		comTabb.addTab(getResourceBundle()
				.getString("common.text.comment"), commentPanel);
		contentPanel.add(comTabb, BorderLayout.CENTER);
		contentPanel.add(approvePanel, BorderLayout.SOUTH);

		return contentPanel;
	}

	/**
	 * In update mode, loads only the first element of elemListForUpdate into the form, selecting
	 * its type in both combos and locking the type combo when the key is a known entry.
	 */
	protected void updateContentGUI() {
		if (isUpdateMode() && elemListForUpdate != null
				&& elemListForUpdate.size() > 0) {
			Property firstProp = (Property) elemListForUpdate.get(0);
			keyEdit.setSelectedItem(firstProp.getType());
			typeEdit.setSelectedItem(firstProp.getType().getTypeString());
			if (keyEdit.getSelectedIndex() == -1) {
				typeEdit.setEnabled(true);
			} else {
				typeEdit.setEnabled(false);
				Object selectedItem = keyEdit.getSelectedItem();
				PropertyType selectedPropType = (PropertyType) selectedItem;
				typeEdit.setSelectedItem(selectedPropType.getTypeString());
			}

			// Uses the string form of the stored "value" attribute as the editable text.
			valueEdit.setText(firstProp.getAttributeValue(
					"value").toString());
			defaultsPropEdit.setSelected(firstProp.isDefaultsProperty());
			commentEdit.setText(firstProp.getComment());
		}
	}

	/**
	 * Returns a list with one AddElement placed at the "elementIndex" wizard property, or an empty
	 * list if no property could be built.
	 */
	protected List<Command> generateNewCommands() {
		List<Command> cmdList = new ArrayList<Command>();
		Property prop = createNewPropertyFromGUI();
		if (prop != null) {
			AddElement ae = new AddElement(getStyle(), prop,
					getIntProperty("elementIndex"));
			// Both this command and the UpdateElement below are created with notification turned
			// off.
			ae.setNotifyEnabled(false);
			cmdList.add(ae);
		} else {
			LOGGER.error("Can not create property from GUI.");
		}

		return cmdList;
	}

	/**
	 * Replaces the first element being edited with a property rebuilt from the form; with nothing
	 * to update, the list comes back empty.
	 */
	protected List<Command> generateUpdateCommands() {
		List<Command> cmdList = new ArrayList<Command>();
		if (elemListForUpdate != null && elemListForUpdate.size() > 0) {
			Property oldProp = (Property) elemListForUpdate.get(0);
			// Stores the old property's position under the same key that generateNewCommands
			// reads, taken from the style's current state.
			setProperty("elementIndex", getStyle().getCurrentState()
					.getElementIndex(oldProp));
			Property newProp = createNewPropertyFromGUI();
			if (newProp != null) {
				UpdateElement ue = new UpdateElement(getStyle(), oldProp,
						newProp);
				ue.setNotifyEnabled(false);
				cmdList.add(ue);
			} else {
				LOGGER.error("Can not create property from GUI for update.");
			}
		}

		return cmdList;
	}

	/**
	 * Reuses the selected PropertyType only if the type combo still shows its type string.
	 * Otherwise it builds an ad hoc type from the key text and chosen type string, with no default
	 * and an empty description. For example, typing "myKey" and picking "integer" gives a new type
	 * "myKey" of the integer type.
	 */
	protected Property createNewPropertyFromGUI() {
		PropertyType propType = null;
		Object selectedItem = keyEdit.getSelectedItem();
		if (selectedItem instanceof PropertyType
				&& ((PropertyType) selectedItem).getTypeString().equals(
						(typeEdit.getSelectedItem()))) {
			propType = (PropertyType) selectedItem;
		} else {
			propType = new PropertyType(ValueUtility
					.getObjectTextValue(selectedItem), PropertyType
					.getStringType(ValueUtility.getObjectTextValue(typeEdit
							.getSelectedItem())), (Object) null, "");
		}
		
		// The value text is trimmed before it is stored, and the comment tab's text is then
		// applied to the property.
		Property property = new Property(propType, valueEdit.getText().trim(),
				defaultsPropEdit.isSelected());
		setCommentForSynthObject(property);
		return property;
	}

	/**
	 * Offers this wizard only when the selection is exactly one element and that element is a
	 * Property.
	 */
	public boolean matchWizard(List<AbstractElement> elemList) {
		if (elemList.size() == 1 && (AbstractElement) elemList.get(0) instanceof Property) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Any style that is not null and not the null style is accepted.
	 */
	public boolean supportStyle(BaseStyle style) {
		if (style != null && !style.isNullStyle()) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Both the key text and the value must be non-blank after trimming; a key of spaces alone
	 * fails.
	 */
	public boolean testRequiredFields() {
		if (ValueUtility.getObjectTextValue(keyEdit.getSelectedItem()).trim()
				.length() == 0) {
			return false;
		}
		if (valueEdit.getText().trim().length() == 0) {
			return false;
		}
		
		return true;
	}

	/**
	 * Checks the value against the chosen type string. Types it does not list, such as string and
	 * idref, always pass.
	 */
	public boolean testDataFormat() {
		String typeString = ValueUtility.getObjectTextValue(typeEdit.getSelectedItem());
		String valueString = valueEdit.getText();
		
		// The boolean check ignores case, so "TRUE" passes, but " true" with a space fails because
		// this value is not trimmed.
		if ("boolean".equals(typeString) == true) {
			if (("true".equalsIgnoreCase(valueString) == false) && ("false".equalsIgnoreCase(valueString) == false)) {
				return false;
			}
		}

		if ("integer".equals(typeString) == true) {
			try {
				// Only a parse failure matters here; the parsed number is thrown away. "12a" fails
				// and "-5" passes.
				Integer.valueOf(valueString);
			} catch (NumberFormatException ex) {
				return false;
			}
		}

		if ("insets".equals(typeString) == true) {
			// Splits on single spaces, so "1 2 3 4" gives four integers and passes. "1 2 3" fails
			// the count, and a double space produces an empty token that fails to parse.
			String[] splitStrArr = valueString.split(" ");
			if (splitStrArr.length != 4) {
				return false;
			}
			
			for (int i = 0; i < splitStrArr.length; i++) {
				try {
					Integer.valueOf(splitStrArr[i]);
				} catch (NumberFormatException ex) {
					return false;
				}
			}
 			
		}
		
		// Same rule with two tokens: "300 70" passes and "300x70" fails.
		if ("dimension".equals(typeString) == true) {
			String[] splitStrArr = valueString.split(" ");
			if (splitStrArr.length != 2) {
				return false;
			}
			
			for (int i = 0; i < splitStrArr.length; i++) {
				try {
					Integer.valueOf(splitStrArr[i]);
				} catch (NumberFormatException ex) {
					return false;
				}
			}
 			
		}
		
		return true;
	}

	protected String getWizardIconPath() {
		return "/com/bridanor/designer/plugin/wizard/images/WizardProp32.png";

	}

	/**
	 * Lists the id attribute of every element in the global collection, skipping elements without
	 * one, in a modal picker. The value is written into the field only if OK was pressed.
	 */
	private void showIdrefSelectionDialog() {
		List<Object> idList = new ArrayList<Object>();
		List<AbstractElement> elemList = (List<AbstractElement>) (List) SynthCollection.getInstance().getElementCollection();
		for (AbstractElement elem : elemList) {
			Object idValue = elem.getAttributeValue("id");
			if (idValue != null) {
				idList.add(idValue);
			}
		}
		
		// The dialog is modal, so setVisible(true) below blocks until OK or Cancel hides it, and
		// the listener's flag is read only after that.
		final JDialog dlg = new JDialog(ownerFrame, true);
		dlg.setTitle(getResourceBundle().getString("property_wizard.edit.idref.title"));
		
		JLabel tipLabel = new JLabel(getResourceBundle().getString("property_wizard.edit.idref.tip"));
		JList idList2 = new JList(idList.toArray(new Object[idList.size()]));
		idList2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scrollPane = new JScrollPane(idList2);
		
		JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));		
		JButton okButton = new JButton(getResourceBundle().getString("common.text.ok"));
		// setPerformed marks that OK, and not Cancel or closing the window, ended the dialog.
		ProvableActionListener listener = new ProvableActionListener() {				
			public void actionPerformed(ActionEvent e) {
				setPerformed(true);
				dlg.setVisible(false);
			}
		};
		okButton.addActionListener(listener);
		JButton cancelButton = new JButton(getResourceBundle().getString("common.text.cancel"));
		cancelButton.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				dlg.setVisible(false);				
			}
		});
		controlPanel.add(okButton);
		controlPanel.add(new JLabel("    "));
		controlPanel.add(cancelButton);
		
		JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		contentPanel.add(tipLabel, BorderLayout.NORTH);
		contentPanel.add(scrollPane, BorderLayout.CENTER);
		contentPanel.add(controlPanel, BorderLayout.SOUTH);
		
		dlg.setContentPane(contentPanel);
		dlg.setPreferredSize(new Dimension(300, 200));
		dlg.pack();
		MiscUtility.centerWindowByParent(dlg);
		dlg.setVisible(true);
		
		if (listener.isPerformed()) {
			Object selectedIDValue = idList2.getSelectedValue();
			valueEdit.setText(ValueUtility.getObjectTextValue(selectedIDValue));
		}
	}
	
	/**
	 * The edit button is enabled only for idref, insets and dimension, the three types its
	 * listener handles; "boolean", for example, disables it.
	 */
	private void updateEditButtonState() {
		String typeString = ValueUtility.getObjectTextValue(typeEdit.getSelectedItem());
		editButton.setEnabled("idref".equals(typeString) ||
				"insets".equals(typeString) ||
				"dimension".equals(typeString));
	}
}
