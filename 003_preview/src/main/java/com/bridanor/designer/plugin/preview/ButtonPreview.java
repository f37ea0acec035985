/*
 * Shows a single JButton and builds a control panel whose widgets change it live: checkboxes for
 * its enabled, focusable and default-button state, and a text field for its label. Both panels are
 * built lazily and then cached. The control listeners write straight to the button field, which
 * only getContentPanel assigns, so the content panel has to exist before any control is used. The
 * default-button toggle also needs the content panel to sit inside a root pane.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.synth.Region;

public class ButtonPreview extends BasePreview {

	private static final long serialVersionUID = 1L;

	private JCheckBox enabledEdit;
	private JCheckBox focusableEdit;
	private JCheckBox defaultEdit;
	private JTextField textEdit;
	private JButton button;

	protected Region getPreferredRegion() {
		return Region.BUTTON;
	}
	
	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.regular_button.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.regular_button.description");
	}
	
	/**
	 * This method initializes the content panel
	 * 
	 * @return the content panel
	 */
	@Override
	protected JComponent getContentPanel() {
		// Runs only on the first call; the button field is assigned here and nowhere else.
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			contentPanel.setLayout(new FlowLayout());
			button = new JButton(getResourceBundle().getString("preview.regular_button.button.text"));
			contentPanel.add(button);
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
			// Enabled and focusable start selected because a new JButton is enabled and focusable.
			// The default checkbox starts unselected, matching a root pane that has no default
			// button.
			enabledEdit = new JCheckBox();
			enabledEdit.setSelected(true);
			controlPanel.add(enabledEdit);
			enabledEdit.setText(getResourceBundle().getString("preview.control.enabled"));
			enabledEdit.setAlignmentX(0);
			enabledEdit.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					button.setEnabled(enabledEdit.isSelected());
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
					button.setFocusable(focusableEdit.isSelected());
				}
			});
			defaultEdit = new JCheckBox();
			controlPanel.add(defaultEdit);
			defaultEdit.setText(getResourceBundle().getString("preview.control.default"));
			defaultEdit.setAlignmentX(0);
			defaultEdit.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Default-button status belongs to the root pane, not the button, so the
					// content panel is used to reach the enclosing root pane. Passing null clears
					// the default marking.
					if (defaultEdit.isSelected()) {
						getContentPanel().getRootPane().setDefaultButton(button);
					} else {
						getContentPanel().getRootPane().setDefaultButton(null);
					}
				}
			});
			// The label sits on the left and the text field fills the rest, with a 5-pixel gap.
			// Alignment 0 keeps this row flush left, like the checkboxes in the Y_AXIS box.
			JPanel inputPanel = new JPanel();
			inputPanel.setAlignmentX(0);
			inputPanel.setLayout(new BorderLayout(5, 5));
			controlPanel.add(inputPanel);
			JLabel label = new JLabel();
			inputPanel.add(label, BorderLayout.WEST);
			label.setText(getResourceBundle().getString("preview.control.text"));
			textEdit = new JTextField();
			inputPanel.add(textEdit, BorderLayout.CENTER);
			textEdit.setText(getResourceBundle().getString("preview.regular_button.button.text"));
			// The label text is applied both when Enter fires an action and when the field loses
			// focus, so an edit takes effect even if the user just tabs or clicks away.
			textEdit.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					button.setText(textEdit.getText());
				}
			});
			textEdit.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusLost(java.awt.event.FocusEvent e) {
					button.setText(textEdit.getText());
				}
			});
		}
		return controlPanel;
	}

	@Override
	public JComponent[] getModelComponents() {
		// The entry is null until getContentPanel has created the button.
		return new JComponent[] { button };
	}

}
