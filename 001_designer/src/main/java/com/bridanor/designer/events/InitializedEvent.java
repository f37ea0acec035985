package com.bridanor.designer.events;

/**
 * Designer system has been initialized.<br>
 *
 */
public class InitializedEvent extends AbstractEvent {
    /**
     * Instantiates a new initialized event.
     */
    public InitializedEvent() {
    }
}
