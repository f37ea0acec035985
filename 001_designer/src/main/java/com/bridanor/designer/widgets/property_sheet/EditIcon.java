/*
 * Draws a 16x16 icon of three black 2-pixel dots in a row, forming an ellipsis centred at (8,8).
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class EditIcon implements Icon {

	@Override
	public int getIconHeight() {
		return 16;
	}

	@Override
	public int getIconWidth() {
		return 16;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {

		// Saves and restores the caller's color, so painting leaves the Graphics color unchanged.
		Color prevColor=g.getColor();
		g.setColor(Color.BLACK);
		g.fillOval(x+4, y+7, 2, 2);
		g.fillOval(x+7, y+7, 2, 2);
		g.fillOval(x+10, y+7, 2, 2);
		g.setColor(prevColor);
	}

}
