package com.bridanor.designer.events;

/**
 * A generic event in the system.
 */
public abstract class AbstractEvent {

    /**
     * Instantiates a new abstract event.
     */
    public AbstractEvent() {
    }
}
