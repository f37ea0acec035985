package com.bridanor.designer.events;

/**
 * The generator interface of the event system.<br>
 */
public interface EventGenerator {

    /**
     * Adds a listener to be notified about the generated events.
     *
     * @param listener the listener to add
     */
    public void addEventListener(EventListener listener);

    /**
     * Remove a listener of this generator.
     *
     * @param listener the listener <code>Listener</code> to remove
     */
    public void removeEventListener(EventListener listener);

    /**
     * Notifies all listeners of an event.<br>
     * Contract : this method iterate all eventListeners and call the method
     * <code>handleEvent(AbstractEvent evt)</code> on them.
     *
     * @param event the event to notify to event listeners.
     */
    public void notifyEventListeners(AbstractEvent event);

}
