/*
 * Edits a style's opaque element, whose single value is held as text and shown as one check box,
 * together with a comment. getContentGUI builds the tabbed panel once and caches it in
 * contentPanel. updateContentGUI sets the check box and comment from the element being edited, and
 * createNewOpaqueFromGUI turns them back into a new Opaque. That object feeds an AddElement
 * command for a new element, or an UpdateElement command that replaces the old one. Unlike the
 * insets wizard, there is no id or idref tab.
 */
package com.bridanor.designer.plugin.wizard;

import com.bridanor.designer.command.Command;
import com.bridanor.designer.command.style_edit.AddElement;
import com.bridanor.designer.command.style_edit.UpdateElement;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.elements.AbstractElement;
import com.bridanor.designer.synth.elements.Opaque;
import com.bridanor.designer.synth.states.CommonState;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Wizard for handling opaque element.
 *
 */
public class OpaqueWizard extends BaseWizard {
	/**
	 * Created in getContentGUI, so it is null until the panel has been built.
	 */
	private JCheckBox opaqueEdit;

	public OpaqueWizard() {
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("opaque_wizard.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("opaque_wizard.description");
	}

	@Override
	protected String getWizardIconPath() {
		return "/com/bridanor/designer/plugin/wizard/images/WizardOpaque32.png";
	}

	@Override
	protected JComponent getContentGUI() {
		// Later calls reuse the cached panel, so the comment row setting further down is applied
		// only on the first build.
		if (contentPanel != null) {
			return contentPanel;
		}

		opaqueEdit = new JCheckBox(getResourceBundle().getString("opaque_wizard.opaque.value"));
		opaqueEdit.setToolTipText(getResourceBundle().getString("opaque_wizard.opaque.tip"));

		contentPanel = new JPanel();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new BorderLayout());

		JTabbedPane tabFolder = new JTabbedPane();
		tabFolder.addTab(getResourceBundle().getString("opaque_wizard.tabs.opaque"), opaqueEdit);
		tabFolder.addTab(getResourceBundle().getString("common.text.comment"), commentPanel);
		commentEdit.setRows(3);

		contentPanel.add(tabFolder, BorderLayout.CENTER);
		contentPanel.add(approvePanel, BorderLayout.SOUTH);

		return contentPanel;
	}

	@Override
	protected void updateContentGUI() {
		if (isUpdateMode()) {
			if (elemListForUpdate == null || elemListForUpdate.size() <= 0) {
				LOGGER.error("Can not update GUI since the element list for update is not correct.");
				return;
			}

			Opaque opaque = (Opaque) elemListForUpdate.get(0);
			// Boolean.valueOf treats only the text "true", in any letter case, as selected. Null
			// or any other text clears the box; for example "yes" gives false.
			opaqueEdit.setSelected(Boolean.valueOf(opaque.getValue()));
			commentEdit.setText(opaque.getComment());			
		}
	}

	private Opaque createNewOpaqueFromGUI() {
		Opaque newOpaque = new Opaque();
		// Writes the box state back as "true" or "false", so a stored "TRUE" or "yes" is
		// normalised when the element is updated.
		newOpaque.setValue(String.valueOf(opaqueEdit.isSelected()));
		setCommentForSynthObject(newOpaque);
		return newOpaque;
	}

	@Override
	protected List<Command> generateNewCommands() {
		List<Command> commandList = new ArrayList<Command>();

		Opaque newOpaque = createNewOpaqueFromGUI();
		// The element is inserted at the position held in the elementIndex property.
		AddElement addCmd = new AddElement(getStyle(), newOpaque, getIntProperty("elementIndex"));
		addCmd.setNotifyEnabled(false);
		commandList.add(addCmd);
		return commandList;
	}

	@Override
	protected List<Command> generateUpdateCommands() {
		List<Command> commandList = new ArrayList<Command>();

		// With nothing to update, an empty list is returned and no command is produced.
		if (elemListForUpdate == null || elemListForUpdate.size() <= 0) {
			return commandList;
		}

		Opaque oldOpaque = (Opaque) elemListForUpdate.get(0);
		// Records the old element's index in the current state under elementIndex, the property
		// generateNewCommands reads for insertion.
		setProperty("elementIndex", getStyle().getCurrentState().getElementIndex(oldOpaque));

		Opaque newOpaque = createNewOpaqueFromGUI();
		UpdateElement updateCmd = new UpdateElement(getStyle(), oldOpaque, newOpaque);
		updateCmd.setNotifyEnabled(false);
		commandList.add(updateCmd);
		return commandList;
	}

	@Override
	public boolean matchWizard(List<AbstractElement> elementList) {
		// Only a one-element selection holding an Opaque matches; an empty or larger list returns
		// false.
		if (elementList.size() != 1) {
			return false;
		}
		AbstractElement element = elementList.get(0);
		if (element instanceof Opaque) {
			return true;
		}
		return false;
	}

	/**
	 * Requires a style whose current state is a CommonState; a null style, a null-style object or
	 * any other state returns false.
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
