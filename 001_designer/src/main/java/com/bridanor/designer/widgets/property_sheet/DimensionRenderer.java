/*
 * Shows a java.awt.Dimension in a property-sheet cell as "[width,height]", with a fuller tooltip;
 * a size of 640 by 480 reads "[640,480]" and its tooltip reads "Width=640,Height=480".
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class DimensionRenderer extends JLabel implements TableCellRenderer {
	
	private static final long serialVersionUID = 1L;

	public DimensionRenderer(){
		super();
		setOpaque(true);	//MUST do this for background to show up.
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {
		// The one label serves every cell, so a null value must blank both the text and the
		// tooltip left over from the previous cell.
		if (value!=null) {
			Dimension  d = (Dimension )value;
			setText(String.format("[%d,%d]",d.width,d.height));
			setToolTipText(String.format("Width=%d,Height=%d",d.width,d.height)); //might as well set tooltip for extra user friendliness.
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
