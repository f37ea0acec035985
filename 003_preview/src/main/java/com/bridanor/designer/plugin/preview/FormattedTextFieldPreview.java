/*
 * Previews a formatted text field whose input mask and column count come from two text fields,
 * with check boxes for enabled, focusable and editable. updateFormattedTextField reads formatEdit
 * and columnEdit and applies them to the preview field. getContentPanel calls it straight away, so
 * getControlPanel must run before getContentPanel. After that it runs again whenever the mask or
 * column field receives Enter or loses focus. The check boxes change the preview field directly
 * and have no other state.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.synth.Region;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

public class FormattedTextFieldPreview extends BasePreview {

	private static final long serialVersionUID = 1L;

	private JCheckBox enabledEdit;
	private JCheckBox focusableEdit;
	private JCheckBox editableEdit;
	private JTextField formatEdit;
	private JTextField columnEdit;

	private JFormattedTextField formattedTextField;

	@Override
	protected JComponent getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			contentPanel.setLayout(new FlowLayout());
			{
				formattedTextField = new JFormattedTextField();
				// Applied before the field is added, so it first appears with the configured mask
				// and width. This needs formatEdit and columnEdit to exist already.
				updateFormattedTextField();
				contentPanel.add(formattedTextField);
			}
		}
		return contentPanel;
	}

	@Override
	protected JComponent getControlPanel() {
		if (controlPanel == null) {
			controlPanel = new JPanel();
			BoxLayout layout = new BoxLayout(controlPanel, BoxLayout.Y_AXIS);
			controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			controlPanel.setLayout(layout);
			{
				enabledEdit = new JCheckBox();
				// All three boxes start selected, matching a new JFormattedTextField, which is
				// enabled, focusable and editable.
				enabledEdit.setSelected(true);
				controlPanel.add(enabledEdit);
				enabledEdit.setText(getResourceBundle().getString("preview.control.enabled"));
				enabledEdit.setAlignmentX(0.0f);
				enabledEdit.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(final ActionEvent event) {
						formattedTextField.setEnabled(enabledEdit.isSelected());
					}
				});
			}
			{
				focusableEdit = new JCheckBox();
				focusableEdit.setSelected(true);
				controlPanel.add(focusableEdit);
				focusableEdit.setText(getResourceBundle().getString("preview.control.focusable"));
				focusableEdit.setAlignmentX(0.0f);
				focusableEdit.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(final ActionEvent event) {
						// With focusable off the field can still be enabled and editable, but it
						// cannot take keyboard focus, so it cannot be typed into.
						formattedTextField.setFocusable(focusableEdit.isSelected());
					}
				});
			}
			{
				editableEdit = new JCheckBox();
				editableEdit.setSelected(true);
				controlPanel.add(editableEdit);
				editableEdit.setText(getResourceBundle().getString("preview.control.editable"));
				editableEdit.setAlignmentX(0.0f);
				editableEdit.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(final ActionEvent event) {
						formattedTextField.setEditable(editableEdit.isSelected());
					}
				});
			}
			{
				JPanel panel = new JPanel();
				panel.setAlignmentX(0.0f);
				panel.setLayout(new BorderLayout(5, 5));
				controlPanel.add(panel);
				{
					JLabel label = new JLabel();
					panel.add(label, BorderLayout.WEST);
					label.setText(getResourceBundle().getString("preview.control.format"));
				}
				{
					formatEdit = new JTextField();
					panel.add(formatEdit, BorderLayout.CENTER);
					// The starting mask comes from the resource bundle. A mask that MaskFormatter
					// rejects is only logged, and the preview field keeps its default formatter
					// factory.
					formatEdit.setText(getResourceBundle().getString("preview.formatted_textfield.format"));
					formatEdit.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(final ActionEvent event) {
							updateFormattedTextField();
						}
					});
					formatEdit.addFocusListener(new FocusAdapter() {
						@Override
						public void focusLost(final FocusEvent event) {
							updateFormattedTextField();
						}
					});
				}
			}
			{
				JPanel panel = new JPanel();
				panel.setAlignmentX(0.0f);
				panel.setLayout(new BorderLayout(5, 5));
				controlPanel.add(panel);
				{
					JLabel label = new JLabel();
					panel.add(label, BorderLayout.WEST);
					label.setText(getResourceBundle().getString("preview.control.column"));
				}
				{
					// Only the raw text is read, through Integer.parseInt in
					// updateFormattedTextField. The DecimalFormat("#") format does not itself
					// limit what can be typed.
					columnEdit = new JFormattedTextField(new DecimalFormat("#"));
					panel.add(columnEdit, BorderLayout.CENTER);
					columnEdit.setText(getResourceBundle().getString("preview.formatted_textfield.column"));
					columnEdit.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(final ActionEvent event) {
							updateFormattedTextField();
						}
					});
					columnEdit.addFocusListener(new FocusAdapter() {
						@Override
						public void focusLost(final FocusEvent event) {
							updateFormattedTextField();
						}
					});
				}
			}
		}
		return controlPanel;
	}

	@Override
	public JComponent[] getModelComponents() {
		return new JComponent[] { formattedTextField };
	}

	/**
	 * The two try blocks are independent, so a bad mask does not stop the column update, and a bad
	 * column count does not stop the mask update.
	 */
	private void updateFormattedTextField() {
		try {
			// MaskFormatter throws ParseException for a mask it cannot parse. The previous
			// formatter factory then stays in place.
			MaskFormatter formatter = new MaskFormatter(formatEdit.getText());
			// DefaultFormatterFactory built with one formatter uses that formatter for every state
			// of the field, whether it has focus or not.
			formattedTextField.setFormatterFactory(new DefaultFormatterFactory(formatter));
		} catch (ParseException e) {
			LOGGER.warn("Formatter error: " + e.getMessage());
		}
		try {
			// Catching IllegalArgumentException covers two cases. Integer.parseInt throws
			// NumberFormatException, a subclass, for text such as "" or "x". setColumns throws it
			// for a negative count, so "-3" parses, is rejected, and the column count stays as it
			// was.
			formattedTextField.setColumns(Integer.parseInt(columnEdit.getText()));
		} catch (IllegalArgumentException e) {
			LOGGER.warn("Invalid column number: " + e.getMessage());
		}
		// Revalidates so a changed column count, which changes the field's preferred width, is
		// laid out again.
		revalidate();
	}

	@Override
	protected Region getPreferredRegion() {
		// Ties the model component to the Synth FORMATTED_TEXT_FIELD region.
		return Region.FORMATTED_TEXT_FIELD;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.formatted_textfield.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.formatted_textfield.description");
	}

}
