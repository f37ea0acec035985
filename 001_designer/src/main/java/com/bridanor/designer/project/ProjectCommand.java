package com.bridanor.designer.project;

import java.awt.Component;

/**
 * Interface representing a command used to execute project related operation
 * 
 */
public interface ProjectCommand
{
    /**
     * Execute the command
     * 
     * @param cmdEnv command executed environment, usually is a swing component
     * @param parentComponent parentComponent of command, or <code>null</code> if no parent
     *                component needed.
     */
    public void execute(Object cmdEnv, Component parentComponent);

    /**
     * Set the task to run as callback after command is executed.
     * 
     * @param callbackTask task run after command executed, <code>null</code> if no callback task
     *                needed
     */
    public void setCallbackTask(Runnable callbackTask);
}
