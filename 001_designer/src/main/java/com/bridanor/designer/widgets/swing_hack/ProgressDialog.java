/*
 * Undecorated dialog holding an indeterminate progress bar, shown only when work outlasts a delay.
 * startProgress stamps the start time and starts a thread that polls every millisToCheck ms and
 * shows the dialog once millisToDecideToPopup ms have passed. stopProgress clears the working flag
 * and hides the dialog. Both the show and the stop run under workingLock, so a stop before the
 * delay ends keeps the dialog hidden.
 */
package com.bridanor.designer.widgets.swing_hack;

import com.bridanor.designer.utilities.MiscUtility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Progress dialog that appears after prespecified time <br>
 * Default time is 100mills 
 */
public class ProgressDialog extends JDialog{
	private static final long serialVersionUID = -3781599445488830282L;
	
	//----------------------------
	//Constants
	//----------------------------
	private static final ResourceBundle BUNDLE=MiscUtility.getResourceBundle();
	
	//----------------------------
	//Properties
	//----------------------------
	private long millisToCheck=150;
	/**
	 * The check runs only after each sleep, so the real delay rounds up to a multiple of
	 * millisToCheck. With the defaults, the first check at about 0 ms sleeps 150 ms, and the
	 * second shows the dialog at about 150 ms.
	 */
	private long millisToDecideToPopup=100;
	
	private JProgressBar progressBar;


	//----------------------------
	//Working Variables
	//----------------------------
	private long initTime;
	/**
	 * Written by the caller's thread and read by the polling thread.
	 */
	private boolean working=false;
	/**
	 * Guards working against a show after stopProgress. AWT locks the dialog itself, so a lock of
	 * its own keeps the event thread out.
	 */
	private final Object workingLock=new Object();

	/**
	 * @throws HeadlessException
	 */
	public ProgressDialog(Frame owner) throws HeadlessException {
		super(owner);
		
		JPanel contentPanel=new JPanel(new BorderLayout(5, 5));
		
		//[0] create progress bar
		progressBar=new JProgressBar();
		progressBar.setIndeterminate(true);
		progressBar.setPreferredSize(new Dimension(300, 15));
		contentPanel.add(progressBar, BorderLayout.CENTER);
		
		//[1] create close button
		JButton b=new NoFocusButton(new CloseIcon());
		b.setPreferredSize(new Dimension(16, 16));
		// Only hides the dialog; by then the polling thread has already exited after showing it.
		b.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				ProgressDialog.this.setVisible(false);
			}
		});
		contentPanel.add(b, BorderLayout.EAST);
		contentPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), BUNDLE.getString("widget.progress.title")));
		
		//[3] final set up dailog
		this.add(contentPanel);
		// There is no title bar, so the titled border carries the caption. setUndecorated must
		// come before pack, because pack makes the dialog displayable.
		this.setUndecorated(true);
		this.pack();
		MiscUtility.centerWindow(this);
	}
	
	public long getMillisToDecideToPopup() {
		return millisToDecideToPopup;
	}

	public void setMillisToDecideToPopup(long millisToDecideToPopup) {
		this.millisToDecideToPopup = millisToDecideToPopup;
	}

	public long getMillisToCheck() {
		return millisToCheck;
	}

	public void setMillisToCheck(long millisToCheck) {
		this.millisToCheck = millisToCheck;
	}

	public void startProgress(){
		this.initTime=System.currentTimeMillis();
		this.working=true;

		// Each call starts a new polling thread, which ends after showing the dialog or once
		// working turns false.
		Thread workingThread=new Thread(){
			public void run(){
				while(ProgressDialog.this.working){
					long gap=System.currentTimeMillis()-initTime;
					if(gap<millisToDecideToPopup){
						try {
							Thread.sleep(ProgressDialog.this.millisToCheck);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					else{
						synchronized(workingLock){
							if(ProgressDialog.this.working){
								// The owner-only JDialog constructor makes a modeless dialog, so
								// this returns at once and the lock is released.
								ProgressDialog.this.setVisible(true);
							}
						}
						break;
					}
				}
			}
		};

		workingThread.start();
	}
	
	public void stopProgress(){
		synchronized(workingLock){
			this.working=false;
			
			if(this.isVisible()){
				this.setVisible(false);
			}
		}
	}
	
	//----------------------------
	//CloseIcon
	//----------------------------
	public static class CloseIcon implements Icon{
		public int getIconHeight() {
			return 16;
		}
		public int getIconWidth() {
			return 16;
		}
		/**
		 * Draws a black cross from (3,4) to (12,12) inside the 16-pixel square, then restores the
		 * caller's colour.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			Color oColor=g.getColor();
			
			g.setColor(Color.BLACK);
			g.drawLine(x+3, y+4, x+12, y+12);
			g.drawLine(x+3, y+12, x+12, y+4);
			
			g.setColor(oColor);
		}
	}
}
