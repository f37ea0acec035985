package com.bridanor.designer.widgets.splash;

import com.bridanor.designer.utilities.MiscUtility;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * @Description: LogoPanel the content panel of AboutWindow and SplashWindow
 */

public class LogoPanel extends JPanel implements ComponentListener,
		WindowFocusListener {

	private static final long serialVersionUID = 1L;

	private static final ImageIcon LOGO_IMAGE = MiscUtility
			.getIcon("/images/Splash.png"); //$NON-NLS-1$

	private JFrame ownerFrame;

	// The background image on the logo panel
	private Image bgImage;

	// flag focus lost
	private boolean focusLost;

	// the location when focus lost
	private Point posWhenLostFocus;

	/**
	 * Default constructor of LogoPanel
	 * 
	 * @param ownerFrame
	 */
	public LogoPanel(JFrame ownerFrame) {
		super();

		// initialize fields
		
		this.ownerFrame = ownerFrame;
		// The panel's preferred size is exactly the logo image size.
		setPreferredSize(new Dimension(LOGO_IMAGE.getIconWidth(), LOGO_IMAGE
				.getIconHeight()));

		// capture background and setup window listeners
		updateBackgroundImage();
		this.ownerFrame.addComponentListener(this);
		this.ownerFrame.addWindowFocusListener(this);
	}

	/**
	 * Draw logo image and its background
	 * 
	 * @param graphics
	 */
	protected void paintComponent(Graphics graphics) {
		// The full-screen capture is drawn shifted by minus the panel's screen position, so it
		// lines up with the screen behind the panel. Example: a panel at (300,200) draws the
		// capture at (-300,-200).
		Point ownerLoc = getLocationOnScreen();
		Point iLoc = new Point(-ownerLoc.x, -ownerLoc.y);

		// draw background first
		graphics.drawImage(bgImage, iLoc.x, iLoc.y, null);
		// draw logo
		graphics.drawImage(LOGO_IMAGE.getImage(), 0, 0, null);
	}

	/**
	 * Refresh the background image
	 */
	private final void updateBackgroundImage() {
		try {
			Robot robot = new Robot();
			Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
			// Captures the whole screen. If capture fails, the catch below keeps the previous
			// image (null at first).
			bgImage = robot.createScreenCapture(new Rectangle(0, 0, (int) screenDim.getWidth(), (int) screenDim.getHeight()));
		}
		catch (Exception e) {
		}
	}

	/**
	 * Force Refresh
	 */
	public void refresh() {
		// A new capture is taken only after focus loss, because the window was moved off screen
		// then and so is not in the capture.
		if (focusLost) {
			updateBackgroundImage();
			ownerFrame.setLocation(posWhenLostFocus);
			// A saved position with a negative coordinate is replaced by the screen origin.
			if (posWhenLostFocus.x < 0 || posWhenLostFocus.y < 0)
				ownerFrame.setLocation(0, 0);
			repaint();
		}
	}

	/**
	 * Void
	 * 
	 * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
	 */
	public void componentHidden(ComponentEvent e) {
	}

	/**
	 * 
	 * The window moved should call repaint method
	 * 
	 * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
	 */
	public void componentMoved(ComponentEvent e) {
		// The visible part of the capture depends on the screen position, so every move needs a
		// repaint.
		repaint();
	}

	/**
	 * 
	 * The window resized should call repaint method
	 * 
	 * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
	 */
	public void componentResized(ComponentEvent e) {
		repaint();
	}

	/**
	 * Void
	 * 
	 * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
	 */
	public void componentShown(ComponentEvent e) {
	}

	/**
	 * 
	 * Has gained focus
	 * 
	 * @see java.awt.event.WindowFocusListener#windowGainedFocus(java.awt.event.WindowEvent)
	 */
	public void windowGainedFocus(WindowEvent e) {
		// refresh() runs before the flag is cleared, since refresh() checks the flag.
		refresh();
		focusLost = false;
	}

	/**
	 * Lost focus.
	 * 
	 *       Remembers the window location and moves the window off screen,
	 *       so the next background capture does not contain the window itself.
	 * 
	 * @see java.awt.event.WindowFocusListener#windowLostFocus(java.awt.event.WindowEvent)
	 */
	public void windowLostFocus(WindowEvent e) {
		focusLost = true;
		posWhenLostFocus = ownerFrame.getLocation();
		// Moves the window off screen.
		ownerFrame.setLocation(-2000, -2000);
	}

}
