/*
 * A JButton drawn to look like a menu item: it keeps a hidden JMenuItem that shares its button
 * model, copies its text and geometry onto that item at each paint, and lets the menu item's
 * look-and-feel UI draw the background and text. Mouse enter, exit and press switch between the
 * normal and selection colors and set the Synth state used when painting the background.
 */
package com.bridanor.designer.widgets.swing_hack.scrollable_popupmenu;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;

import javax.swing.plaf.synth.SynthUI;

public class SimulatedMenuItem extends JButton {

	private static final long serialVersionUID = 1L;
	/**
	 * Read from UIManager once, when the class loads, so a later look-and-feel change does not
	 * update them; a key the look-and-feel lacks gives null.
	 */
	public static final Color MENU_HIGHLIGHT_BG_COLOR = UIManager
			.getColor("MenuItem.selectionBackground");
	public static final Color MENU_HIGHLIGHT_FG_COLOR = UIManager
			.getColor("MenuItem.selectionForeground");
	public static final Color MENUITEM_BG_COLOR = UIManager
			.getColor("MenuItem.background");
	public static final Color MENUITEM_FG_COLOR = UIManager
			.getColor("MenuItem.foreground");

	private JMenuItem refMenuItem;
	private ComponentUI refUI;
	/**
	 * The Synth state passed to getContext for the background: ENABLED, MOUSE_OVER or DISABLED.
	 */
	private int refState;

	public SimulatedMenuItem() {
		super();
		init();
	}

	public SimulatedMenuItem(Action a) {
		super(a);
		init();
	}

	public SimulatedMenuItem(Icon icon) {
		super(icon);
		init();
	}

	public SimulatedMenuItem(String text, Icon icon) {
		super(text, icon);
		init();
	}

	public SimulatedMenuItem(String text) {
		super(text);
		init();
	}

	private void init() {
		refMenuItem = new JMenuItem();
		// Sharing the model makes the reference item report the same enabled, armed and pressed
		// flags as this button.
		refMenuItem.setModel(getModel());

		// Only the mouse listener updates this afterwards, so a change to enabled shows up at the
		// next enter, exit or press.
		refState = isEnabled() ? SynthConstants.ENABLED : SynthConstants.DISABLED;
		refUI = refMenuItem.getUI();

		this.setBackground(MENUITEM_BG_COLOR);
		this.setForeground(MENUITEM_FG_COLOR);
		this.setSelected(false);
		this.setHorizontalTextPosition(SwingConstants.RIGHT);
		this.setHorizontalAlignment(SwingConstants.LEFT);

		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				setBackground(MENUITEM_BG_COLOR);
				setForeground(MENUITEM_FG_COLOR);
				// Pressing drops the highlight, so after a click the item looks normal until the
				// mouse re-enters.
				refState = isEnabled() ? SynthConstants.ENABLED
						: SynthConstants.DISABLED;
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				setBackground(MENU_HIGHLIGHT_BG_COLOR);
				setForeground(MENU_HIGHLIGHT_FG_COLOR);
				refState = isEnabled() ? SynthConstants.MOUSE_OVER
						: SynthConstants.DISABLED;
			}

			@Override
			public void mouseExited(MouseEvent e) {
				setBackground(MENUITEM_BG_COLOR);
				setForeground(MENUITEM_FG_COLOR);
				refState = isEnabled() ? SynthConstants.ENABLED
						: SynthConstants.DISABLED;
			}
		});
	}

	@Override
	public void paint(Graphics g) {

		// The reference item takes this button's text and geometry at every paint, so the menu
		// item UI lays it out within this button's area.
		refMenuItem.setText(this.getText());
		refMenuItem.setSize(this.getSize());
		refMenuItem.setMargin(this.getMargin());
		refMenuItem.setLocation(this.getLocation());
		refMenuItem.setAlignmentX(this.getAlignmentX());
		refMenuItem.setAlignmentY(this.getAlignmentY());
		refMenuItem.setOpaque(false);

		// paint menu item background.
		if (refUI instanceof SynthUI) {

			try {
				// getContext and paintBackground are not public on SynthMenuItemUI, so they are
				// looked up and called by reflection; any failure skips the background, and the
				// text is still painted below.
				Class<?> cls = Class.forName("javax.swing.plaf.synth.SynthMenuItemUI");

				Method m1 = cls.getDeclaredMethod("getContext", JComponent.class,
						int.class);
				m1.setAccessible(true);
				Object context = m1.invoke(refUI, refMenuItem, refState);

				Method m2 = cls.getDeclaredMethod("paintBackground", SynthContext.class,
						Graphics.class, JComponent.class);
				m2.setAccessible(true);
				m2.invoke(refUI, context, g, refMenuItem);

			} catch (Exception e1) {
			}

		} else {
			g.setColor(getBackground());
			// Only width and height are used, because the Graphics is already in this button's own
			// coordinates.
			Rectangle rect = getBounds();
			g.fillRect(0, 0, rect.width, rect.height);
			g.setColor(getForeground());
		}

		// paint item text and related items.
		refUI.paint(g, refMenuItem);

	}
}
