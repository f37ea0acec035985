/*
 * Shows a single JCheckBox and a control panel that toggles its enabled and focusable state and
 * edits its label text. Each panel is built on its first request and reused afterwards. Every
 * control listener writes to the checkBox field, which only getContentPanel assigns, so the
 * content panel must be built before the controls are used.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.synth.Region;

public class CheckBoxPreview extends BasePreview {

	private static final long serialVersionUID = 1L;

	private JCheckBox enabledEdit;
	private JCheckBox focusableEdit;
	private JTextField textEdit;
	private JCheckBox checkBox;

	protected Region getPreferredRegion() {
		return Region.CHECK_BOX;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.checkbox.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.checkbox.description");
	}

	/**
	 * This method initializes the content panel
	 * 
	 * @return the content panel
	 */
	@Override
	protected JComponent getContentPanel() {
		// Lazy creation: the checkBox field gets its value only on this first pass.
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			checkBox = new JCheckBox(getResourceBundle().getString("preview.checkbox.checkbox.text"));
			contentPanel.add(checkBox);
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
			// The enabled and focusable checkboxes both start selected, matching the defaults of a
			// newly created JCheckBox.
			enabledEdit = new JCheckBox();
			enabledEdit.setSelected(true);
			controlPanel.add(enabledEdit);
			enabledEdit.setText(getResourceBundle().getString("preview.control.enabled"));
			enabledEdit.setAlignmentX(0);
			enabledEdit.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					checkBox.setEnabled(enabledEdit.isSelected());
				}
			});
			focusableEdit = new JCheckBox();
			focusableEdit.setSelected(true);
			controlPanel.add(focusableEdit);
			focusableEdit.setText(getResourceBundle().getString("preview.control.focusable"));
			focusableEdit.setAlignmentX(0);
			focusableEdit.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					checkBox.setFocusable(focusableEdit.isSelected());
				}
			});
			// In this row the label sits on the west and the text field stretches across the
			// centre. setAlignmentX(0) lines the row up with the checkboxes above it in the
			// vertical box.
			JPanel jPanel1 = new JPanel();
			jPanel1.setAlignmentX(0);
			jPanel1.setLayout(new BorderLayout(5, 5));
			controlPanel.add(jPanel1);
			JLabel jLabel = new JLabel();
			jPanel1.add(jLabel, BorderLayout.WEST);
			jLabel.setText(getResourceBundle().getString("preview.control.text"));
			textEdit = new JTextField();
			jPanel1.add(textEdit, BorderLayout.CENTER);
			textEdit.setText(getResourceBundle().getString("preview.checkbox.checkbox.text"));
			// Enter applies the new label; the focus listener below also applies it when the user
			// leaves the field without pressing Enter.
			textEdit.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					checkBox.setText(textEdit.getText());
				}
			});
			textEdit.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusLost(java.awt.event.FocusEvent e) {
					checkBox.setText(textEdit.getText());
				}
			});
		}
		return controlPanel;
	}

	@Override
	public JComponent[] getModelComponents() {
		// Returns a new one-element array on each call; its entry is null before getContentPanel
		// runs.
		return new JComponent[] { checkBox };
	}

}
