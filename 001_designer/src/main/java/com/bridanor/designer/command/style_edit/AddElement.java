package com.bridanor.designer.command.style_edit;

import com.bridanor.designer.command.AbstractCommand;
import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.events.StyleUpdatedEvent;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.elements.AbstractElement;
import com.bridanor.designer.synth.states.AbstractState;

import java.util.regex.Matcher;

/**
 * Add an element at the given <code>elemIndex</code>. The
 * <code>elemIndex</code> can be from <b>-1 to the element count of the
 * state</b>.<br>
 *
 */
public class AddElement extends AbstractCommand {

    private BaseStyle style;

    private AbstractState state;

    private AbstractElement element;

    private int elemIndex;

    /**
     * Instantiates a new adds the element.
     *
     * @param style the style
     * @param element the element
     */
    public AddElement(BaseStyle style, AbstractElement element) {
        // Defaults the index to -1, the lowest value execute accepts.
        this(style, element, -1);
    }

    /**
     * Instantiates a new adds the element.
     *
     * @param style the style
     * @param element the element
     * @param elemIndex the elem index
     */
    public AddElement(BaseStyle style, AbstractElement element, int elemIndex) {
        this.style = style;
        // The state is fixed when the command is built, so execute and undo keep acting on it even
        // after the style's current state changes. A null style leaves it null, and then both
        // methods only log.
        this.state = (style == null ? null : style.getCurrentState());
        this.element = element;
        this.elemIndex = elemIndex;
    }

    @Override
    public void execute() {
        if (state == null) {
            LOGGER.error("Can not add element since the state is null.");
            return;
        }

        // The accepted range is -1 through the element count inclusive. With 3 elements, -1, 0, 1,
        // 2 and 3 all pass.
        if (elemIndex < -1 || elemIndex > state.getElementCount()) {
            LOGGER.error("Can not add element since the index is out of range: "
                    + elemIndex);
            return;
        }

        state.addElement(elemIndex, element);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Element '" + element + "' is added.");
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
            LOGGER.error("Can not add element since the state is null.");
            return;
        }

        // Undo removes by element rather than by elemIndex, so it does not depend on where the
        // element was inserted, even when the index was -1.
        state.removeElement(element);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Element '" + element + "' is removed.");
        }

        if (isNotifyEnabled()) {
            // Fire a style updated event
            CommandManager.getInstance().notifyEventListeners(
                    new StyleUpdatedEvent(style, state));
        }
    }

    @Override
    public String getCommandDescription() {
        // replaceFirst treats its second argument as a replacement string, so quoteReplacement
        // keeps any '$' or '\' in a toString value literal. Only the first occurrence of each
        // placeholder is filled.
        return getResourceBundle().getString("command.style.edit.addelement")
                .replaceFirst("newElement",
                        Matcher.quoteReplacement(element.toString()))
                .replaceFirst("hostState",
                        Matcher.quoteReplacement(state.toString()))
                .replaceFirst("hostStyle",
                        Matcher.quoteReplacement(style.toString()));
    }

    public AbstractState getState() {
        return state;
    }

    public BaseStyle getStyle() {
        return style;
    }

    public AbstractElement getElement() {
        return element;
    }

    public int getElemIndex() {
        return elemIndex;
    }
}
