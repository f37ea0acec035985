/*
 * Starts a new design in a SwingComponentTree environment. If CommandManager reports unsaved work,
 * the user must confirm first. The new design then comes either from a configured template
 * resource, loaded through ProjectLoadCommand under the untitled title, or from an empty
 * SwingComponentTreeModel installed on the event thread. exeImpl is called from the thread that
 * AbstractProjectCommand.execute starts, so all tree changes are posted back to Swing.
 */
package com.bridanor.designer.project;

import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.events.InitializedEvent;
import com.bridanor.designer.events.SwitchStyleEvent;
import com.bridanor.designer.exception.UnlicensedFeatureException;
import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;
import com.bridanor.designer.widgets.component_tree.model.SwingComponentTreeModel;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Implementation of project command to start a new design.
 * 
 */
public class ProjectNewCommand extends AbstractProjectCommand
{
    private static final ResourceBundle bundle = MiscUtility.getResourceBundle();
    private static final Logger logger = LoggerUtility.getLogger();

    public ProjectNewCommand() throws UnlicensedFeatureException 
    {
        super();
    }

    /**
     * Runs on the worker thread started by execute; any environment other than a
     * SwingComponentTree only logs an error and changes nothing.
     */
    @Override
    protected void exeImpl(Object cmdEnv, Component parentComponent)
    {
        if (cmdEnv instanceof SwingComponentTree)
        {
            final CommandManager cmdMgr = CommandManager.getInstance();
            // s records whether current work may be discarded; a saved project proceeds without a
            // prompt.
            boolean s = false;
            if (!cmdMgr.isSaved())
            {
                StringBuilder message = new StringBuilder();
                message.append("<html>");
                message.append("<p>");
                message.append(bundle.getString("project.command.prompt.datalost.for.new"));
                message.append("</p>");
                message.append("<p>");
                message.append(bundle.getString("project.command.prompt.datalost"));
                message.append("</p>");
                message.append("</html>");

                int answer = JOptionPane.showConfirmDialog(parentComponent, message.toString(),
                    bundle.getString("global.text.confirm"), JOptionPane.YES_NO_OPTION);
                // Choosing No or closing the dialog leaves s false, so the current design stays
                // untouched.
                s = answer == JOptionPane.YES_OPTION;
            }
            else
            {
                s = true;
            }

            if (s)
            {
                boolean useTemplate=false;
                try
                {
                    // parseBoolean gives true only for "true" in any case, and false for null or
                    // any other text; an exception while reading the setting is logged and leaves
                    // templates off.
                    useTemplate=Boolean.parseBoolean(MiscUtility.getConfigureProperty("template.usage"));
                } 
                catch (Exception e) 
                {
                    logger.warn(e);
                }
                String templatePath=MiscUtility.getConfigureProperty("template.path");
                InputStream is = null;
                if (templatePath == null)
                    is = null;
                else
                  is = getClass().getResourceAsStream(templatePath);
                if (is==null)
                  logger.warn("Can not find the template, please check the template path: " + templatePath);
                // The template is used only when it is enabled and the resource was found; the
                // open stream is handed to ProjectLoadCommand and is not closed here.
                if (useTemplate && is!=null)
                {
                  try
                  {
                    ProjectLoadCommand pl=new ProjectLoadCommand();
                    pl.setTitle(bundle.getString("global.text.untitled"));
                    pl.setStream(is);
                    pl.execute(cmdEnv,parentComponent);
                  } 
                  catch (UnlicensedFeatureException e)
                  {
                     logger.warn("Can not load the template: "+e);
                  }
                }
                else
                {
                  // In the empty-model path any stream that was opened goes unused, so it is
                  // closed to release it.
                  if (is != null)
                  {
                    try
                    {
                      is.close();
                    }
                    catch (IOException e)
                    {
                      logger.warn(e);
                    }
                  }
                  final SwingComponentTree tree = (SwingComponentTree) cmdEnv;
                  final SwingComponentTreeModel newModel = new SwingComponentTreeModel();
                  // Posted to the event dispatch thread because this method runs on the command's
                  // own worker thread.
                  SwingUtilities.invokeLater(new Runnable()
                  {
                    @Override
                    public void run()
                    {
                        // Holding the tree's lock keeps the model swap and its notifications
                        // together for other code that synchronizes on the same tree.
                        synchronized(tree)
                        {
                            tree.setModel(newModel); 
                            // Listeners first learn the new root style, then get InitializedEvent,
                            // which SynthCollection.handleEvent answers by rebuilding its indexes;
                            // undo records are cleared last so the reset cannot be undone.
                            cmdMgr.notifyEventListeners(
                              new SwitchStyleEvent(newModel.getRootNode().getStyle(),null));
                            cmdMgr.notifyEventListeners(new InitializedEvent());
                            cmdMgr.clearUndoRedoRecords(); 
                        }
                    }    
                  });
                }
            }
        }
        else
        {
            logger.error("Project 'new' command environment incorrect.");
        }
    }
}
