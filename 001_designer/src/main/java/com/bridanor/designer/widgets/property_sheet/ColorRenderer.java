/*
 * Renders a Color cell as a swatch with no text: the label's background is the color itself. A
 * matte border in the table's selection color frames it. The tooltip lists the components, such as
 * "<prefix> 255, 0, 0". A null value falls back to the table background with no tooltip.
 */
package com.bridanor.designer.widgets.property_sheet;

import com.bridanor.designer.utilities.MiscUtility;

import java.awt.Color;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Color 类型值的 CellRenderer。
 * @see Color
 */
public class ColorRenderer extends JLabel implements TableCellRenderer {
	
	private static final long serialVersionUID = 1L;
	private final static ResourceBundle BUNDLE = MiscUtility.getResourceBundle();
		
	public ColorRenderer() {
		setOpaque(true);
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int col) {
		Color bg;
		if (value != null) {
			Color rgb = (Color) value;
			bg = rgb;
			
			StringBuilder buf = new StringBuilder();
			buf.append(BUNDLE.getString("property.sheet.color.editor.rgb"));
			buf.append(' ');
			buf.append(rgb.getRed());
			buf.append(", ");
			buf.append(rgb.getGreen());
			buf.append(", ");
			buf.append(rgb.getBlue());
			setToolTipText(buf.toString());
        } else {
            bg = table.getBackground();
			setToolTipText(null);
		}

		setBackground(bg);
		setFont(table.getFont());
		setOpaque(true);
		// The border is 2 pixels top and bottom and 5 left and right, always in the selection
		// color whatever isSelected says, so selection does not change the swatch.
		setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5,
				table.getSelectionBackground()));

		return this;

	}

}
