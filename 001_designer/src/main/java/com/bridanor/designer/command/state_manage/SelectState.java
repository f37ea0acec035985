/*
 * Changes which state of a style is current, by index, as an undoable command; MoveState also
 * nests one. Both indexes come from the caller. The description is fixed at construction from the
 * state that is at the new index at that moment.
 */
package com.bridanor.designer.command.state_manage;

import com.bridanor.designer.command.AbstractCommand;
import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.events.SwitchStateEvent;
import com.bridanor.designer.plugin.style.BaseStyle;

import java.util.regex.Matcher;

public class SelectState extends AbstractCommand
{
    private final BaseStyle style;
    private final int oldSelectedIndex;
    private final int newSelectedIndex;
    private final String stateDesc;

    public SelectState(BaseStyle style, int oldSelectedIndex, int newSelectedIndex)
    {
        this.style = style;
        this.oldSelectedIndex = oldSelectedIndex;
        this.newSelectedIndex = newSelectedIndex;
        // Evaluated once here, so later reordering does not change the text shown for this
        // command.
        this.stateDesc = style.getState(newSelectedIndex).toString();
    }

    @Override
    public void execute()
    {
        this.style.setCurrentStateIndex(newSelectedIndex);
        if(isNotifyEnabled())
            CommandManager.getInstance().notifyEventListeners(new SwitchStateEvent());

        if (LOGGER.isDebugEnabled())
            LOGGER.debug("<Switch State> Switch to " + style.getCurrentState().toString());
    }

    @Override
    public void undo()
    {
        this.style.setCurrentStateIndex(oldSelectedIndex);
        if(isNotifyEnabled())
            CommandManager.getInstance().notifyEventListeners(new SwitchStateEvent());
    }

    @Override
    public String getCommandDescription()
    {
        return getResourceBundle().getString("command.state.manage.selectstate").replaceFirst(
                "newState", Matcher.quoteReplacement(stateDesc));
    }

    @Override
    public boolean hasModification()
    {
        // Returns false because execute and undo change only the current index, not the style's
        // states.
        return false;
    }
}
