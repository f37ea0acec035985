/*
 * Shows two toggle buttons in one ButtonGroup next to a control panel whose widgets change them
 * live. getContentPanel builds the buttons and their group once. getControlPanel builds checkboxes
 * for enabled, focusable and grouped, plus a text field whose value becomes the label of both
 * buttons with a 1 or 2 appended. The control listeners read button1, button2 and buttonGroup, so
 * getContentPanel must have run before any control is used. getModelComponents hands out the two
 * buttons, and getPreferredRegion ties the preview to the Synth toggle-button region.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.plaf.synth.Region;

public class ToggleButtonPreview extends BasePreview {

	private static final long serialVersionUID = 1L;

	private JCheckBox enabledEdit;

	private JCheckBox focusableEdit;

	private JCheckBox groupedEdit;

	private JTextField textEdit;

	private ButtonGroup buttonGroup;

	private JToggleButton button1;

	private JToggleButton button2;

	@Override
	public JComponent[] getModelComponents() {
		// Both entries are null until getContentPanel has created the buttons.
		return new JComponent[] {button1, button2};
	}

	@Override
	protected JComponent getContentPanel() {
		// Built only on the first call; later calls return the same panel, buttons and group.
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			contentPanel.setLayout(new FlowLayout());

			// The int is appended to the resource text, so a text of "Demo" gives "Demo1" here and
			// "Demo2" for button2.
			button1 = new JToggleButton(getResourceBundle().getString("preview.toggle_button.button.text")
					+ 1);
			contentPanel.add(button1);

			button2 = new JToggleButton(getResourceBundle().getString("preview.toggle_button.button.text")
					+ 2);
			contentPanel.add(button2);

			// The buttons start grouped, which matches the grouped checkbox starting checked, so
			// only one of them can be pressed at a time.
			buttonGroup = new ButtonGroup();
			buttonGroup.add(button1);
			buttonGroup.add(button2);
		}
		return contentPanel;
	}

	@Override
	protected JComponent getControlPanel() {
		if (controlPanel == null) {
			controlPanel = new JPanel();

			BoxLayout boxLayout = new BoxLayout(controlPanel, BoxLayout.Y_AXIS);
			controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			controlPanel.setLayout(boxLayout);

			enabledEdit = new JCheckBox();
			enabledEdit.setSelected(true);
			controlPanel.add(enabledEdit);
			enabledEdit.setText(getResourceBundle().getString("preview.control.enabled"));
			enabledEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			enabledEdit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Only button1 follows this checkbox; button2 is not touched here.
					button1.setEnabled(enabledEdit.isSelected());
				}
			});

			focusableEdit = new JCheckBox();
			focusableEdit.setSelected(true);
			controlPanel.add(focusableEdit);
			focusableEdit.setText(getResourceBundle().getString("preview.control.focusable"));
			focusableEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			focusableEdit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// As with enabled, only button1's focusability is switched.
					button1.setFocusable(focusableEdit.isSelected());
				}
			});

			groupedEdit = new JCheckBox();
			groupedEdit.setSelected(true);
			controlPanel.add(groupedEdit);
			groupedEdit.setText(getResourceBundle().getString("preview.control.grouped"));
			groupedEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			groupedEdit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// ButtonGroup.add releases a newly added button that is pressed when the group
					// already has a selection. If both were pressed while ungrouped, button1 keeps
					// its press and button2 is released. Removing both lets the two be pressed at
					// once.
					if (groupedEdit.isSelected()) {
						buttonGroup.add(button1);
						buttonGroup.add(button2);
					}
					else {
						buttonGroup.remove(button1);
						buttonGroup.remove(button2);
					}
				}
			});

			JPanel panel1 = new JPanel();
			panel1.setAlignmentX(Component.LEFT_ALIGNMENT);
			panel1.setLayout(new BorderLayout(5, 5));
			controlPanel.add(panel1);

			JLabel label1 = new JLabel();
			panel1.add(label1, BorderLayout.WEST);
			label1.setText(getResourceBundle().getString("preview.control.text"));

			textEdit = new JTextField();
			panel1.add(textEdit, BorderLayout.CENTER);
			// Starts with the bare resource text, so committing it unchanged rebuilds the same
			// labels the buttons were created with.
			textEdit.setText(getResourceBundle().getString("preview.toggle_button.button.text"));
			textEdit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Pressing Enter commits the text, e.g. "Demo" becomes "Demo1" and "Demo2".
					button1.setText(textEdit.getText() + 1);
					button2.setText(textEdit.getText() + 2);
				}
			});
			// Losing focus commits as well, so leaving the field without pressing Enter still
			// relabels both buttons.
			textEdit.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					button1.setText(textEdit.getText() + 1);
					button2.setText(textEdit.getText() + 2);
				}
			});
		}
		return controlPanel;
	}

	@Override
	protected Region getPreferredRegion() {
		return Region.TOGGLE_BUTTON;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.toggle_button.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.toggle_button.description");
	}
}
