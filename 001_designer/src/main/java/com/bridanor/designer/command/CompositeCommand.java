/*
 * Groups several commands into one entry of the undo history. Execute runs the children in array
 * order and then the execute task. Undo runs them in reverse order, so each child sees the state
 * its own execute left, and then runs the undo task. A single event, when given and notification
 * is on, goes out after either pass. The children still send their own events unless their flag
 * was turned off.
 */
package com.bridanor.designer.command;

import com.bridanor.designer.events.AbstractEvent;

/**
 * Runs several commands as one undo step, with an optional task after them and one event at the
 * end.
 */
public class CompositeCommand extends AbstractCommand
{
    private final AbstractCommand[] commands;
    private final AbstractEvent event;
    private final String description;
    private Runnable executeTask;
    private Runnable undoTask;

    public CompositeCommand(AbstractCommand[] commands, AbstractEvent event, String description)
    {
        this.commands = commands;
        this.event = event;
        this.description = description;
    }

    public void setExecuteTask(Runnable executeTask)
    {
        this.executeTask = executeTask;
    }

    public void setUndoTask(Runnable undoTask)
    {
        this.undoTask = undoTask;
    }

    @Override
    public void execute()
    {
        for (int i = 0; i < commands.length; i++)
            commands[i].execute();
        if (executeTask != null)
            executeTask.run();
        if (event != null && isNotifyEnabled())
            CommandManager.getInstance().notifyEventListeners(event);
    }

    @Override
    public void undo()
    {
        for (int i = commands.length - 1; i >= 0; i--)
            commands[i].undo();
        if (undoTask != null)
            undoTask.run();
        if (event != null && isNotifyEnabled())
            CommandManager.getInstance().notifyEventListeners(event);
    }

    @Override
    public String getCommandDescription()
    {
        return description;
    }

    @Override
    public boolean hasModification()
    {
        // The group counts as a modification if any child is one, so a group made only of
        // selections leaves the design saved.
        for (int i = 0; i < commands.length; i++)
            if (commands[i].hasModification())
                return true;
        return false;
    }
}
