/*
 * Previews a JTextArea whose enabled, focusable and editable flags and row and column counts the
 * user can change. getContentPanel creates the area once, sizes it to 3 rows by 10 columns and
 * centres it in a flow layout, which lays it out at its preferred size. getControlPanel adds three
 * check boxes that set the matching flag directly, plus two number fields. A change in either
 * field calls updateTextArea, which checks both values and passes them to resizeTextArea. All
 * listeners use the area created by getContentPanel, so that must have been called before any
 * control is used.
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
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.plaf.synth.Region;

public class TextAreaPreview extends BasePreview {

	private static final long serialVersionUID = 1L;
	
	private JCheckBox enabledEdit;
	private JCheckBox focusableEdit;
	/**
	 * The three check boxes each mirror one boolean property of the area and start checked,
	 * matching a new JTextArea, which is enabled, focusable and editable.
	 */
	private JCheckBox editableEdit;
	private JTextField columnEdit;
	private JTextField rowEdit;
	
	private JTextArea textArea;
	
	/**
	 * Construct panel with text area
	 */
	@Override
	protected JComponent getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			// Under a flow layout the area keeps its preferred size, so changing rows and columns
			// visibly changes its size on screen.
			contentPanel.setLayout(new FlowLayout());
			
			textArea = new JTextArea();
			// The arguments are rows first, then columns, so this gives 3 rows by 10 columns until
			// the user edits a field. The fields start from the bundle's defaults instead.
			resizeTextArea(3, 10);
			
			contentPanel.add(textArea);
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
					// This only switches the enabled flag. Editable and focusable keep their own
					// settings.
					textArea.setEnabled(enabledEdit.isSelected());
				}
			});
			
			focusableEdit = new JCheckBox();
			focusableEdit.setSelected(true);
			controlPanel.add(focusableEdit);
			focusableEdit.setText(getResourceBundle().getString("preview.control.focusable"));
			focusableEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			focusableEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					textArea.setFocusable(focusableEdit.isSelected());
				}
			});
			
			editableEdit = new JCheckBox();
			editableEdit.setSelected(true);
			controlPanel.add(editableEdit);
			editableEdit.setText(getResourceBundle().getString("preview.control.editable"));
			editableEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			editableEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A non-editable area can still be enabled and focused, which lets those state
					// combinations be previewed separately.
					textArea.setEditable(editableEdit.isSelected());
				}
			});
			
			JPanel rowPanel = new JPanel();
			rowPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			rowPanel.setLayout(new BorderLayout(5, 5));
			controlPanel.add(rowPanel);
			
			JLabel rowLabel = new JLabel();
			rowPanel.add(rowLabel, BorderLayout.WEST);
			rowLabel.setText(getResourceBundle().getString("preview.control.row"));

			// The "#" format allows only whole numbers while typing, but the text is parsed again
			// in updateTextArea.
			rowEdit = new JFormattedTextField(new DecimalFormat("#"));
			rowPanel.add(rowEdit, BorderLayout.CENTER);
			rowEdit.setText(getResourceBundle().getString("preview.textarea.default.rows"));
			// Enter and focus loss both resize the area, so one edit may resize it twice. This is
			// harmless because the values are the same.
			rowEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateTextArea();
				}
			});
			rowEdit.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent arg0) {
					updateTextArea();
				}
			});
			
			JPanel columnPanel = new JPanel();
			columnPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			columnPanel.setLayout(new BorderLayout(5, 5));
			controlPanel.add(columnPanel);
			
			JLabel columnLabel = new JLabel();
			columnPanel.add(columnLabel, BorderLayout.WEST);
			columnLabel.setText(getResourceBundle().getString("preview.control.column"));

			columnEdit = new JFormattedTextField(new DecimalFormat("#"));
			columnPanel.add(columnEdit, BorderLayout.CENTER);
			columnEdit.setText(getResourceBundle().getString("preview.textarea.default.columns"));
			columnEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateTextArea();
				}
			});
			columnEdit.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent arg0) {
					updateTextArea();
				}
			});
		}

		return controlPanel;
	}
	
	/**
	 * Returns all preview components
	 */
	@Override
	public JComponent[] getModelComponents() {
		// Only the text area is returned for styling, which matches the TEXT_AREA region.
		return new JComponent[] { textArea };
	}
	
	private final void updateTextArea() {
		try {
			// Columns are parsed before rows. If either text is not a valid int, for example
			// empty, "2.5" or above Integer.MAX_VALUE, the exception is logged and the size stays
			// the same.
			int cols = Integer.parseInt(columnEdit.getText());
			int rows = Integer.parseInt(rowEdit.getText());
			// Zero and negative values are skipped without a message, which also keeps negative
			// numbers away from setRows and setColumns.
			if (cols > 0 && rows > 0) {
				resizeTextArea(rows, cols);
			}
		} catch (NumberFormatException e) {
			LOGGER.warn(e);
		}
	}
	
	/**
	 * Rows come first here, while updateTextArea reads columns first, so the argument order must
	 * be kept when editing calls.
	 */
	private final void resizeTextArea(int rows, int cols) {
		textArea.setRows(rows);
		textArea.setColumns(cols);
		
		// Revalidating this preview makes the layout ask the area for its new preferred size.
		// Without it, the area keeps its old bounds until another layout pass happens.
		revalidate();
	}
	
	/**
	 * Returns preferred synth region
	 */
	@Override
	protected Region getPreferredRegion() {
		return Region.TEXT_AREA;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.textarea.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.textarea.description");
	}
}
