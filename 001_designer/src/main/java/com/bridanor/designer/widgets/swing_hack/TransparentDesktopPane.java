/*
 * Desktop pane whose background is a checkerboard of gridDx by gridDy cells alternating darkColor
 * and lightColor. The colours and cell sizes are plain properties read at every paint.
 */
package com.bridanor.designer.widgets.swing_hack;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JDesktopPane;

public class TransparentDesktopPane extends JDesktopPane{
	private static final long serialVersionUID = 1L;
	
	//----------------------------
	//Properties
	//----------------------------
	private Color lightColor=Color.WHITE;
	private Color darkColor=new Color(235, 235, 235);
	
	private int gridDx=10;
	private int gridDy=10;

	/**
	 * The cells cover the whole area in place of super.paintComponent. A cell is dark when row
	 * plus column is even, so the top-left cell is dark and its right and lower neighbours are
	 * light. Cells at the right and bottom edges may run past the size and are clipped.
	 */
	protected void paintComponent(Graphics g) {
		int width= getWidth();
		int height= getHeight();
		
		int y=0;
		int r=0;
		while(y<height){
			int x=0;
			int c=0;
			while(x<width){
				if((r+c)%2==0){
					g.setColor(this.darkColor);
				}
				else{
					g.setColor(this.lightColor);
				}
				
				g.fillRect(x, y, gridDx, gridDy);
				
				x+=gridDx;
				
				c++;
			}
			y+=gridDy;
			
			r++;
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
