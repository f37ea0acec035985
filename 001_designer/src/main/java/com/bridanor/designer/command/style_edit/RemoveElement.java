/*
 * Removes one element from a style's current state as an undoable command, and can put it back at
 * its old position. The constructor fixes both the target state and the element's index at that
 * time. execute removes the element by reference, and undo reinserts it at the remembered index.
 * Each successful change fires a StyleUpdatedEvent via the CommandManager when notification is
 * enabled.
 */
package com.bridanor.designer.command.style_edit;

import com.bridanor.designer.command.AbstractCommand;
import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.events.StyleUpdatedEvent;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.elements.AbstractElement;
import com.bridanor.designer.synth.states.AbstractState;

import java.util.regex.Matcher;

/**
 * Remove the given element from the given state.
 *
 */
public class RemoveElement extends AbstractCommand {

    private final BaseStyle style;

    private final AbstractState state;

    private final AbstractElement element;

    private final int elemIndex;

    /**
     * Instantiates a new removes the element.
     *
     * @param style the style
     * @param element the element
     */
    public RemoveElement(BaseStyle style, AbstractElement element) {
        this.style = style;
        this.state = (style == null ? null : style.getCurrentState());
        this.element = element;
        // The index is kept only for undo. It is taken before any removal, so restoring at it
        // returns the element to the same slot, provided the state's other elements have not moved
        // in between. A value of -1 disables both execute and undo.
        this.elemIndex = (style == null ? -1 : state.getElementIndex(element));
    }

    @Override
    public void execute() {
        if (state == null) {
            LOGGER.error("Can not remove element since the state is null.");
            return;
        }

        if (elemIndex == -1) {
            LOGGER.error("Can not remove element since the index is -1.");
            return;
        }

        // Removal goes by element reference, not by elemIndex, so the stored index only matters
        // when undoing.
        state.removeElement(element);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Element '" + element + "' is removed from '" + state
                    + "' state in '" + style + "' style.");
        }

        if (isNotifyEnabled()) {
            // Fire a style updated event
            CommandManager.getInstance().notifyEventListeners(
                    new StyleUpdatedEvent(style, state));
        }
    }

    @Override
    public void undo() {
        if (state == null) {
            LOGGER.error("Can not restore element since the state is null.");
            return;
        }

        if (elemIndex == -1) {
            LOGGER.error("Can not restore element since the index is -1.");
            return;
        }

        // Example: removing the second of three elements stores index 1, and undo inserts it back
        // at 1, ahead of the element that followed it.
        state.addElement(elemIndex, element);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Element '" + element + "' is restored to '" + state
                    + "' state in '" + style + "' style.");
        }

        if (isNotifyEnabled()) {
            // Fire a style updated event
            CommandManager.getInstance().notifyEventListeners(
                    new StyleUpdatedEvent(style, state));
        }
    }

    @Override
    public String getCommandDescription() {
        return getResourceBundle().getString(
                "command.style.edit.removeelement").replaceFirst(
                "oldElement", Matcher.quoteReplacement(element.toString()))
                .replaceFirst("hostState",
                        Matcher.quoteReplacement(state.toString()))
                .replaceFirst("hostStyle",
                        Matcher.quoteReplacement(style.toString()));
    }

}
