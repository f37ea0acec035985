/*
 * Renders a Byte as "byte 0xHH, value=N", with the hex unsigned and upper case and the value
 * signed. For example, -1 shows "byte 0xFF, value=-1". Null gives blank text and no tooltip. The
 * border and alignment are reset on every call.
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Byte 类型值的 CellRenderer。
 */
public class ByteRenderer extends JLabel implements TableCellRenderer {
    
 	private static final long serialVersionUID = 1L;
 	  	 
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        if (value != null) {
            byte byteValue = ((Byte) value).byteValue();
            StringBuffer buf = new StringBuffer();
            buf.append("byte 0x");
            // Maps the signed byte onto 0 to 255 so the hex has exactly two digits. -1 becomes
            // 255, giving "ff" and then "FF". 10 stays 10, giving "0A".
            int intVal = byteValue >= 0 ? byteValue : (256 + byteValue);
            buf.append(String.format("%02x", intVal).toUpperCase());
            buf.append(", value=");
            buf.append(byteValue);
            String valText = buf.toString();
            setText(valText);
            setToolTipText(valText);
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
