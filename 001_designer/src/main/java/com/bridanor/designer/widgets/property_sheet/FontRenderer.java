/*
 * Shows a Font cell as its face name and point size separated by a comma, with a tooltip that adds
 * the bold and italic flags. The cell itself is drawn in the table's font, not the value's.
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class FontRenderer extends JLabel implements TableCellRenderer {
	
	private static final long serialVersionUID = 1L;

	public FontRenderer(){
		super();
		setOpaque(true);	//MUST do this for background to show up.
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// A null value blanks text and tooltip because this one label is reused for every cell.
		if (value!=null) {
			Font f=(Font)value;
			setText(String.format("%s,%d",f.getFontName(),f.getSize()));
			setToolTipText(String.format("%s, size=%d, bold=%b, italic=%b",f.getFontName(),f.getSize(),f.isBold(),f.isItalic())); //might as well set tooltip for extra user friendliness.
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
