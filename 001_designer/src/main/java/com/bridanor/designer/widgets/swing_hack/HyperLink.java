package com.bridanor.designer.widgets.swing_hack;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A low overhead button that shaped like a hyper-link.
 * 
 *
 */
public class HyperLink extends JButton {

	private static final long serialVersionUID = 1L;

	private static final Color TEXT_COLOR = Color.blue;

	private Font textFont;

	private Font underlineFont;


	/**
	 * Creates a button with no set text or icon.
	 */
	public HyperLink() {
		initStyle();
	}


	/**
	 * Creates a button where properties are taken from the <code>Action</code>
	 * supplied.
	 */
	public HyperLink(final Action anAction) {
		super(anAction);
		initStyle();
	}


	/**
	 * Creates a button with an icon.
	 * 
	 * @param anIcon
	 *            the Icon image to display on the button
	 */
	public HyperLink(final Icon anIcon) {
		super(anIcon);
		initStyle();
	}


	/**
	 * Creates a button with initial text and an icon.
	 * 
	 * @param aText
	 *            the text of the button
	 * @param anIcon
	 *            the Icon image to display on the button
	 */
	public HyperLink(final String aText, final Icon anIcon) {
		super(aText, anIcon);
		initStyle();
	}


	/**
	 * Creates a button with text.
	 * 
	 * @param aText
	 *            the text of the button
	 */
	public HyperLink(final String aText) {
		super(aText);
		initStyle();
	}


	/**
	 * Gives the button a link look: no focus, no painted border or fill, a hand cursor and blue
	 * text.
	 */
	private void initStyle() {
		this.setFocusable(false);
		this.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		this.setBorderPainted(false);
		this.setContentAreaFilled(false);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		this.setForeground(TEXT_COLOR);

		this.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseEntered(final MouseEvent e) {
				// The font is captured on every entry, so font changes made while the pointer is
				// outside survive.
				textFont = getFont();
				Map<TextAttribute, Integer> attributes = new HashMap<TextAttribute, Integer>();
				attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
				// Underlining comes from a derived font, so the size and family of the current
				// font are kept.
				underlineFont = textFont.deriveFont(attributes);
				setFont(underlineFont);
			}


			@Override
			public void mouseExited(final MouseEvent e) {
				// Restores the font captured on entry. A setFont made while hovering is lost here.
				setFont(textFont);
			}
		});
	}

}
