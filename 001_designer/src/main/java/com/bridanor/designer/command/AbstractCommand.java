package com.bridanor.designer.command;

import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Base of the commands: a logger, the designer's bundle for the descriptions, and the flag that
 * lets a command send its events or leave them to the command that runs it.
 */
public abstract class AbstractCommand implements Command
{
    protected static final Logger LOGGER = LoggerUtility.getLogger();

    private boolean notifyEnabled = true;

    protected static ResourceBundle getResourceBundle()
    {
        return MiscUtility.getResourceBundle();
    }

    public boolean isNotifyEnabled()
    {
        return notifyEnabled;
    }

    public void setNotifyEnabled(boolean notifyEnabled)
    {
        this.notifyEnabled = notifyEnabled;
    }

    @Override
    public boolean hasModification()
    {
        return true;
    }
}
