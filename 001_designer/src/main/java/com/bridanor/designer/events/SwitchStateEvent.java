package com.bridanor.designer.events;

/**
 * The Synth state of active style is switched.
 * 
 * 
 */
public class SwitchStateEvent extends AbstractEvent {

	/**
	 * Instantiates a new switch state event.
	 */
	public SwitchStateEvent() {

	}
}
