/*
 * Previews a small JTable with its header and lets the user toggle enabled and focusable and set
 * the row and column counts. getContentPanel creates the table once and lays out the body in the
 * centre and the header on top. getControlPanel builds two check boxes and two number fields;
 * their listeners change the same table. A change to either field runs updateTable, which reads
 * both fields and, if both are valid, calls remakeTable to install a freshly filled model. Because
 * the listeners reference the table, getContentPanel must run before any control event is handled.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.Component;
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
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.plaf.synth.Region;
import javax.swing.table.DefaultTableModel;

public class TablePreview extends BasePreview {
	private static final long serialVersionUID = 1L;

	private JCheckBox enabledEdit;
	private JCheckBox focusableEdit;
	private JTextField rowNumEdit;
	private JTextField colNumEdit;

	private JTable table;

	/**
	 * Construct panel with table
	 */
	@Override
	protected JComponent getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			contentPanel.setLayout(new BorderLayout());

			table = new JTable();
			// The table starts at a fixed 3 by 3 until the first field edit, whatever the row and
			// column fields show.
			remakeTable(3, 3);

			contentPanel.add(table, BorderLayout.CENTER);
			// The table is not inside a scroll pane, which would normally show the header, so the
			// header is placed in the north slot by hand.
			contentPanel.add(table.getTableHeader(), BorderLayout.NORTH);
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
					// This toggles only the table body. The header keeps its own enabled state.
					table.setEnabled(enabledEdit.isSelected());
				}
			});

			focusableEdit = new JCheckBox();
			focusableEdit.setSelected(true);
			controlPanel.add(focusableEdit);
			focusableEdit.setText(getResourceBundle().getString("preview.control.focusable"));
			focusableEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			focusableEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Both boxes start checked to match a new JTable's defaults, so each first
					// click turns the property off.
					table.setFocusable(focusableEdit.isSelected());
				}
			});
			
			JPanel rowPanel = new JPanel();
			rowPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			rowPanel.setLayout(new BorderLayout(5, 5));
			controlPanel.add(rowPanel);
			
			JLabel jLabel1 = new JLabel();
			rowPanel.add(jLabel1, BorderLayout.WEST);
			jLabel1.setText(getResourceBundle().getString("preview.control.row"));

			// The "#" format keeps input to whole numbers, but updateTable parses the raw text and
			// checks it again.
			rowNumEdit = new JFormattedTextField(new DecimalFormat("#"));
			rowPanel.add(rowNumEdit, BorderLayout.CENTER);
			rowNumEdit.setText(getResourceBundle().getString("preview.table.default.rows"));
			// Enter and focus loss both trigger a rebuild, and each rebuild replaces all cell data
			// with generated text.
			rowNumEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateTable();
				}
			});
			rowNumEdit.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent arg0) {
					updateTable();
				}
			});

			JPanel colPanel = new JPanel();
			colPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			colPanel.setLayout(new BorderLayout(5, 5));
			controlPanel.add(colPanel);

			JLabel jLabel2 = new JLabel();
			colPanel.add(jLabel2, BorderLayout.WEST);
			jLabel2.setText(getResourceBundle().getString("preview.control.column"));

			colNumEdit = new JFormattedTextField(new DecimalFormat("#"));
			colPanel.add(colNumEdit, BorderLayout.CENTER);
			colNumEdit.setText(getResourceBundle().getString("preview.table.default.columns"));
			colNumEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateTable();
				}
			});
			colNumEdit.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent arg0) {
					updateTable();
				}
			});
		}

		return controlPanel;
	}

	private final void updateTable() {
		try {
			// Both fields are parsed before anything changes. If either is empty, fractional or
			// larger than Integer.MAX_VALUE, the exception is logged and the table stays as it
			// was.
			int rows = Integer.parseInt(rowNumEdit.getText());
			int cols = Integer.parseInt(colNumEdit.getText());
			// Zero or negative counts in either field leave the table unchanged, so it always
			// keeps at least one row and one column.
			if (rows > 0 && cols > 0) {
				remakeTable(rows, cols);
			}
		} catch (NumberFormatException e) {
			LOGGER.warn(e);
		}
	}

	private final void remakeTable(int row, int col) {
		DefaultTableModel model = new DefaultTableModel();

		String headerText = getResourceBundle().getString("preview.table.header.text");

		for (int i = 0; i < col; i++) {
			// Headers are the bundle text followed by the column index, 0 to col − 1.
			model.addColumn(headerText + i);
		}
		// Setting a new model on the same JTable keeps its header object, which is already in the
		// layout.
		table.setModel(model);
		model.setColumnCount(col);

		// One array is refilled for every row, and each addRow receives the values for the current
		// row.
		String[] datas = new String[col];
		String cellText = getResourceBundle().getString("preview.table.cell.text");
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				// Values are joined as strings. For row 2, column 0 the suffix is "20", and row 1,
				// column 12 and row 11, column 2 both give "112".
				datas[j] = cellText + i + j;
			}
			model.addRow(datas);
		}
	}

	@Override
	public JComponent[] getModelComponents() {
		// Both the body and the header are returned as components to style, with the body first.
		return new JComponent[] { table, table.getTableHeader() };
	}

	/**
	 * Returns preferred synth region
	 */
	@Override
	protected Region getPreferredRegion() {
		return Region.TABLE;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.table.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.table.description");
	}
}
