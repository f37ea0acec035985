/*
 * Moves one element of a style's current state to another position, as an undoable command. The
 * constructor captures the state that is current at that moment and the element's present index,
 * so execute and undo act on that state even if the style later switches state. execute removes
 * the element and reinserts it at newIndex, and undo removes it again and reinserts it at the
 * captured oldIndex. Both end by firing a StyleUpdatedEvent through the CommandManager when
 * notification is enabled.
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
 * Move the element at the given <code>element</code> from its
 * <code>oldIndex</code> to <code>newIndex</code>.
 *
 */
public class MoveElement extends AbstractCommand {

    private final BaseStyle style;

    private final AbstractState state;

    private final AbstractElement element;

    private final int oldIndex;

    private final int newIndex;

    /**
     * Instantiates a new move element.
     *
     * @param style the style
     * @param element the element
     * @param newIndex the new index
     */
    public MoveElement(BaseStyle style, AbstractElement element, int newIndex) {
        this.style = style;
        this.state = (style == null ? null : style.getCurrentState());
        this.element = element;
        // Read once here, so undo relies on no other edit shifting this position between execute
        // and undo. A value of -1 makes both execute and undo stop without change.
        this.oldIndex = (style == null ? -1 : state.getElementIndex(element));
        this.newIndex = newIndex;
    }

    @Override
    public void execute() {
        if (state == null) {
            LOGGER.error("Can not move element since the state is null.");
            return;
        }

        if (oldIndex == -1) {
            LOGGER.error("Can not move element since the old index is -1.");
            return;
        }

        // Checked against the count before removal. With 4 elements the allowed range is 0 to 3,
        // and since removal leaves 3 elements, index 3 is one past the remaining ones. Unlike
        // adding an element, -1 is rejected here.
        if (newIndex <= -1 || newIndex >= state.getElementCount()) {
            LOGGER.error("Can not move element since the new index is out of range: "
                    + newIndex);
            return;
        }

        // Removal is by reference rather than by oldIndex. It must come first so that newIndex
        // refers to the list without the element.
        state.removeElement(element);
        state.addElement(newIndex, element);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Element '" + element + "' is moved from index "
                    + oldIndex + " to index " + newIndex + ".");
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
            LOGGER.error("Can not move element since the state is null.");
            return;
        }

        if (oldIndex == -1) {
            LOGGER.error("Can not move element since the old index is -1.");
            return;
        }

        state.removeElement(element);
        state.addElement(oldIndex, element);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Element '" + element + "' is moved from index "
                    + newIndex + " to index " + oldIndex + ".");
        }

        if (isNotifyEnabled()) {
            // Fire a style updated event
            CommandManager.getInstance().notifyEventListeners(
                    new StyleUpdatedEvent(style, state));
        }
    }

    @Override
    public String getCommandDescription() {
        // Each placeholder word in the bundle text is replaced once. quoteReplacement keeps '$' or
        // '\' in the values from being read as group references by replaceFirst.
        return getResourceBundle().getString("command.style.edit.moveelement")
                .replaceFirst("moveElement",
                        Matcher.quoteReplacement(element.toString()))
                .replaceFirst("oldIndex",
                        Matcher.quoteReplacement(String.valueOf(oldIndex)))
                .replaceFirst("newIndex",
                        Matcher.quoteReplacement(String.valueOf(newIndex)));
    }
}
