/*
 * Removes the state at a given index from a style and keeps the current-state index consistent.
 * The constructor keeps the removed state, its index and the selection from before the removal.
 * Execute adjusts the selection by where the removed index sits relative to the current one. Undo
 * reinserts the state and restores the earlier selection.
 */
package com.bridanor.designer.command.state_manage;

import com.bridanor.designer.command.AbstractCommand;
import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.events.StyleUpdatedEvent;
import com.bridanor.designer.events.SwitchStateEvent;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.states.AbstractState;

import java.util.regex.Matcher;

public class RemoveState extends AbstractCommand
{
    private final BaseStyle style;
    private final AbstractState state;
    private final int stateIndex;
    private final int curStateIndex;

    public RemoveState(BaseStyle style, int stateIndex)
    {
        this.style = style;
        // Holding the state object lets undo reinsert this same instance, and lets the description
        // name it after removal.
        this.state = style.getState(stateIndex);
        this.stateIndex = stateIndex;
        this.curStateIndex = style.getCurStateIndex();
    }

    @Override
    public void execute()
    {
        style.removeState(stateIndex);

        // There are three cases. Removing the selected state falls back to index 0, or to -1 when
        // none remain. Removing an earlier state shifts the selection down by one: with states A,
        // B, C and C current at 2, removing 0 leaves C current at 1. Removing a later state leaves
        // the index alone.
        if (stateIndex == curStateIndex)
        {
            if (style.getStateCount() > 0)
                style.setCurrentStateIndex(0);
            else
            {
                style.setCurrentStateIndex(-1);
                LOGGER.error("Can not set the current state since there is no state in current style.");
            }
        }
        else if(stateIndex < curStateIndex)
            style.setCurrentStateIndex(curStateIndex - 1);
        
        if(isNotifyEnabled()){
            CommandManager.getInstance().notifyEventListeners(
                    new StyleUpdatedEvent(style, state));
            CommandManager.getInstance().notifyEventListeners(
                    new SwitchStateEvent());
        }

        if (LOGGER.isDebugEnabled())
            LOGGER.debug("State '" + state + "' has been removed from '" + style + "'.");
    }

    @Override
    public void undo()
    {
        // put the state back at its original position so the restored index points to the same state
        style.insertState(state, stateIndex);
        // Because the insert above rebuilt the original order, this index points at the same state
        // as before the removal.
        style.setCurrentStateIndex(curStateIndex);
        if(isNotifyEnabled()){
            CommandManager.getInstance().notifyEventListeners(
                    new StyleUpdatedEvent(style, state));
            CommandManager.getInstance().notifyEventListeners(
                    new SwitchStateEvent());
        }

        if (LOGGER.isDebugEnabled())
            LOGGER.debug("State '" + state + "' has been recovered to '" + style + "'.");
    }

    @Override
    public String getCommandDescription()
    {
        return getResourceBundle().getString("command.state.manage.removestate").replaceFirst(
                "removeState", Matcher.quoteReplacement(state.toString())).replaceFirst("hostStyle", Matcher.quoteReplacement(style.toString()));
    }

}
