package com.bridanor.designer.command;

import com.bridanor.designer.events.AbstractEventGenerator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Runs the commands, keeps the undo and redo histories and hands the commands' events on to the
 * widgets registered as event listeners.
 */
public class CommandManager extends AbstractEventGenerator
{
    private static final CommandManager INSTANCE = new CommandManager();

    /** Newest first. */
    private final LinkedList<Command> undoCommands = new LinkedList<Command>();
    /** Newest first. */
    private final LinkedList<Command> redoCommands = new LinkedList<Command>();
    private final List<UndoRedoStateListener> undoRedoStateListeners = new ArrayList<UndoRedoStateListener>();
    private boolean processing = false;

    private CommandManager()
    {
    }

    public static CommandManager getInstance()
    {
        return INSTANCE;
    }

    public void acceptCommand(Command command)
    {
        process(command, false);
        undoCommands.addFirst(command);
        redoCommands.clear();
        notifyUndoRedoStateListeners();
    }

    public void undoCommand()
    {
        if (!canUndo())
            return;
        Command command = undoCommands.removeFirst();
        process(command, true);
        redoCommands.addFirst(command);
        notifyUndoRedoStateListeners();
    }

    public void redoCommand()
    {
        if (!canRedo())
            return;
        Command command = redoCommands.removeFirst();
        process(command, false);
        undoCommands.addFirst(command);
        notifyUndoRedoStateListeners();
    }

    public boolean canUndo()
    {
        return !undoCommands.isEmpty();
    }

    public boolean canRedo()
    {
        return !redoCommands.isEmpty();
    }

    public String getCurrentUndoActionDescription()
    {
        return canUndo() ? undoCommands.getFirst().getCommandDescription() : null;
    }

    public String getCurrentRedoActionDescription()
    {
        return canRedo() ? redoCommands.getFirst().getCommandDescription() : null;
    }

    public String[] getUndoableCommandDescriptions()
    {
        return getDescriptions(undoCommands);
    }

    public String[] getRedoableCommandDescriptions()
    {
        return getDescriptions(redoCommands);
    }

    /**
     * The design is saved while no command with a modification is left to undo: at start, after
     * clearUndoRedoRecords(), and when undo comes back to that point.
     */
    public boolean isSaved()
    {
        for (Command command : undoCommands)
            if (command.hasModification())
                return false;
        return true;
    }

    /**
     * True while a command executes, undoes or redoes, so that the selection changes it makes are
     * not taken for new commands.
     */
    public boolean isProcessing()
    {
        return processing;
    }

    public void clearUndoRedoRecords()
    {
        undoCommands.clear();
        redoCommands.clear();
        notifyUndoRedoStateListeners();
    }

    public void addUndoRedoStateListener(UndoRedoStateListener listener)
    {
        undoRedoStateListeners.add(listener);
    }

    /**
     * Executes or undoes the command, processing meanwhile.
     */
    private void process(Command command, boolean undo)
    {
        processing = true;
        try
        {
            if (undo)
                command.undo();
            else
                command.execute();
        }
        finally
        {
            processing = false;
        }
    }

    private static String[] getDescriptions(List<Command> commands)
    {
        String[] descriptions = new String[commands.size()];
        for (int i = 0; i < descriptions.length; i++)
            descriptions[i] = commands.get(i).getCommandDescription();
        return descriptions;
    }

    /**
     * The listeners are Swing widgets, so they are called on the event dispatch thread.
     */
    private void notifyUndoRedoStateListeners()
    {
        Runnable task = new Runnable()
        {
            public void run()
            {
                for (UndoRedoStateListener listener : undoRedoStateListeners)
                    listener.undoRedoStateChanged();
            }
        };
        if (SwingUtilities.isEventDispatchThread())
            task.run();
        else
            SwingUtilities.invokeLater(task);
    }
}
