package com.bridanor.designer.widgets.swing_hack;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 *   
 * <p>Our implementation of a simple action wrapper.</p>
 * 
 *
 */
public abstract class WrappedAction extends AbstractAction {

	/**
	 * setLargeIcon stores its icon under this key, so code reading the large icon must use the
	 * same string.
	 */
	public static final String LARGE_ICON_KEY = "SwingLargeIconKey";
	
	public void setSmallIcon(Icon icon) {
		this.putValue(AbstractAction.SMALL_ICON, icon);
	}

	public void setLargeIcon(Icon icon) {
		this.putValue(LARGE_ICON_KEY, icon);
	}
		
	public void setName(String name) {
		this.putValue(AbstractAction.NAME, name);
	}

	public void setHotkey(KeyStroke hotkey) {
		// The hotkey runs through HotKeysManager on key release. Stored as ACCELERATOR_KEY, the
		// menu item built on this action would run it a second time on key press.
	}
}
