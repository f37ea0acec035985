package com.bridanor.designer.widgets.swing_hack;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that can prove it's action was performed or not
 */
public abstract class ProvableActionListener implements ActionListener {
	//----------------------------
	//Properties
	//----------------------------
	private boolean performed=false;

	public boolean isPerformed() {
		return performed;
	}

	protected void setPerformed(boolean performed) {
		this.performed = performed;
	}
	
	/**
	 * Subclasses that override this must call super or setPerformed(true), or isPerformed stays
	 * false; the flag never resets by itself.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		setPerformed(true);
	}
}
