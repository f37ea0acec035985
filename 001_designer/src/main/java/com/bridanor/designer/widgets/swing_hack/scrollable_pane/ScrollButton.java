package com.bridanor.designer.widgets.swing_hack.scrollable_pane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * an arrow-shaped scroll button
 */
public class ScrollButton extends JButton {
	private static final long serialVersionUID = 1L; /* Used to avoid a warning by the compiler because the parent class is serializeable */

	private int direction;
	private int buttonWidth;


	/**
	 * ScrollButton constructor
	 * 
	 * @param direction	which side to drow the arrow (directions from {@link SwingConstants})
	 * @param width width of the button
	 */
	public ScrollButton(int direction, int width) {
		this.direction=direction;
		this.buttonWidth=width;
		// The button is not focusable, so pressing it leaves keyboard focus where it was.
		setFocusable(false);
		setRolloverEnabled(false);
	}

	/**
	 * paint button method
	 */
	public void paint(Graphics g) {
		super.paint(g);
		Color arrowColor = isEnabled() ? Color.BLACK : Color.LIGHT_GRAY;
		boolean isPressed = getModel().isPressed();
		int w = getWidth();
		int h = getHeight();
		// Arrow depth is about a quarter of the button's length along the arrow; width 16 gives
		// (16+1)/4 = 4 lines.
		int steps = (direction == SwingConstants.WEST || direction == SwingConstants.EAST )? (w + 1) / 4 : (h + 1) / 4;

		if (isPressed) {
			g.setColor( Color.LIGHT_GRAY );
		} else {
			g.setColor( getBackground() );
		}

		if ( direction == SwingConstants.NORTH ) {
			g.setColor( arrowColor );
			// baseY is passed as x and baseX as y. Each row is one pixel wider on each side, so
			// the tip is at the top; h 15 gives 4 rows starting at y 6.
			int baseX = (h + 1 - steps) / 2;
			int baseY = w / 2;
			for ( int i = 0; i < steps; i++) {
				g.drawLine( baseY - i, baseX + i, baseY + i + 1, baseX + i);
			}
		} else if ( direction == SwingConstants.SOUTH ) {
			g.setColor( arrowColor );
			// Starts at the last row of the same band and widens upward, so the tip points down.
			int baseX = (h + 1 - steps) / 2 + steps - 1;
			int baseY = w / 2;
			for ( int i = 0; i < steps; i++) {
				g.drawLine( baseY - i, baseX - i, baseY + i + 1, baseX - i);
			}
		} else if ( direction == SwingConstants.EAST ) {
			g.setColor( arrowColor );
			// Columns widen leftward from baseX, so the tip points right.
			int baseX = (w + 1 - steps) / 2 + steps - 1;
			int baseY = h / 2 - 1;
			for ( int i = 0; i < steps; i++) {
				g.drawLine( baseX - i, baseY - i, baseX - i, baseY + i + 1);
			}
		} else if ( direction == SwingConstants.WEST ) {
			g.setColor( arrowColor );
			int baseX = (w + 1 - steps) / 2;
			int baseY = h / 2 - 1;
			for ( int i = 0; i < steps; i++) {
				g.drawLine( baseX + i, baseY - i, baseX + i, baseY + i + 1);
			}
		}
	}

	/**
	 * Returns the preferred size of button
	 */
	public Dimension getPreferredSize() {
		switch ( direction ) {
		case SwingConstants.WEST: case SwingConstants.EAST:
			// The size is one pixel shorter along the arrow axis. Directions other than the four
			// compass values get 0x0, and no arrow is drawn for them.
			return new Dimension( buttonWidth - 1 , buttonWidth);
		case SwingConstants.NORTH: case SwingConstants.SOUTH:
			return new Dimension( buttonWidth , buttonWidth - 1);
		default:
			return new Dimension( 0 , 0);
		}
	}

	/**
	 * Returns the minimum size of button
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	/**
	 * Returns the maximum size of button
	 */
	public Dimension getMaximumSize() {
		return new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE );
	}
	
	/**
	 * getButtonWidth
	 * 
	 * @return	width of button
	 */
	public int getButtonWidth() {
		return buttonWidth;
	}
	
	/**
	 * getDirection
	 * 
	 * @return	arrow side as integer (directions from {@link SwingConstants})
	 */
	public int getDirection() {
		return direction;
	}
}
