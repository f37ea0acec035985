package com.bridanor.designer.events;

import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.states.AbstractState;

/**
 * The style is updated.
 * 
 * 
 */
public class StyleUpdatedEvent extends AbstractEvent {

	/** The style. */
	private final BaseStyle style;

	/** The state. */
	private final AbstractState state;

	/**
	 * Instantiates a new style updated event.
	 * 
	 * @param style
	 *            the style
	 * @param state
	 *            the state
	 */
	public StyleUpdatedEvent(BaseStyle style, AbstractState state) {
		// The element commands only fire this after checking that their state is non-null, so
		// events from them always carry both style and state.
		this.style = style;
		this.state = state;
	}

	/**
	 * Gets the style.
	 * 
	 * @return the style
	 */
	public BaseStyle getStyle() {
		return style;
	}

	/**
	 * Gets the state.
	 * 
	 * @return the state
	 */
	public AbstractState getState() {
		return state;
	}
}
