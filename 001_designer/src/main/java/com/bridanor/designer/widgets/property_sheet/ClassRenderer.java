/*
 * Renders a Class from its toString, such as "class java.lang.String" or "interface
 * java.lang.Runnable". When that text has a space, the word before it is bolded and colored in
 * HTML, with padding. The HTML form also becomes the tooltip.
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * 显示 Class 类型值的 CellRenderer。
 * @see Class
 */
public class ClassRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 1L;
	
	public ClassRenderer() {
		setOpaque(true);
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col) {
		if (value != null) {
			String valText = ((Class) value).toString();
			setText(valText);
			setToolTipText(valText);

			// Primitive types such as int.class print as "int" with no space, so they keep the
			// plain text set just above.
			int sraceIndex = valText.indexOf(' ');
			if (sraceIndex != -1) {
				StringBuilder buf = new StringBuilder();
				String prefix = valText.substring(0, sraceIndex);
				buf.append("<html><nobr>");
				buf.append("<font color=#800060><b>&nbsp;&nbsp;");
				buf.append(prefix);
				buf.append("</b></font>");
				// The substring starts at the space itself, so the separator between the prefix
				// and the name is kept.
				buf.append(valText.substring(sraceIndex));
				buf.append("&nbsp;&nbsp;");
				buf.append("</nobr></html>");
				valText = buf.toString();
				setText(valText);
				setToolTipText(valText);
			}
		} else {
			setText("");
			setToolTipText(null);
		}

		setBackground(isSelected ? table.getSelectionBackground() : table
				.getBackground());
		setFont(table.getFont());
		setOpaque(true);
		return this;
	}

}
