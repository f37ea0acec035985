/*
 * Keeps a process-wide registry of plugins, grouped by PluginType and keyed by plugin ID, with one
 * cached instance per class name. The private constructor creates the four groups and registers
 * the default style. It then either hands itself to a web-start loader through reflection or scans
 * the lib/plugins jars, whose manifests give each jar's type and version. Registering a class
 * instantiates it through getPlugin so that its ID can be read; the query methods return IDs and
 * class names in registration order.
 */
package com.bridanor.designer.plugin;

import com.bridanor.designer.plugin.Plugin.PluginType;
import com.bridanor.designer.plugin.preview.BasePreview;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.plugin.view.BaseView;
import com.bridanor.designer.plugin.wizard.BaseWizard;
import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.log4j.Logger;

public class PluginManager {
  protected static final Logger LOGGER = LoggerUtility.getLogger();
  /**
   * Declared after LOGGER so the logger is set before the constructor, which logs, runs; during
   * construction getInstance() still returns null, so loaders must use the reference they are
   * passed.
   */
  private static final PluginManager INSTANCE = new PluginManager();

  public static PluginManager getInstance() {
    return INSTANCE;
  }

  /**
   * Guarded by the PluginManager monitor; the inner maps are LinkedHashMaps, so ID order follows
   * registration order.
   */
  private final Map<PluginType, Map<String, String>> PLUGIN_GROUPS = new HashMap<PluginType, Map<String, String>>();
  private final Map<String, Plugin> PLUGIN_INSTANCES = new HashMap<String, Plugin>();
  /**
   * Maps "/lib/plugins/<jar>" to that jar's Plugin-Version, in scan order.
   */
  private final Map<String, Double> pluginVersion = new LinkedHashMap<String, Double>();

  private PluginManager() {
    this.addPluginGroup(PluginType.STYLE_PLUGIN);
    this.addPluginGroup(PluginType.VIEW_PLUGIN);
    this.addPluginGroup(PluginType.PREVIEW_PLUGIN);
    this.addPluginGroup(PluginType.WIZARD_PLUGIN);
    this.addPluginRecord(PluginType.STYLE_PLUGIN, "com.bridanor.designer.synth.style.DefaultStyle");

    if (MiscUtility.isLaunchedViaWebStart()) {
      try {
        // loadPlugins is looked up as a static method taking this manager and invoked with a null
        // receiver; on any failure the error is logged and no jar scan happens.
        Class.forName("com.bridanor.designer.webstart.WebStartUtil").getDeclaredMethod("loadPlugins", PluginManager.class).invoke(null, this);
      } catch (Exception e) {
        LOGGER.error(e.getMessage(), e);
      }
    } else {
      this.pluginsLoading();
    }
  }

  private final void pluginsLoading() {
    File f = new File(MiscUtility.getProjectPath() + "/lib/plugins");
    if (!f.isDirectory()) {
      return;
    } // if directory is not exists
    String[] jars = f.list(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String name) {
        // Accepts names ending in .jar in any case, e.g. "Extra.JAR"; names of three characters or
        // fewer give an empty suffix and are rejected.
        String suffix = name.length() > 3 ? name.substring(name.length() - 4) : "";
        if (suffix.equalsIgnoreCase(".jar")) {
          return true;
        } else {
          return false;
        }
      }
    });
    for (int i = 0; i < jars.length; i++) {
      try {
        File jarFile = new File(f, jars[i]);
        JarFile jar = new JarFile(jarFile);
        try {
        Manifest mf = jar.getManifest();
        if (mf != null) {
          Attributes atts = mf.getMainAttributes();
          String pluginPath = "/lib/plugins/" + jars[i];
          String version = atts.getValue("Plugin-Version");
          // A missing or non-numeric Plugin-Version leaves 0.0; a missing one goes through
          // parseDouble(""), so it also logs a warning.
          double d = 0.00d;
          try {
            d = Double.parseDouble(version == null ? "" : version);
          } catch (NumberFormatException error) {
            LOGGER.warn(error);
          }
          // Recorded before the type is checked, so jars with a bad or missing Plugin-Type still
          // appear in the version list.
          pluginVersion.put(pluginPath, d);
          String type = atts.getValue("Plugin-Type");
          if (type != null) {
            if (type.equalsIgnoreCase("Preview")) {
              this.loadPlugins(jar, PluginType.PREVIEW_PLUGIN);
            } else if (type.equalsIgnoreCase("Style")) {
              this.loadPlugins(jar, PluginType.STYLE_PLUGIN);
            } else if (type.equalsIgnoreCase("View")) {
              this.loadPlugins(jar, PluginType.VIEW_PLUGIN);
            } else if (type.equalsIgnoreCase("Wizard")) {
              this.loadPlugins(jar, PluginType.WIZARD_PLUGIN);
            } else {
              LOGGER.error("The plugin type '" + type + "' is not valid. " + jarFile);
            }
          } else {
            LOGGER.error("The manifest has no plugin type information. " + jarFile);
          }
        } else {
          LOGGER.error("The jar file has no manifest. " + jarFile);
        }
        } finally {
          // Closed in finally, so a failure while reading the manifest or registering still
          // releases the jar; an IOException skips only this jar.
          jar.close();
        }
      } catch (IOException e) {
        LOGGER.error("Meet error when loading jar file: " + jars[i]);
      }
    }
  }

  private final void loadPlugins(JarFile jar, PluginType type) {
    Enumeration<JarEntry> entries = jar.entries();
    while (entries.hasMoreElements()) {
      JarEntry entry = entries.nextElement();
      String name = entry.getName();
      if (name.endsWith(".class")) {
        // Strips ".class" and turns path separators into dots, e.g. "com/x/Foo.class" becomes
        // "com.x.Foo"; nested classes such as Foo$1 are tried too.
        String className = name.substring(0, name.length() - 6).replace("/", ".");
        try {
          // Class.forName uses this class's loader and initializes the class, so entries that
          // loader cannot reach are logged as ClassNotFoundException and skipped.
          Class clazz = Class.forName(className);
          if (Plugin.class.isAssignableFrom(clazz)) {
            Class base = null;
            switch (type) {
            case PREVIEW_PLUGIN:
              base = BasePreview.class;
              break;
            case STYLE_PLUGIN:
              base = BaseStyle.class;
              break;
            case VIEW_PLUGIN:
              base = BaseView.class;
              break;
            case WIZARD_PLUGIN:
              base = BaseWizard.class;
              break;
            }
            // A class implementing Plugin is registered only if it also extends the base class for
            // the type declared in the jar's manifest.
            if (base.isAssignableFrom(clazz)) {
              if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Registering " + type + ": " + className);
              }
              this.addPluginRecord(type, className);
            } else {
              LOGGER.error("The plugin class '" + className + "' has error type, it should be " + type);
            }
          }
        } catch (ClassNotFoundException e) {
          LOGGER.error(e);
        }
      }
    }
    return;
  }

  /**
   * Creates and caches the instance on the first request; a failed creation is not cached, so
   * later calls retry and return null again.
   */
  public final Plugin getPlugin(String className) {
    synchronized (PLUGIN_INSTANCES) {
      if (!PLUGIN_INSTANCES.containsKey(className)) {
        Plugin plugin = createPluginInstance(className);
        if (plugin != null) {
          PLUGIN_INSTANCES.put(className, plugin);
        }
      }
      return PLUGIN_INSTANCES.get(className);
    }
  }

  /**
   * Needs an accessible no-argument constructor; failures to find, create or access the class are
   * logged and give null, while exceptions thrown by the constructor itself are not caught here.
   */
  public final Plugin createPluginInstance(String className) {
    try {
      Object obj = Class.forName(className).newInstance();
      if (obj instanceof Plugin) {
        Plugin plugin = (Plugin) obj;
        return plugin;
      } else {
        LOGGER.error("The class " + className + " is not a plugin");
      }
    } catch (ClassNotFoundException e) {
      LOGGER.error("The class " + className + " not found in classpath.");
    } catch (InstantiationException e) {
      LOGGER.error("Can not create instance for class " + className);
    } catch (IllegalAccessException e) {
      LOGGER.error("Can not access class " + className);
    }
    return null;
  }

  private final void addPluginGroup(PluginType type) {
    Map<String, String> group = new LinkedHashMap<String, String>();
    synchronized (this) {
      PLUGIN_GROUPS.put(type, group);
    }
  }

  /**
   * Takes this monitor and then PLUGIN_INSTANCES inside getPlugin, so that lock order must be
   * kept. The key is the instance's own ID, so a second class with the same ID replaces the first
   * class name but keeps its original position.
   */
  public final void addPluginRecord(PluginType type, String className) {
    synchronized (this) {
      Map<String, String> group = PLUGIN_GROUPS.get(type);
      if (group != null) {
        Plugin plugin = this.getPlugin(className);
        if (plugin != null) {
          group.put(plugin.getPluginID(), className);
        }
      } else {
        LOGGER.error("Can not find the plugin group for " + type);
      }
    }
  }

  /**
   * IDs come back in registration order, matching the order of getClassNamesFromPluginType.
   */
  public String[] getIDsFromPluginType(PluginType type) {
    synchronized (this) {
      Map<String, String> group = PLUGIN_GROUPS.get(type);
      if (group != null) {
        return group.keySet().toArray(new String[group.keySet().size()]);
      } else {
        LOGGER.error("Can not find the plugin group for " + type);
        return new String[0];
      }
    }

  }

  public String[] getClassNamesFromPluginType(PluginType type) {
    synchronized (this) {
      Map<String, String> group = PLUGIN_GROUPS.get(type);
      if (group != null) {
        Collection<String> c = group.values();
        return c.toArray(new String[c.size()]);
      } else {
        LOGGER.error("Can not find the plugin group for " + type);
        return new String[0];
      }
    }
  }

  /**
   * Returns null both for an unknown ID and for a type without a group.
   */
  public String getClassNameFromId(PluginType type, String id) {
    synchronized (this) {
      Map<String, String> group = PLUGIN_GROUPS.get(type);
      if (group != null) {
        return group.get(id);
      } else {
        LOGGER.error("Can not find the plugin group for " + type);
        return null;
      }
    }
  }

  public String[] getPluginFileNames(){
    Set<String> keys = pluginVersion.keySet();
    return keys.toArray(new String[keys.size()]);
  }
    
  /**
   * Takes the "/lib/plugins/<jar>" form from getPluginFileNames; an unknown path gives 0.0, the
   * same as a jar with no version.
   */
  public double getPluginFileVersion(String pluginPath){
    Double d = pluginVersion.get(pluginPath);
    return (d==null)?0.00d:d.doubleValue();
  }
}
