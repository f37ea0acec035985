package com.bridanor.designer.project;

import com.bridanor.designer.exception.UnlicensedFeatureException;
import com.bridanor.designer.utilities.LoggerUtility;

import java.awt.Component;
import java.util.HashSet;

import org.apache.log4j.Logger;

/**
 * @see ProjectCommand
 */
public abstract class AbstractProjectCommand implements ProjectCommand
{
    private static final Logger LOGGER = LoggerUtility.getLogger();

    /**
     * Constructor
     * 
     * @throws UnlicensedFeatureException
     */
    protected AbstractProjectCommand() throws UnlicensedFeatureException
    {
    }

    /**
     * @see com.bridanor.designer.project.ProjectCommand#execute(Object, Component)
     */
    public void execute(final Object cmdEnv, final Component parentComponent)
    {
        // Each call starts a new thread, so execute returns at once and exeImpl never runs on the
        // caller's thread.
        new Thread()
        {
            public void run()
            {
                exeImpl(cmdEnv, parentComponent);

                // The callback runs on the same worker thread, and only after exeImpl returns
                // normally. An exception from exeImpl ends the thread without it. The field is
                // read here, not when execute was called.
                if (callbackTask != null)
                {
                    callbackTask.run();
                }
            }
        }.start();
    }

    /**
     * Worker to execute the project command in different thread
     * 
     * @param cmdEnv command executed environment
     * @param parentComponent parent swing component of command
     */
    protected abstract void exeImpl(Object cmdEnv, Component parentComponent);

    /**
     * Task run after the command is executed, or <code>null</code> if none
     */
    protected Runnable callbackTask;

    /**
     * Filter all the primitive types and array classes which has primitive element type from
     * specified class array
     * 
     * @param classNames input class array need to be filtered
     * @return filtered class array
     */
    public static final String[] filterExportClasses(String[] classNames)
    {
        // A set drops duplicate names, and the returned order is not the input order.
        HashSet<String> set = new HashSet<String>();

        // A null classNames array throws NullPointerException.
        for (int i = 0; i < classNames.length; i++)
        {
            // Array names start with "[", so this prefix test applies only to non-array names.
            if (classNames[i].startsWith("java.") || classNames[i].startsWith("javax."))
                continue;

            try
            {
                Class<?> c = Class.forName(classNames[i]);

                // An array is reduced to its component type name. An array of primitives
                // contributes nothing.
                if (c.isArray())
                {
                    if (!c.getComponentType().isPrimitive())
                    {
                        set.add(c.getComponentType().getName());
                    }
                }
                else if (!c.isPrimitive())
                {
                    set.add(classNames[i]);
                }
            }
            catch (ClassNotFoundException e)
            {
                // Names that cannot be loaded are logged and left out rather than rethrown.
                LOGGER.warn("Ignored the undefined class: " + classNames[i]);
            }
        }

        return set.toArray(new String[set.size()]);
    }

    /**
     * @see com.bridanor.designer.project.ProjectCommand#setCallbackTask(Runnable)
     */
    public void setCallbackTask(Runnable callbackTask)
    {
        this.callbackTask = callbackTask;
    }

}
