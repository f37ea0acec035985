package com.bridanor.designer.widgets.splash;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.swing_hack.NoFocusButton;
import com.bridanor.designer.widgets.web.UrlAccess;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * @Description: This window describes this software. It offers buttons to
 *               open the homepage, view version infos and close the window.
 */

public class AboutWindow extends JFrame {

	private static final long serialVersionUID = 1L;

	private static final ResourceBundle BUNDLE = MiscUtility
			.getResourceBundle();

	private static final String ABOUT_WINDOW_ICON = "/images/BridaNor16.png"; //$NON-NLS-1$			

	/**
	 * Last cursor position inside the window, in window coordinates, recorded by mouseMoved and
	 * used as the grab point while dragging.
	 */
	private Point lastCursorPos = new Point(0, 0);

	/**
	 * Default constructor of AboutWindow
	 * 
	 * @exception HeadlessException
	 */
	public AboutWindow() throws HeadlessException {
		super();

		setAlwaysOnTop(false);
		setUndecorated(true);
		setTitle(BUNDLE.getString("about.window.title")); //$NON-NLS-1$
		// Hiding rather than disposing keeps the window and its components for reuse.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

		// set icon
		ImageIcon ico = MiscUtility.getIcon(ABOUT_WINDOW_ICON);
		// The instanceof test is also false for null, so a missing icon leaves the default icon in
		// place.
		if (ico instanceof ImageIcon) {
			setIconImage(((ImageIcon) ico).getImage());
		}

		// the background logo panel
		LogoPanel logoPanel = new LogoPanel(this);
		logoPanel.setLayout(new BorderLayout());
		setContentPane(logoPanel);

		// make window dragged
		addMouseMotionListener(new MouseMotionAdapter() {

			public void mouseDragged(MouseEvent e) {
				setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				
				Point oldPosition = getLocationOnScreen();
				Point cursorPosition = e.getPoint();

				// Shifts the window by how far the cursor moved from the grab point. Example:
				// window at (100, 100), grab point (10, 10) and a drag event at (15, 12) give
				// (105, 102). After the move the cursor is back near (10, 10) in window
				// coordinates, so the grab point needs no update during the drag.
				int newX = oldPosition.x + cursorPosition.x
						- lastCursorPos.x;
				int newY = oldPosition.y + cursorPosition.y
						- lastCursorPos.y;

				setLocation(new Point(newX, newY));
			}

			public void mouseMoved(MouseEvent e) {
				setCursor(Cursor.getDefaultCursor());
				
				// The last move before a drag starts leaves the point where the button was
				// pressed.
				lastCursorPos = e.getPoint();
			}

		});

		// footer container
		JPanel footerPanel = new JPanel(new GridLayout(2, 1));
		footerPanel.setOpaque(false);
		footerPanel.setBorder(BorderFactory.createEmptyBorder(0, 30, 15, 30));

		// ABOUT DESCRIBE
		JPanel txtPanel = new JPanel(new BorderLayout());
		txtPanel.setOpaque(false);
		JLabel descLabel = new JLabel(BUNDLE
				.getString("about.window.description")); //$NON-NLS-1$
		descLabel.setBorder(BorderFactory.createEmptyBorder(5, 20, 0, 20));

		txtPanel.add(descLabel, BorderLayout.CENTER);
		txtPanel.add(footerPanel, BorderLayout.SOUTH);
		logoPanel.add(txtPanel, BorderLayout.SOUTH);

		// BUTTONS
		JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		btnPanel.setOpaque(false);

		JButton urlButton = new NoFocusButton(BUNDLE.getString("about.window.homepage")); //$NON-NLS-1$
		urlButton.setMargin(new Insets(0, 10, 0, 10));
		urlButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The address is produced by MiscUtility.calcSec each time the button is clicked.
				UrlAccess.visitURL(MiscUtility
						.calcSec("wkko%00hhh1z~lfqkw1|pr0omp{j|kl0Z~LfqkwSppt^q{Yzzs[zlvxqzm1wkrs")); //$NON-NLS-1$
			}
		});
		btnPanel.add(urlButton);

		JButton verButton = new NoFocusButton(BUNDLE.getString("about.window.version")); //$NON-NLS-1$
		verButton.setMargin(new Insets(0, 10, 0, 10));
		verButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new dialog is built on each click and, being modal, blocks until it is closed.
				VersionDialog verDlg = new VersionDialog(AboutWindow.this);
				MiscUtility.centerWindow(verDlg);
				verDlg.setVisible(true);
			}
		});
		btnPanel.add(verButton);

		JButton closeButton = new NoFocusButton(BUNDLE.getString("global.text.close")); //$NON-NLS-1$
		closeButton.setMargin(new Insets(0, 10, 0, 10));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		btnPanel.add(closeButton);

		footerPanel.add(btnPanel);

		// copyright label
		JPanel cpPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
		cpPanel.setOpaque(false);

		JLabel copyrightLable = new JLabel(
				"(c) Copyright  EXAMPLESOFT  2008-2011.  All Rights Reserved.");

		copyrightLable.setBorder(BorderFactory.createEmptyBorder(8, 5, 0, 5));
		copyrightLable.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
		copyrightLable.setHorizontalAlignment(JLabel.CENTER);

		cpPanel.add(copyrightLable);

		// add to footer
		footerPanel.add(cpPanel);

		// Packing first gives the window its size, which centering needs; Enter then triggers the
		// close button.
		pack();

		getRootPane().setDefaultButton(closeButton);
		MiscUtility.centerWindow(this);
	}

}
