package com.bridanor.designer.events;

import com.bridanor.designer.plugin.style.BaseStyle;

/**
 * The current active style has switched.
 * 
 * 
 */
public class SwitchStyleEvent extends AbstractEvent {
	/** The new style. */
	private final BaseStyle newStyle;

	/** The old style. */
	private final BaseStyle oldStyle;

	/**
	 * Instantiates a new switch style event.
	 * 
	 * @param newStyle
	 *            the new style
	 * @param oldStyle
	 *            the old style
	 */
	public SwitchStyleEvent(BaseStyle newStyle, BaseStyle oldStyle) {
		// The new style comes first and the old one second. Swapping the arguments at a call site
		// silently reverses what the getters return.
		this.newStyle = newStyle;
		this.oldStyle = oldStyle;
	}

	/**
	 * Gets the new style.
	 * 
	 * @return the new style
	 */
	public BaseStyle getNewStyle() {
		return newStyle;
	}

	/**
	 * Gets the old style.
	 * 
	 * @return the old style
	 */
	public BaseStyle getOldStyle() {
		return oldStyle;
	}
}
