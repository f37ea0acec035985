/*
 * Shows a lone table header as a preview and lets the user switch it on or off and set its column
 * count. getContentPanel builds one JTable and places only its header in a flow layout.
 * getControlPanel builds a check box and a column field, and their listeners act on that same
 * table. A column edit goes through updateTable, which checks the text and passes the count to
 * remakeTable, which swaps in a fresh model with no rows. The listeners use the table made by
 * getContentPanel, so that method must have run before any control event fires.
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
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.plaf.synth.Region;
import javax.swing.table.DefaultTableModel;

public class TableHeaderPreview extends BasePreview {
	private static final long serialVersionUID = 1L;

	private JCheckBox enabledEdit;
	private JTextField colNumEdit;

	/**
	 * Each rebuild sets a new model on this one table, so its header stays the same object that
	 * was added to the content panel.
	 */
	private JTable table;

	/**
	 * Construct panel with table header
	 */
	@Override
	protected JComponent getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			contentPanel.setLayout(new FlowLayout());

			table = new JTable();
			// Zero rows are enough because only the header is shown. Until the user edits the
			// field, the preview has a fixed 3 columns, whatever default the field displays.
			remakeTable(0, 3);

			// A JTable only shows its header by itself inside a scroll pane, so the header is
			// added directly and the table body is never shown.
			contentPanel.add(table.getTableHeader());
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
			// The box starts checked to match the header's default enabled state, so the first
			// click disables it.
			enabledEdit.setSelected(true);
			controlPanel.add(enabledEdit);
			enabledEdit.setText(getResourceBundle().getString("preview.control.enabled"));
			enabledEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			enabledEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					table.getTableHeader().setEnabled(enabledEdit.isSelected());
				}
			});

			JPanel colPanel = new JPanel();
			colPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			colPanel.setLayout(new BorderLayout(5, 5));
			controlPanel.add(colPanel);

			JLabel jLabel2 = new JLabel();
			colPanel.add(jLabel2, BorderLayout.WEST);
			jLabel2.setText(getResourceBundle().getString("preview.control.column"));

			// The "#" pattern accepts whole numbers only, but updateTable still reads the raw
			// text, so anything typed is checked again there.
			colNumEdit = new JFormattedTextField(new DecimalFormat("#"));
			colPanel.add(colNumEdit, BorderLayout.CENTER);
			colNumEdit.setText(getResourceBundle().getString("preview.table.default.columns"));
			// The table is rebuilt both on Enter and when focus leaves the field, so one edit can
			// rebuild it twice with the same count.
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
			// An empty value, a value like "3.5", or one above Integer.MAX_VALUE throws
			// NumberFormatException and is only logged. The table keeps its old columns.
			int cols = Integer.parseInt(colNumEdit.getText());
			// Zero or negative counts are ignored without a message, so the header always has at
			// least one column once it has been built.
			if (cols > 0) {
				remakeTable(0, cols);
			}
		} catch (NumberFormatException e) {
			LOGGER.warn(e);
		}
	}

	private final void remakeTable(int row, int col) {
		DefaultTableModel model = new DefaultTableModel();

		String headerText = getResourceBundle().getString("preview.table.header.text");

		// Column names are the bundle's header text with the index appended. For col = 3 the
		// suffixes are 0, 1 and 2.
		for (int i = 0; i < col; i++) {
			model.addColumn(headerText + i);
		}
		table.setModel(model);
		model.setColumnCount(col);

		// One array is filled again for each row before it is added. With row = 0, as in this
		// class, the loop never runs.
		String[] datas = new String[col];
		String cellText = getResourceBundle().getString("preview.table.cell.text");
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				// This is string concatenation, not addition. Row 1, column 2 gives the cell text
				// followed by "12".
				datas[j] = cellText + i + j;
			}
			model.addRow(datas);
		}
	}

	@Override
	public JComponent[] getModelComponents() {
		// Only the header is handed out as the component to style, which matches the TABLE_HEADER
		// region below.
		return new JComponent[] { table.getTableHeader() };
	}

	/**
	 * Returns preferred synth region
	 */
	@Override
	protected Region getPreferredRegion() {
		return Region.TABLE_HEADER;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.table_header.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.table_header.description");
	}
}
