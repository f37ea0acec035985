package com.bridanor.designer.widgets.splash;

import com.bridanor.designer.utilities.MiscUtility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * @Description: Splash Window when loading tools
 */

public class SplashWindow extends JFrame {

	private static final long serialVersionUID = 1L;

	private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

	private static final String SPLASH_WINDOW_ICON = "/images/BridaNor16.png"; //$NON-NLS-1$

	// progress tip
	private JLabel progressLabel;

	// progress bar
	private JProgressBar progressBar;

	/**
	 * Default constructor of SplashWindow
	 * 
	 * @exception HeadlessException
	 */
	public SplashWindow() throws HeadlessException {
		super();

		// The splash stays above other windows while loading.
		setAlwaysOnTop(true);
		setUndecorated(true);
		setTitle(BUNDLE.getString("splash.window.title")); //$NON-NLS-1$

		// set icon
		ImageIcon ico = MiscUtility.getIcon(SPLASH_WINDOW_ICON);
		if (ico instanceof ImageIcon) {
			setIconImage(((ImageIcon) ico).getImage());
		}

		// the background logo panel
		LogoPanel logoPanel = new LogoPanel(this);
		logoPanel.setLayout(new BorderLayout());
		setContentPane(logoPanel);

		// footer container
		JPanel footerPanel = new JPanel(new GridLayout(3, 1, 10, 10));
		footerPanel.setOpaque(false);
		footerPanel.setBorder(BorderFactory.createEmptyBorder(25, 20, 25, 20));
		// On a JFrame, add goes to the content pane, the logo panel set above, in its
		// BorderLayout.
		add(footerPanel, BorderLayout.SOUTH);

		// progress label
		progressLabel = new JLabel(BUNDLE.getString("splash.window.tip.start")); //$NON-NLS-1$
		progressLabel.setFont(new Font(Font.DIALOG, Font.PLAIN, 14));
		progressLabel.setOpaque(false);
		footerPanel.add(progressLabel);

		// progress bar
		progressBar = new JProgressBar();
		// GridLayout stretches each cell to the panel width, so mainly the 25 px height counts.
		progressBar.setPreferredSize(new Dimension(25, 25));
		progressBar.setStringPainted(true);
		// The bar stays indeterminate until setStepCount is called.
		progressBar.setIndeterminate(true);
		footerPanel.add(progressBar);

		// copyright label
		JLabel copyrightLable = new JLabel(
				"(c) Copyright  EXAMPLESOFT  2008-2011.  All Rights Reserved.");
		copyrightLable.setFont(new Font(Font.DIALOG, Font.PLAIN, 14));
		copyrightLable.setHorizontalAlignment(JLabel.CENTER);

		footerPanel.add(copyrightLable);

		pack();
		MiscUtility.centerWindow(this);
	}

	/**
	 * Switches the progress bar to determinate mode with the given number of steps
	 * 
	 * @param stepCount
	 */
	public void setStepCount(int stepCount) {
		// Range is 0..stepCount. Example: stepCount 4 with setStep(2) shows 50%.
		progressBar.setIndeterminate(false);
		progressBar.setMinimum(0);
		progressBar.setMaximum(stepCount);
	}

	/**
	 * Process at a certain step
	 * 
	 * @param step
	 */
	public void setStep(int step) {
		// The value is clamped to the bar's range. Progress only shows once setStepCount has
		// switched off indeterminate mode.
		progressBar.setValue(step);
	}

	/**
	 * 
	 * Sets the progress tip text
	 * 
	 * @param text
	 */
	public void setProgressText(String text) {
		progressLabel.setText(text);
	}

}
