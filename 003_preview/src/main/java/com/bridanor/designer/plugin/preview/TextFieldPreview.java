/*
 * Previews a single-line JTextField whose enabled, focusable and editable flags and column width
 * the user can change. getContentPanel creates the field once, gives it 10 columns and places it
 * in a flow layout, so its preferred width is what shows. getControlPanel adds three check boxes
 * bound to those flags and one number field for the width. A width change calls updateTextField,
 * which checks the text and then resizeTextField. The listeners use the field created by
 * getContentPanel, so that method must have run first.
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
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.synth.Region;

public class TextFieldPreview extends BasePreview {
	private static final long serialVersionUID = 1L;

	private JCheckBox enabledEdit;
	private JCheckBox focusableEdit;
	private JCheckBox editableEdit;
	private JTextField columnEdit;

	/**
	 * This is the field being previewed, separate from columnEdit, which is the control the user
	 * types the width into.
	 */
	private JTextField textField;

	/**
	 * Construct panel with text field
	 */
	@Override
	protected JComponent getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			contentPanel.setLayout(new FlowLayout());

			textField = new JTextField();
			// The preview starts at 10 columns until the width control is edited, even though the
			// control shows a default from the bundle.
			resizeTextField(10);

			contentPanel.add(textField);
		}

		return contentPanel;
	}

	/**
	 * Makes control panel
	 */
	@Override
	protected JComponent getControlPanel() {
		if (controlPanel == null) {
			controlPanel = new JPanel();

			BoxLayout layout = new BoxLayout(controlPanel, BoxLayout.Y_AXIS);
			controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			controlPanel.setLayout(layout);

			enabledEdit = new JCheckBox();
			enabledEdit.setSelected(true);
			controlPanel.add(enabledEdit);
			enabledEdit.setText(getResourceBundle().getString("preview.control.enabled"));
			enabledEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			enabledEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					textField.setEnabled(enabledEdit.isSelected());
				}
			});

			focusableEdit = new JCheckBox();
			// Each check box starts selected to match a new JTextField's defaults, so the first
			// click clears the property.
			focusableEdit.setSelected(true);
			controlPanel.add(focusableEdit);
			focusableEdit.setText(getResourceBundle().getString("preview.control.focusable"));
			focusableEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			focusableEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					textField.setFocusable(focusableEdit.isSelected());
				}
			});

			editableEdit = new JCheckBox();
			editableEdit.setSelected(true);
			controlPanel.add(editableEdit);
			editableEdit.setText(getResourceBundle().getString("preview.control.editable"));
			editableEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			editableEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Clearing editable blocks typing but leaves the field enabled and focusable.
					textField.setEditable(editableEdit.isSelected());
				}
			});

			JPanel colPanel = new JPanel();
			colPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			colPanel.setLayout(new BorderLayout(5, 5));
			controlPanel.add(colPanel);

			JLabel jLabel2 = new JLabel();
			colPanel.add(jLabel2, BorderLayout.WEST);
			jLabel2.setText(getResourceBundle().getString("preview.control.column"));

			// The "#" format limits typing to whole numbers, and updateTextField still parses and
			// checks the text itself.
			columnEdit = new JFormattedTextField(new DecimalFormat("#"));
			colPanel.add(columnEdit, BorderLayout.CENTER);
			columnEdit.setText(getResourceBundle().getString("preview.textfield.default.columns"));
			// Enter and focus loss both apply the width, so pressing Enter and then tabbing away
			// resizes twice with the same value.
			columnEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateTextField();
				}
			});
			columnEdit.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent arg0) {
					updateTextField();
				}
			});
		}

		return controlPanel;
	}

	@Override
	public JComponent[] getModelComponents() {
		// Only the text field is handed out for styling, in line with the TEXT_FIELD region.
		return new JComponent[] { textField };
	}

	private final void updateTextField() {
		try {
			// An empty, fractional or out-of-range value throws NumberFormatException, which is
			// logged while the old width stays.
			int cols = Integer.parseInt(columnEdit.getText());
			// Zero would make the width depend on the field's text, and negative values are not
			// valid columns, so only counts of one or more are applied.
			if (cols > 0) {
				resizeTextField(cols);
			}
		} catch (NumberFormatException e) {
			LOGGER.warn(e);
		}
	}

	private final void resizeTextField(int cols) {
		textField.setColumns(cols);

		// Revalidating the preview makes the flow layout pick up the new preferred width. Without
		// it, the field keeps its old size on screen.
		revalidate();
	}

	/**
	 * Returns preferred synth region
	 */
	@Override
	protected Region getPreferredRegion() {
		return Region.TEXT_FIELD;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.textfield.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.textfield.description");
	}
}
