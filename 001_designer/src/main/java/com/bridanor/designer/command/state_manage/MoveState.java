/*
 * Moves one state to a new position inside its style, and moves the selection with it. The
 * original index is looked up at construction. A SelectState command is prepared to switch the
 * current index from that old position to the new one, with its own notifications turned off so
 * that only this command's events reach listeners. Execute reorders the states and then selects;
 * undo reverses both steps in the opposite order.
 */
package com.bridanor.designer.command.state_manage;

import com.bridanor.designer.command.AbstractCommand;
import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.events.StyleUpdatedEvent;
import com.bridanor.designer.events.SwitchStateEvent;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.states.AbstractState;

import java.util.regex.Matcher;

public class MoveState extends AbstractCommand
{
    private final BaseStyle style;
    private final AbstractState state;
    private final int oldIndex;
    private final int newIndex;
    private final SelectState selectCmd;

    public MoveState(BaseStyle style, AbstractState state, int newIndex)
    {
        this.style = style;
        this.state = state;
        // Taken before any reordering, so undo can put the state back where it was.
        this.oldIndex = style.getStateIndex(state);
        this.newIndex = newIndex;
        this.selectCmd = new SelectState(this.style, oldIndex, this.newIndex);
        // Without this the inner command would send its own SwitchStateEvent as well as the one
        // sent below.
        this.selectCmd.setNotifyEnabled(false);
    }

    @Override
    public void execute()
    {
        // Because the state is taken out first, newIndex is applied to the list without the state
        // in it.
        style.removeState(state);
        style.insertState(state, newIndex);
        selectCmd.execute();
        if(isNotifyEnabled()){
            CommandManager.getInstance().notifyEventListeners(
                    new StyleUpdatedEvent(style, state));
            CommandManager.getInstance().notifyEventListeners(
                    new SwitchStateEvent());
        }
        
        if (LOGGER.isDebugEnabled())
            LOGGER.debug("State '" + state + "' is moved to index '" + newIndex + "'.");
    }

    @Override
    public void undo()
    {
        // Selection is restored first, then the state is reinserted at oldIndex, so the current
        // index again points at the moved state's original slot.
        selectCmd.undo();
        style.removeState(state);
        style.insertState(state, oldIndex);
        if(isNotifyEnabled()){
            CommandManager.getInstance().notifyEventListeners(
                    new StyleUpdatedEvent(style, state));
            CommandManager.getInstance().notifyEventListeners(
                    new SwitchStateEvent());
        }

        if (LOGGER.isDebugEnabled())
            LOGGER.debug("State '" + state + "' is moved to index '" + oldIndex + "'.");
    }

    @Override
    public String getCommandDescription()
    {
        return getResourceBundle().getString("command.state.manage.movestate").replaceFirst(
                "moveState", Matcher.quoteReplacement(state.toString())).replaceFirst(
                        "oldIndex", Matcher.quoteReplacement(String.valueOf(oldIndex))).replaceFirst(
                                "newIndex", Matcher.quoteReplacement(String.valueOf(newIndex)));
    }
}
