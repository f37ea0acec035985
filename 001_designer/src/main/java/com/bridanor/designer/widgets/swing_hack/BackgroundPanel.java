/*
 * Gives a JPanel an opaque fill in the caller's colour, so Swing paints that colour behind every
 * child.
 */
package com.bridanor.designer.widgets.swing_hack;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * 提供指定底色的JPanel（非透明）
 * 
 *
 */
public class BackgroundPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * 不透明的背景
	 */
	public BackgroundPanel(final Color newColor) {
		super();
		this.setOpaque(true);
		this.setBackground(newColor);
	}
}
