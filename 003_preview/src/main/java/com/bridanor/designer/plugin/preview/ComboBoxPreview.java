/*
 * Shows a JComboBox filled with fifteen entries generated from the text in a control field.
 * Checkboxes switch it between enabled and disabled, and between editable and read-only, and
 * editing the text replaces the whole model. createComboBoxModel reads the text field that
 * getControlPanel creates, so getControlPanel must run before getContentPanel. In turn, the
 * control listeners need the combo box from getContentPanel before they fire.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.synth.Region;

public class ComboBoxPreview extends BasePreview {

	private static final long serialVersionUID = 1L;

	private JCheckBox enabledEdit;
	private JTextField textEdit;
	private JCheckBox editableEdit;
	private JComboBox comboBox;

	protected Region getPreferredRegion() {
		return Region.COMBO_BOX;
	}
	
	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.combobox.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.combobox.description");
	}

	/**
	 * This method initializes the content panel
	 * 
	 * @return the content panel
	 */
	@Override
	protected JComponent getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			contentPanel.setLayout(new FlowLayout());
			// createComboBoxModel reads textEdit here, so the control panel has to be built
			// already.
			comboBox = new JComboBox(createComboBoxModel());
			contentPanel.add(comboBox);
		}
		return contentPanel;
	}

	/**
	 * This method initializes the control panel
	 * 
	 * @return the control panel
	 */
	@Override
	protected JComponent getControlPanel() {
		if (controlPanel == null) {
			controlPanel = new JPanel();
			BoxLayout lm = new BoxLayout(controlPanel, BoxLayout.Y_AXIS);
			controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			controlPanel.setLayout(lm);
			enabledEdit = new JCheckBox();
			enabledEdit.setSelected(true);
			controlPanel.add(enabledEdit);
			enabledEdit.setText(getResourceBundle().getString("preview.control.enabled"));
			enabledEdit.setAlignmentX(0);
			enabledEdit.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					comboBox.setEnabled(enabledEdit.isSelected());
				}
			});
			// Starts unselected because a new JComboBox is not editable.
			editableEdit = new JCheckBox();
			editableEdit.setSelected(false);
			controlPanel.add(editableEdit);
			editableEdit.setText(getResourceBundle().getString("preview.control.editable"));
			editableEdit.setAlignmentX(0);
			editableEdit.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					comboBox.setEditable(editableEdit.isSelected());
				}
			});
			JPanel jPanel1 = new JPanel();
			jPanel1.setAlignmentX(0);
			jPanel1.setLayout(new BorderLayout(5, 5));
			controlPanel.add(jPanel1);
			JLabel jLabel = new JLabel();
			jPanel1.add(jLabel, BorderLayout.WEST);
			jLabel.setText(getResourceBundle().getString("preview.control.text"));
			textEdit = new JTextField();
			jPanel1.add(textEdit, BorderLayout.CENTER);
			// This is the seed text for the generated item names; with a seed of "Item" the list
			// runs from Item1 to ItemF.
			textEdit.setText(getResourceBundle().getString("preview.combobox.item.text"));
			textEdit.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Any text change rebuilds the model instead of editing items in place. A
					// DefaultComboBoxModel built from an array selects its first entry, so the
					// selection resets to the first generated item.
					comboBox.setModel(createComboBoxModel());
				}
			});
			textEdit.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusLost(java.awt.event.FocusEvent e) {
					comboBox.setModel(createComboBoxModel());
				}
			});
		}
		return controlPanel;
	}

	/**
	 * Appends the suffixes 1 to 9 and A to F to the current text, giving exactly 15 string items.
	 * For example, "Row" gives Row1 to Row9 and then RowA to RowF, and an empty field gives just
	 * the suffixes 1 to F.
	 */
	private ComboBoxModel createComboBoxModel() {
		String item = textEdit.getText();
		return new DefaultComboBoxModel(new Object[] { (item + "1"), (item + "2"), (item + "3"), (item + "4"),
				(item + "5"), (item + "6"), (item + "7"), (item + "8"), (item + "9"), (item + "A"), (item + "B"),
				(item + "C"), (item + "D"), (item + "E"), (item + "F") });
	}

	@Override
	public JComponent[] getModelComponents() {
		return new JComponent[] { comboBox };
	}

}
