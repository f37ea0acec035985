/*
 * Shows a File cell as ".../" plus its last name element, with the absolute path as tooltip;
 * /data/img/a.png reads ".../a.png".
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.Component;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class FileRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public FileRenderer(){
		super();
		setOpaque(true);	//MUST do this for background to show up.
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {
		// A null value blanks text and tooltip, since this one label is reused for every cell and
		// would otherwise show the previous file.
		if (value!=null) {
			File f = (File )value;
			setText(".../"+f.getName());
			setToolTipText(f.getAbsolutePath()); //might as well set tooltip for extra user friendliness.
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
