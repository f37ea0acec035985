/*
 * Edits one insets element of a style through a tabbed dialog holding the four side values, the id
 * and idref, and a comment. getContentGUI builds the panel once and keeps it in contentPanel.
 * updateContentGUI copies the element being edited into the fields, and createNewInsetsFromGUI
 * reads them back into a new Insets object. That object feeds either an AddElement command for a
 * new element or an UpdateElement command that replaces the old one.
 */
package com.bridanor.designer.plugin.wizard;

import com.bridanor.designer.command.Command;
import com.bridanor.designer.command.style_edit.AddElement;
import com.bridanor.designer.command.style_edit.UpdateElement;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.elements.AbstractElement;
import com.bridanor.designer.synth.elements.Insets;
import com.bridanor.designer.synth.states.CommonState;
import com.bridanor.designer.utilities.ValueUtility;
import com.bridanor.designer.widgets.property_sheet.InsetsEditPane;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Wizard for handling insets element.
 *
 */
public class InsetsWizard extends BaseWizard {
	/**
	 * Created only by getContentGUI and null until then, so updateContentGUI and
	 * createNewInsetsFromGUI need the panel built first.
	 */
	private InsetsEditPane insetsEditorPanel;
	public InsetsWizard() {
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("insets_wizard.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("insets_wizard.description");
	}

	@Override
	protected String getWizardIconPath() {
		return "/com/bridanor/designer/plugin/wizard/images/WizardInsets32.png";
	}

	@Override
	protected JComponent getContentGUI() {
		// Later calls return the cached panel, so the tabs and the editor are built once per
		// wizard and keep their contents.
		if (contentPanel != null) {
			return contentPanel;
		}

		insetsEditorPanel = new InsetsEditPane();

		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());

		JTabbedPane tabFolder = new JTabbedPane();
		tabFolder.addTab(getResourceBundle().getString("insets_wizard.tabs.insets"), insetsEditorPanel);
		tabFolder.addTab(getResourceBundle().getString("common.text.idnref"), idnRefPanel);
		tabFolder.addTab(getResourceBundle().getString("common.text.comment"), commentPanel);

		contentPanel.add(tabFolder, BorderLayout.CENTER);
		contentPanel.add(approvePanel, BorderLayout.SOUTH);

		return contentPanel;
	}

	@Override
	protected void updateContentGUI() {
		// In create mode the fields are left as they are. Only update mode loads an element, and
		// it uses just the first one in the list.
		if (isUpdateMode()) {
			if (elemListForUpdate == null || elemListForUpdate.size() <= 0) {
				LOGGER.error("Can not update GUI since the element list for update is not correct.");
				return;
			}

			// The cast relies on matchWizard accepting only a single Insets element.
			Insets insetsAttr = (Insets) elemListForUpdate.get(0);
			idEdit.setText(insetsAttr.getId());
			idRefEdit.setSelectedItem(insetsAttr.getIdref());
			insetsEditorPanel.setTopValue(insetsAttr.getTop());
			insetsEditorPanel.setLeftValue(insetsAttr.getLeft());
			insetsEditorPanel.setBottomValue(insetsAttr.getBottom());
			insetsEditorPanel.setRightValue(insetsAttr.getRight());
			commentEdit.setText(insetsAttr.getComment());
		}
	}

	/**
	 * Builds a fresh element from the fields instead of changing the edited one, so the old
	 * element stays intact for UpdateElement to replace.
	 */
	private Insets createNewInsetsFromGUI() {
		Insets insets = new Insets();
		insets.setId(idEdit.getText());
		insets.setIdref(ValueUtility.getObjectTextValue(idRefEdit.getSelectedItem()));
		insets.setTop(insetsEditorPanel.getTopValue());
		insets.setLeft(insetsEditorPanel.getLeftValue());
		insets.setBottom(insetsEditorPanel.getBottomValue());
		insets.setRight(insetsEditorPanel.getRightValue());
		setCommentForSynthObject(insets);
		return insets;
	}

	@Override
	protected List<Command> generateNewCommands() {
		List<Command> commandList = new ArrayList<Command>();

		Insets newInsets = createNewInsetsFromGUI();
		AddElement addCmd = new AddElement(getStyle(), newInsets, getIntProperty("elementIndex"));
		addCmd.setNotifyEnabled(false);
		commandList.add(addCmd);
		return commandList;
	}

	@Override
	protected List<Command> generateUpdateCommands() {
		List<Command> commandList = new ArrayList<Command>();

		// A missing or empty list gives an empty command list, so no change is produced.
		if (elemListForUpdate == null || elemListForUpdate.size() <= 0) {
			return commandList;
		}
		Insets oldInsets = (Insets) elemListForUpdate.get(0);
		// Stores the old element's position in the current state under elementIndex, the same
		// property generateNewCommands reads as its insert position.
		setProperty("elementIndex", getStyle().getCurrentState().getElementIndex(oldInsets));

		Insets newInsets = createNewInsetsFromGUI();
		UpdateElement updateCmd = new UpdateElement(getStyle(), oldInsets, newInsets);
		updateCmd.setNotifyEnabled(false);
		commandList.add(updateCmd);
		return commandList;
	}

	@Override
	public boolean matchWizard(List<AbstractElement> elementList) {
		// An empty list, or several elements even if all are insets, returns false.
		if (elementList.size() != 1) {
			return false;
		}
		AbstractElement syElem = elementList.get(0);
		if (syElem instanceof Insets) {
			return true;
		}
		return false;
	}

	/**
	 * Only a style whose current state is a CommonState is accepted; a null style, a null-style
	 * object or any other state returns false.
	 */
	@Override
	public boolean supportStyle(BaseStyle style) {
		// For wizard, style should exist and is in common state
		if (style != null
				&& !style.isNullStyle()
				&& style.getCurrentState() instanceof CommonState) {
			return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	public boolean testDataFormat() {
		// No need to implement this method.
		return true;
	}

	/**
	 * {@inheritDoc}  
	 */
	@Override
	public boolean testRequiredFields() {
		// No need to implement this method.
		return true;
	}	

}
