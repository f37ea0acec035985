/*
 * Adds a state to a style as an undoable command and makes it the current state. The constructor
 * stores the selection index from before the add. Execute adds the state and selects it by key,
 * while undo removes whichever state is current and returns to the stored index. Undo therefore
 * relies on the new state still being selected when it runs.
 */
package com.bridanor.designer.command.state_manage;

import com.bridanor.designer.command.AbstractCommand;
import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.events.StyleUpdatedEvent;
import com.bridanor.designer.events.SwitchStateEvent;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.states.AbstractState;

import java.util.regex.Matcher;

public class CreateState extends AbstractCommand
{
    private final BaseStyle style;
    private final AbstractState state;
    private final int oldSelectedIndex;

    public CreateState(BaseStyle style, AbstractState state)
    {
        this.style = style;
        this.state = state;
        // Read at construction, so the command should be created just before execute runs.
        this.oldSelectedIndex = style.getCurStateIndex();
    }
    
    @Override
    public void execute()
    {
        style.addState(state);
        // Selecting by key rather than by index finds the state wherever addState placed it.
        style.setCurrentStateKey(state.getStateKey());

        if(isNotifyEnabled()){
            CommandManager.getInstance().notifyEventListeners(
                    new StyleUpdatedEvent(style, state));
            CommandManager.getInstance().notifyEventListeners(
                    new SwitchStateEvent());
        }

        if (LOGGER.isDebugEnabled())
            LOGGER.debug("State '" + state + "' is created in '" + style + "' style.");
    }

    @Override
    public void undo()
    {
        // Removing at the current index works only because execute left the added state selected.
        style.removeState(style.getCurStateIndex());
        // Restores the selection from before the add; for example, if index 2 was current, index 2
        // is current again after the removal.
        style.setCurrentStateIndex(oldSelectedIndex);

        if(isNotifyEnabled()){
            CommandManager.getInstance().notifyEventListeners(
                    new StyleUpdatedEvent(style, state));
            CommandManager.getInstance().notifyEventListeners(
                    new SwitchStateEvent());
        }

        if (LOGGER.isDebugEnabled())
            LOGGER.debug("State '" + state + "' is removed from '" + style + "' style.");
    }

    @Override
    public String getCommandDescription()
    {
        return getResourceBundle().getString("command.state.manage.createstate").replaceFirst(
                "newState", Matcher.quoteReplacement(state.toString())).replaceFirst("hostStyle", Matcher.quoteReplacement(style.toString()));
    }
}
