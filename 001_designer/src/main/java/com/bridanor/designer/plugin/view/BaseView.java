package com.bridanor.designer.plugin.view;

import com.bridanor.designer.events.EventListener;
import com.bridanor.designer.plugin.Plugin;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

import org.apache.log4j.Logger;

/**
 * The base view class for all the dockable views. All the plugins
 * that will ask to display their view on one of the border of the framework
 * MUST extends this class.
 */

public abstract class BaseView extends JInternalFrame implements Plugin, EventListener {

    protected static final Logger LOGGER = LoggerUtility.getLogger();

    /**
     * The default path to the view icon. This is the path
     * to <b>ViewBasic32.png</b> built in this framework.
     */
    private static final String DEFAULT_VIEW_ICON_PATH = "/images/ViewBasic32.png";

    /**
     * The plugin resource bundle to support internalization.
     */
    private static ResourceBundle pluginBundle = null;

    /**
     * The owner frame of the view.
     */
    private Frame owner;

    /**
     * The style that is current "selected"
     */
    private BaseStyle curStyle;

    /**
     * The constructor that initializes the frame settings and the frame icon.
     */
    public BaseView() {
        // getPluginID() and getViewIconPath() are called from this constructor. Overrides
        // therefore run before the subclass's own fields are initialized and must not depend on
        // them.
        setTitle(getPluginID());
        setMaximizable(true);
        setResizable(true);
        setClosable(true);
        setIconifiable(true);
        ImageIcon frameIcon = (ImageIcon) getViewIcon();
        if (frameIcon == null) {
            return;
        }
        Image image = frameIcon.getImage();
        Dimension d = new Dimension(20, 20);
        // Keep icon in the correct ratio
        double newY = d.getHeight();
        // Only the height of d is used; the width follows the icon's aspect ratio. A 32 wide, 48
        // high icon gives a ratio of 20/48 ≈ 0.417 and a width of 13.33, truncated to 13.
        double ratio = newY / frameIcon.getIconHeight();
        double newX = ratio * frameIcon.getIconWidth();
        image = image.getScaledInstance((int) newX, (int) newY, Image.SCALE_SMOOTH);
        setFrameIcon(new ImageIcon(image));
    }

    /**
     * Get the internal resource bundle based on the current language encapsulated in the properties file.
     *
     * @return The internal resource bundle.
     */
    private static final ResourceBundle getInternalResourceBundle() {
        String bundleName = BaseView.class.getPackage().getName() + ".resource";
        // The package name becomes a slash-separated base name,
        // com/bridanor/designer/plugin/view/resource, resolved for the language in the
        // global.language setting.
        bundleName = bundleName.replaceAll("\\.", "/");
        return ResourceBundle.getBundle(bundleName, new Locale(MiscUtility.getConfigureProperty("global.language")));
    }

    /**
     * Get the plugin resource bundle. If the resource bundle is <code>null</code>, it will dynamically loaded.
     *
     * @return Return the plugin resource bundle loaded from the properties file.
     */
    protected static ResourceBundle getResourceBundle() {
        // The bundle is loaded once under the class lock and cached in a static field shared by
        // every subclass. All views therefore read this package's bundle, and a later change of
        // global.language is not picked up.
        synchronized (BaseView.class) {
            if (pluginBundle == null) {
                pluginBundle = getInternalResourceBundle();
            }
        }
        return pluginBundle;
    }

    /**
     * This is a utility function that return ImageIcon object.
     *
     * @param iconPath The path to the icon. See <i>getViewIconPath()</i> for more details.
     * @return Icon object, or <code>null</code> if it can not be loaded.
     */
    protected static Icon getIcon(String iconPath) {
        ImageIcon icon = MiscUtility.getIcon(iconPath);
        if (icon != null) {
            return icon;
        } else {
            // A missing icon is logged and reported as null rather than thrown, so getViewIcon()
            // can return null.
            LOGGER.error("Can not load icon for view: " + iconPath);
            return null;
        }
    }

    /**
     * Get the current selected style.
     *
     * @return Return the current selected style.
     */
    public BaseStyle getCurStyle() {
        return curStyle;
    }

    /**
     * Set the current selected style.
     *
     * @param curStyle The current selected style.
     */
    public void setCurStyle(BaseStyle curStyle) {
        this.curStyle = curStyle;
    }

    /**
     * Get the owner frame of the view.
     *
     * @return Return the owner frame that initiates the view.
     */
    public Frame getOwner() {
        return this.owner;
    }

    /**
     * Set the owner frame for plugins.
     *
     * @param owner The owner frame.
     */
    public void setOwner(Frame owner) {
        this.owner = owner;
    }

    /**
     * Get the view icon to be used in the view selection tab.
     *
     * @return The view icon, which can be null if it can not be loaded.
     */
    public Icon getViewIcon() {
        return getIcon(getViewIconPath());
    }

    /**
     * Get the icon path. Override this method if you need to use other icon.
     *
     * @return The view icon for view plugin. The default value is DEFAULT_VIEW_ICON_PATH.
     */
    protected String getViewIconPath() {
        return DEFAULT_VIEW_ICON_PATH;
    }

    /**
     * Whether the view is "visible" by default.
     * By default, all the view plugins are initially visible. The plugin developers
     * can override this function to return <i>false</i> if the view is hidden by default.
     *
     * @return <i>true</i> if the view is visible by default, otherwise, it is <i>false</i>.
     */
    public boolean isVisibleByDefault() {
        return true;
    }

    /**
     * Callback with the object selected by the user.
     * <p/>
     * If the selected object is not what this view interests at, just ignore it.
     *
     * @param selectedObject The selected object by user.
     */
    public abstract void selectObject(Object selectedObject);

    /**
     * Get the plugin description.
     *
     * @return The plugin description.
     */
    public String getPluginDescription() {
        return "This is a plugin that provide view.";
    }

    /**
     * The class name must be returned as <i>plugin()</i>.<i>getClass().getName()</i>
     *
     * @return Plugin class name.
     */
    public String getPluginClassName() {
        // Resolves to the runtime subclass, not BaseView.
        return this.getClass().getName();
    }

    /**
     * Return the plugin type.
     *
     * @return The plugin type that fits to view_plugin.
     * @see PluginType
     */
    public PluginType getPluginType() {
        return PluginType.VIEW_PLUGIN;
    }
}
