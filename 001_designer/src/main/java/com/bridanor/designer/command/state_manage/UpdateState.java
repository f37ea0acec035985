/*
 * Replaces one state of a style with another and selects the replacement; undo swaps them back.
 * Both state objects are kept, so execute and undo mirror each other. Each calls replaceState with
 * the pair in one order, then selects by the key of whichever state is now in the style.
 */
package com.bridanor.designer.command.state_manage;

import com.bridanor.designer.command.AbstractCommand;
import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.events.StyleUpdatedEvent;
import com.bridanor.designer.events.SwitchStateEvent;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.states.AbstractState;

import java.util.regex.Matcher;

public class UpdateState extends AbstractCommand
{
    private final BaseStyle style;
    private final AbstractState oldState;
    private final AbstractState newState;

    public UpdateState(BaseStyle style, AbstractState oldState, AbstractState newState)
    {
        this.style = style;
        this.oldState = oldState;
        this.newState = newState;
    }
    
    @Override
    public void execute()
    {
        style.replaceState(oldState, newState);
        // Selecting by the new state's key keeps the edited state current even if its key differs
        // from the old one.
        style.setCurrentStateKey(newState.getStateKey());

        if(isNotifyEnabled()){
            CommandManager.getInstance().notifyEventListeners(
                    new StyleUpdatedEvent(style, newState));
            CommandManager.getInstance().notifyEventListeners(
                    new SwitchStateEvent());
        }
        if (LOGGER.isDebugEnabled())
            LOGGER.debug("State '" + oldState + "' is updated to '" + newState + "' state.");
    }

    @Override
    public void undo()
    {
        style.replaceState(newState, oldState);
        // Uses the old state's key, since the replacement's key may differ from it.
        style.setCurrentStateKey(oldState.getStateKey());

        if(isNotifyEnabled()){
            CommandManager.getInstance().notifyEventListeners(
                    new StyleUpdatedEvent(style, oldState));
            CommandManager.getInstance().notifyEventListeners(
                    new SwitchStateEvent());
        }
        if (LOGGER.isDebugEnabled())
            LOGGER.debug("State '" + newState + "' is restored to '" + oldState + "' state.");
    }

    @Override
    public String getCommandDescription()
    {
        // The template's "oldState" placeholder is filled before "newState". quoteReplacement
        // keeps any '$' and '\' in the state text literal.
        return getResourceBundle().getString("command.state.manage.updatestate").replaceFirst(
                "oldState", Matcher.quoteReplacement(oldState.toString())).replaceFirst("newState", Matcher.quoteReplacement(newState.toString()));
    }

}
