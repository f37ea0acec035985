/*
 * Renders a Float cell as its String.valueOf text, left-aligned and borderless, repeating it as
 * tooltip; 0.1f shows "0.1".
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class FloatRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {
		// A null value blanks text and tooltip, because this single label is reused for every cell
		// and would otherwise keep the last one.
		if (value!=null) {
			String s = String.valueOf(((Float )value).floatValue() );
			setText(s);
			setToolTipText(s); //might as well set tooltip for extra user friendliness.
		} else {
			setText("");
			setToolTipText(null);
		}
		setBorder(null);
		setHorizontalAlignment(SwingConstants.LEFT);
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setFont(table.getFont());
		setOpaque(true);
		return this;
	}
}
