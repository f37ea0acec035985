/*
 * Swaps one element of a style's current state for another in the same slot, as an undoable
 * command. The constructor captures the state that is current at that time and the old element's
 * index. execute writes the new element into that index and points it at its host style and state,
 * and undo writes the old element back into the same index. Successful changes fire a
 * StyleUpdatedEvent through the CommandManager when notification is enabled.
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
 * Replace a given element with a new one in the given state.
 *
 */
public class UpdateElement extends AbstractCommand {

    private final BaseStyle style;

    private final AbstractState state;

    private final AbstractElement oldElement;

    private final AbstractElement newElement;

    private final int elemIndex;

    /**
     * Instantiates a new update element.
     *
     * @param style the style
     * @param oldElement the old element
     * @param newElement the new element
     */
    public UpdateElement(BaseStyle style, AbstractElement oldElement,
                         AbstractElement newElement) {
        this.style = style;
        this.state = (style == null ? null : style.getCurrentState());
        this.oldElement = oldElement;
        this.newElement = newElement;
        // The slot is located through the old element and fixed here, so both execute and undo
        // address position elemIndex directly. A value of -1 makes both stop without change.
        this.elemIndex = (style == null ? -1
                : state.getElementIndex(oldElement));
    }

    @Override
    public void execute() {
        if (state == null) {
            LOGGER.error("Can not update element since the state is null.");
            return;
        }

        if (elemIndex == -1) {
            LOGGER.error("Can not update element since the index is -1.");
            return;
        }

        state.setElement(elemIndex, newElement);
        // The owner links are set after placing the element so that newElement refers back to the
        // style and state it now sits in. Undo does not reset them, so newElement keeps these
        // links after being swapped out.
        newElement.setOwnerStyle(style);
        newElement.setOwnerState(state);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Element '" + oldElement + "' is updated to '"
                    + newElement + "' element in '" + state + "' state in '"
                    + style + "' style.");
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

        // Only the slot is restored. oldElement's owner fields are not touched here, so it keeps
        // the owners it had before execute.
        state.setElement(elemIndex, oldElement);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Element '" + oldElement + "' is restored in '" + state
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
        // Four placeholders are filled in order, each once. quoteReplacement stops '$' or '\' in
        // the element, state or style text from being read as regex group references.
        return getResourceBundle().getString(
                "command.style.edit.updateelement").replaceFirst(
                "oldElement", Matcher.quoteReplacement(oldElement.toString()))
                .replaceFirst("newElement",
                        Matcher.quoteReplacement(newElement.toString()))
                .replaceFirst("hostState",
                        Matcher.quoteReplacement(state.toString()))
                .replaceFirst("hostStyle",
                        Matcher.quoteReplacement(style.toString()));
    }
}
