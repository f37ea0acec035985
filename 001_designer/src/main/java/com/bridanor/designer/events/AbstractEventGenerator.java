package com.bridanor.designer.events;

import java.util.ArrayList;
import java.util.List;

/**
 * A support class of the <code>EventGenerator</code>.
 *
 * @see EventGenerator
 */
public abstract class AbstractEventGenerator implements EventGenerator,
        Cloneable {

    /**
     * The registered event listeners.
     */
    protected List<EventListener> eventListeners;

    /**
     * Instantiates a new abstract event generator.
     */
    public AbstractEventGenerator() {
        // Listeners are kept in registration order and notified in that order. The same listener
        // added twice is called twice.
        this.eventListeners = new ArrayList<EventListener>();
    }

    /* (non-Javadoc)
     * @see com.bridanor.designer.events.EventGenerator#addEventListener(com.bridanor.designer.events.EventListener)
     */
    @Override
    public void addEventListener(EventListener listener) {
        synchronized (this) {
            this.eventListeners.add(listener);
        }
    }

    /* (non-Javadoc)
     * @see com.bridanor.designer.events.EventGenerator#notifyEventListeners(com.bridanor.designer.events.AbstractEvent)
     */
    @Override
    public void notifyEventListeners(AbstractEvent event) {
        // The listeners are copied once, so a listener added during this notification is not
        // called for the current event.
        List<EventListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<EventListener>(this.eventListeners);
        }
        for (EventListener listener : listeners) {
            listener.handleEvent(event);
        }
    }

    /* (non-Javadoc)
     * @see com.bridanor.designer.events.EventGenerator#removeEventListener(com.bridanor.designer.events.EventListener)
     */
    @Override
    public void removeEventListener(EventListener listener) {
        synchronized (this) {
            // Only the first entry equal to the listener is removed.
            this.eventListeners.remove(listener);
        }
    }
}
