/*
 * Loads the application's help from JavaHelp jar files in the project's "doc" folder and exposes
 * it as one eagerly built singleton. The constructor collects every jar in that folder into a
 * single class loader, looks up each module's help set inside it and merges the sets that load
 * into one, from which a single help broker is created. initHelpWindow then sets up the help
 * window's position, size, owner and icon, and the getters hand out cached context-help listeners
 * tied to that broker.
 */
package com.bridanor.designer.widgets.help;

import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.WindowPresentation;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * The manager class for user guide.
 * 
 */
public class DocumentManager {

    private static final Logger LOGGER = LoggerUtility.getLogger();

    private static final ImageIcon HELP_ICON = MiscUtility.getIcon("/images/Help16.png");
    /**
     * Declared after LOGGER and HELP_ICON so both are already initialized when the constructor
     * runs and logs.
     */
    private static final DocumentManager INSTANCE = new DocumentManager();

    /**
     * The first help set that loads becomes this master set; every later one is merged into it.
     */
    private HelpSet helpSet;
    private HelpBroker helpBroker;

    private CSH.DisplayHelpFromSource actionListenerForSource;
    private CSH.DisplayHelpFromFocus actionListenerForFocus;
    private CSH.DisplayHelpAfterTracking actionListenerForTracking;
    
    private DocumentManager () {
        try {
            // For a project path such as /opt/app this yields /opt/app + separator + "doc".
            StringBuilder builder = new StringBuilder();
            builder.append(MiscUtility.getProjectPath());
            builder.append(File.separatorChar);
            builder.append("doc");
            String path = builder.toString();
            
            File docFolder = new File(path);
            // When the folder is missing, helpSet and helpBroker stay null.
            if (!(docFolder.exists() && docFolder.isDirectory())) {
                LOGGER.error("The document folder is not correct.");
                return;
            }
            
            String[] files = docFolder.list();
            ArrayList<URL> jarURLs = new ArrayList<URL>();
            ArrayList<String> moduleNames = new ArrayList<String>();
            for (int i = 0; i < files.length; i++) {
                StringBuilder jarPath = new StringBuilder();
                jarPath.append(path);
                jarPath.append(File.separatorChar);
                jarPath.append(files[i]);
                File file = new File(jarPath.toString());
                // Only entries whose extension is "jar", in any letter case, are collected; each
                // one's name becomes a module name used to locate its help set.
                if (ValueUtility.getExtension(file).equalsIgnoreCase("jar")) {
                    jarURLs.add(file.toURL());
                    moduleNames.add(ValueUtility.getName(file));
                }
            }
            
            // One loader covers all collected jars, so every module lookup below searches them
            // together.
            ClassLoader loader = new URLClassLoader((URL[]) jarURLs.toArray(new URL[jarURLs.size()]));
            
            URL url = null;
            for (int i = 0, n = moduleNames.size(); i < n; i++) {
                url = HelpSet.findHelpSet(loader,  moduleNames.get(i) + "/doc.hs");
                if (url != null) {
                    try {
                        if (helpSet == null) {
                            helpSet = new HelpSet(loader, url);
                        } else {
                            helpSet.add(new HelpSet(loader, url));
                        }
                    } catch (Exception e) {
                        LOGGER.error(e);
                    }
                    
                } else {
                    LOGGER.error("Can not find the help set: " + moduleNames.get(i) + "/doc.hs");
                }
            }
            
            // The broker exists only if at least one help set loaded; otherwise it stays null for
            // the object's lifetime.
            if (helpSet != null) {
                helpBroker = helpSet.createHelpBroker();
            } else {
                LOGGER.error("No help set is found.");
            }
        } catch (Exception e) {
            LOGGER.error(e);
        }
    }

    public static DocumentManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing unless the broker is a DefaultHelpBroker; the window is placed at the top-left
     * corner, sized 1024x768, and tied to the given window.
     */
    public void initHelpWindow(Window activationWindow) {
        if (helpBroker instanceof DefaultHelpBroker) {
            WindowPresentation helpWindowPresentation = ((DefaultHelpBroker) helpBroker).getWindowPresentation();
            helpWindowPresentation.setLocation(new Point(0, 0));
            helpWindowPresentation.setSize(new Dimension(1024, 768));
            helpWindowPresentation.setActivationWindow(activationWindow);
            Window helpFrame = helpWindowPresentation.getHelpWindow();
            // The help icon is applied only when the presentation's window is a JFrame.
            if (helpFrame instanceof JFrame) {
                ((JFrame) helpFrame).setIconImage(HELP_ICON.getImage());
            }
        }
    }

    public ActionListener getActionListenerForSource() {
        if (actionListenerForSource == null) {
            // Without a broker a new no-op listener is returned on each call and nothing is
            // cached, since the broker never changes afterwards.
            if (helpBroker == null) {
                return new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                    }
                };
            }
            actionListenerForSource = new CSH.DisplayHelpFromSource(helpBroker);
        }
        return actionListenerForSource;
    }

    /**
     * Created on first call and reused afterwards; it shows help for the component that has
     * keyboard focus.
     */
    public ActionListener getActionListenerForFocus() {
        if (actionListenerForFocus == null) {
            actionListenerForFocus = new CSH.DisplayHelpFromFocus(helpBroker);
        }
        return actionListenerForFocus;
    }

    /**
     * Created on first call and reused; it lets the user click a component and then shows that
     * component's help.
     */
    public ActionListener getActionListenerForTracking() {
        if (actionListenerForTracking == null) {
            actionListenerForTracking = new CSH.DisplayHelpAfterTracking(helpBroker);
        }
        return actionListenerForTracking;
    }
}
