/*
 * Renders a Character as "char 'c', value=N, hex=HHHH". For example, 'A' shows "char 'A',
 * value=65, hex=0041". Null gives blank text and no tooltip.
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Character 类型值的 CellRenderer。
 */
public class CharRenderer extends JLabel implements TableCellRenderer {
    
 	private static final long serialVersionUID = 1L;
 	
 	public CharRenderer() {
        setOpaque(true);
    }
  
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		if (value != null) {
			char charValue = ((Character) value).charValue();
			StringBuilder buf = new StringBuilder();
			buf.append("char '");
			buf.append(charValue);
			buf.append("', value=");
			buf.append((int) charValue);
			buf.append(", hex=");
			// %04x pads the code to four hex digits and the result is upper-cased, so 10 becomes
			// "000A".
			buf.append(String.format("%04x", (int) charValue).toUpperCase());
			String valText = buf.toString();
			setText(valText);
			setToolTipText(valText);
		} else {
			setText("");
			setToolTipText(null);
        }
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setFont(table.getFont());
        setOpaque(true);
        return this;
    }

}
