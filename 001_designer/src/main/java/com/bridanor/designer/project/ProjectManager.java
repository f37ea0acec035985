package com.bridanor.designer.project;

import com.bridanor.designer.exception.UnlicensedFeatureException;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.usage.SubmitDialog;
import com.bridanor.designer.widgets.web.UrlAccess;

import java.awt.Component;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Class to manage project related behaviors.
 * 
 */
public class ProjectManager
{
    private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();
    /**
     * Singleton instance
     */
    private static final ProjectManager INSTANCE = new ProjectManager();

    /**
     * Command id used to create new project.
     */
    public static final String PROJECT_NEW_COMMAND = "new";

    /**
     * Command id used to load existed project.
     */
    public static final String PROJECT_LOAD_COMMAND = "load";

    /**
     * Command id used to save current project.
     */
    public static final String PROJECT_SAVE_COMMAND = "save";

    /**
     * Command id used to save current project to a specified location.
     */
    public static final String PROJECT_SAVEAS_COMMAND = "saveas";

    /**
     * Command id used to import.
     */
    public static final String PROJECT_IMPORT_COMMAND = "import";

    /**
     * Command id used to export Synth style.
     */
    public static final String PROJECT_EXPORT_COMMAND = "export";

    /**
     * Command id for add-ons.
     */
    public static final String PROJECT_ADDONS_COMMAND = "addons";

    /**
     * Private constructor of singleton pattern.
     */
    private ProjectManager()
    {
    }

    /**
     * Get the singleton instance.
     * 
     * @return singleton instance of ProjectManager
     */
    public static ProjectManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Execute the command with given command id, command will be executed in separate thread.
     * 
     * @param commandId id of command to run
     * @param cmdEnv command executed environment, usually is a swing component
     * @param parentComponent parentComponent of command, or <code>null</code> if no parent
     *                component needed.
     */
    public final void executeCommand(String commandId, Object cmdEnv, Component parentComponent)
    {
        executeCommand(commandId, cmdEnv, parentComponent, null);
    }

    /**
     * Execute the command with given command id, command will be executed in separate thread.
     * 
     * @param commandId id of command to run
     * @param cmdEnv command run environment
     * @param parentComponent parentComponent of command
     * @param callbackTask task run after command executed
     */
    public final void executeCommand(String commandId, Object cmdEnv, Component parentComponent,
        Runnable callbackTask)
    {
        // Any failure to obtain the command is reported as an unlicensed feature and ends in the
        // dialog below. Nothing is thrown to the caller.
        try
        {
            // A new command instance, and a new class loader, is created on every call, so a
            // callback never carries over between calls.
            ProjectCommand projectCommand = getProjectCommand(commandId);

            if (callbackTask != null)
            {
                projectCommand.setCallbackTask(callbackTask);
            }

            // execute starts its own thread, so this returns before the command finishes.
            projectCommand.execute(cmdEnv, parentComponent);
        }
        catch (UnlicensedFeatureException unlicensedFeatureException)
        {
            Object[] options = { BUNDLE.getString("mainframe.prompt.option.buy"),
                BUNDLE.getString("mainframe.prompt.option.activate"),
                BUNDLE.getString("global.text.cancel") };
            // With custom options the dialog returns the index of the chosen option. 0 (buy)
            // equals YES_OPTION and 1 (activate) equals NO_OPTION. Cancel (2) or closing the
            // dialog (CLOSED_OPTION) does nothing.
            int choice = JOptionPane.showOptionDialog(parentComponent,
                BUNDLE.getString("mainframe.prompt.unlicensed.feature"),
                BUNDLE.getString("mainframe.prompt.unlicensed.feature.title"),
                JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
            if (choice == JOptionPane.YES_OPTION)
            {
                // Opens the address produced by MiscUtility.calcSec from this literal.
                UrlAccess.visitURL(MiscUtility.calcSec(
                    "wkko%00hhh1z~lfqkw1|pr0omp{j|kl0Sppt^q{Yzzs[zlvxqzm0Ojm|w~lz1wkr"));
            }
            else if (choice == JOptionPane.NO_OPTION)
            {
                new SubmitDialog().setVisible(true);
            }
            // The command never runs, so the callback that it would have run runs here.
            if (callbackTask != null)
            {
                callbackTask.run();
            }
        }
    }

    /**
     * Get the command instance for specified command id.
     * 
     * @param commandId command id need to get instance for
     * @return command instance
     * @throws UnlicensedFeatureException threw out if required feature is not permitted
     */
    private ProjectCommand getProjectCommand(String commandId) throws UnlicensedFeatureException
    {
        try
        {
            // The command classes are loaded from this file under the lib path, its name given by
            // MiscUtility.calcSec.
            File file = new File(
                MiscUtility.getLibPath() + MiscUtility.calcSec("0~{{pq1u~m"));

            // The parent is this class's loader. With the usual parent-first delegation, a command
            // class already visible there comes from the parent, and the file only supplies
            // classes the parent cannot find.
            @SuppressWarnings("resource")
            ClassLoader cl = new URLClassLoader(new URL[] { file.toURL() },
                getClass().getClassLoader());

            Class<?> c = null;
            // These are separate if statements, not else-if, but the ids are distinct, so at most
            // one matches. Matching ignores case, so "NEW" also selects the new command.
            if (commandId.equalsIgnoreCase(PROJECT_NEW_COMMAND))
            {
                c = cl.loadClass("com.bridanor.designer.project.ProjectNewCommand");
            }
            if (commandId.equalsIgnoreCase(PROJECT_LOAD_COMMAND))
            {
                c = cl.loadClass("com.bridanor.designer.project.ProjectLoadCommand");
            }
            if (commandId.equalsIgnoreCase(PROJECT_SAVE_COMMAND))
            {
                c = cl.loadClass("com.bridanor.designer.project.ProjectSaveCommand");
            }
            if (commandId.equalsIgnoreCase(PROJECT_SAVEAS_COMMAND))
            {
                c = cl.loadClass("com.bridanor.designer.project.ProjectSaveAsCommand");
            }
            if (commandId.equalsIgnoreCase(PROJECT_IMPORT_COMMAND))
            {
                c = cl.loadClass("com.bridanor.designer.project.ProjectImportCommand");
            }
            if (commandId.equalsIgnoreCase(PROJECT_EXPORT_COMMAND))
            {
                c = cl.loadClass("com.bridanor.designer.project.ProjectExportCommand");
            }

            // An id with no branch above, including PROJECT_ADDONS_COMMAND, leaves c null. The
            // NullPointerException here is caught below and becomes UnlicensedFeatureException.
            return (ProjectCommand) c.newInstance();
        }
        catch (Exception e)
        {
            // The cause is dropped, so load, instantiation and cast failures all look alike to the
            // caller.
            throw new UnlicensedFeatureException();
        }
    }
}
