package com.bridanor.designer.command;

/**
 * An undoable edit of the design. Redo runs <code>execute()</code> again.
 */
public interface Command
{
    void execute();

    void undo();

    String getCommandDescription();

    /**
     * Whether the command changes the design, so that the project needs saving afterwards.
     */
    boolean hasModification();
}
