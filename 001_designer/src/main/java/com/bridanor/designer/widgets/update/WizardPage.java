package com.bridanor.designer.widgets.update;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 *  each page in the wizard
 */
public abstract class WizardPage extends JPanel {
	private static final long serialVersionUID = 1L;
	private WizardFrame ownerGuideFrame;

	/**
	 * Constructor. 
	 */
	public WizardPage() {
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		init();
	}
	
	/**
	 * Initialize the component 
	 */
	public abstract void init();
	
	/**
	 * If the user can press the next button that will flow to the next page.
	 * @return true if the next page is valid. false means the next button keep invalid. 
	 */
	public abstract boolean canNext();

	/**
	 * If the user can press the previous button that will flow to the previous page.
	 * @return true if the previous page is valid. false means the previous button keep invalid. 
	 */
	public abstract boolean canBack();
	
	/**
	 * If the user can press the finish button.
	 * @return true the finish button will be enabled. false will be disabled. 
	 */
	public abstract boolean canFinish();
	
	/**
	 * The task performed when the user reaches this page by pressing the next(previous) button.
	 * It is called each time the page is entered that way.
	 */
	public void performAction(){
	}
	
	public WizardFrame getOwnerGuideFrame() {
		return ownerGuideFrame;
	}

	public void setOwnerGuideFrame(WizardFrame ownerGuide) {
		this.ownerGuideFrame = ownerGuide;
	}
	
}
