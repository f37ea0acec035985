/*
 * Renders any value with toString. Single-line text becomes the tooltip as is, while multi-line
 * text becomes an HTML tooltip with line breaks. Null gives blank text and no tooltip.
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * 对于 CellRenderer 无法处理的类型，转换为字符窜。
 */
public class DefaultRenderer extends JLabel implements TableCellRenderer {
	
 	private static final long serialVersionUID = 1L;	
 	
	public DefaultRenderer() {
		setOpaque(true);
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col) {
		if (value != null) {
			String valText = value.toString();
			setText(valText);
			if (valText.indexOf('\n') == -1 && valText.indexOf('\r') == -1) {
				setToolTipText(valText);
			} else {
				// Carriage returns are dropped and newlines become <br>, so "a\r\nb" gives
				// "a<br>b".
				String htmlText = valText.replaceAll("\r", "")
						.replaceAll("\n", "<br>");
				setToolTipText("<html>" + htmlText + "</html>");
			}
		} else {
			setText("");
			setToolTipText(null);
		}
		
		// 设置背景色
		setBackground(isSelected ? table.getSelectionBackground() : table
				.getBackground());
		setFont(table.getFont());
		setOpaque(true);
		return this;
	}

}
