package com.bridanor.designer.command;

/**
 * Told when the undo or redo history of the <code>CommandManager</code> changes.
 */
public interface UndoRedoStateListener
{
    void undoRedoStateChanged();
}
