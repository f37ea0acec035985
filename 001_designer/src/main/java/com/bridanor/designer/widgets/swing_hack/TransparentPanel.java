package com.bridanor.designer.widgets.swing_hack;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**

 * A JPanel that paints a pattern similar to that seen in Photoshop, etc to represent a transparent panel.
 * <p>
 * Can specifiy the two colours used, and the size of the rectangles. Default colours are white and 
 * a very light gray. The default arrangement gives 10x10 pixel rectangles.
 * </p>
 *
 */

public class TransparentPanel extends JPanel {
	private static final long serialVersionUID = 1L; /* Used to avoid a warning by the compiler because the parent class is serializeable */
	private Color lightColor=Color.WHITE;
	private Color darkColor=new Color(235,235,235);
	private int gridDx=10;
	private int gridDy=10;
	
	public TransparentPanel() {
		super();
		setBackground(Color.WHITE);	
	}

	/**
	 * This panel draws the transparent background.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		int w=getWidth();
		int h=getHeight();

		/*
		 * Draw the background pattern 
		 */
		int i=0;
		int j=0;
		// Rows advance by gridDy and columns by gridDx, so both must be positive for these loops
		// to end.
		for (int y=0; y<h; y+=gridDy) {
			i=0;
			for (int x=0; x<w; x+=gridDx) {
				// Row and column parity together give the checkerboard; the top-left cell is
				// always dark.
				if ((i+j)%2 == 0) {
					g.setColor(darkColor);
				} else {
					g.setColor(lightColor);
				}
				// Cells on the right and bottom edges may overrun the panel and are clipped; for
				// example, width 25 draws columns at 0, 10 and 20.
				g.fillRect(x,y,gridDx,gridDy);
				i++;
			}
			j++;
		}		
	}

	public Color getDarkColor() {
		return darkColor;
	}

	public void setDarkColor(Color darkColor) {
		this.darkColor = darkColor;
	}

	public Color getLightColor() {
		return lightColor;
	}

	public void setLightColor(Color lightColor) {
		this.lightColor = lightColor;
	}

	public int getGridDx() {
		return gridDx;
	}

	public void setGridDx(int gridDx) {
		this.gridDx = gridDx;
	}

	public int getGridDy() {
		return gridDy;
	}

	public void setGridDy(int gridDy) {
		this.gridDy = gridDy;
	}	
}
