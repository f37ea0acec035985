/*
 * Renders a Boolean cell as the text "true" or "false", with the same text as tooltip. Null gives
 * blank text and a localized "undefined" tooltip. The background follows the table's selection
 * state and the font follows the table.
 */
package com.bridanor.designer.widgets.property_sheet;

import com.bridanor.designer.utilities.MiscUtility;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * 显示 Boolean 类型值的 CellRenderer。
 */
public class BooleanRenderer extends JLabel implements TableCellRenderer {
	
	private static final long serialVersionUID = 1L;	
	private final static ResourceBundle BUNDLE = MiscUtility.getResourceBundle();
	
	public BooleanRenderer() {
		setOpaque(true);
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col) {
		if (value != null) {
			// Any non-null value must be a Boolean, since other types fail this cast with
			// ClassCastException.
			String valText = String.valueOf(((Boolean) value).booleanValue());
			setText(valText);
			setToolTipText(valText);
			
		} else {
			setText("");
			setToolTipText(BUNDLE.getString("global.text.undefined"));
		}
		
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setFont(table.getFont());
		setOpaque(true);
		return this; 
	}
	
}
