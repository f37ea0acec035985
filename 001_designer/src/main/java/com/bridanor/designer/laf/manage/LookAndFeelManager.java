/*
 * An eagerly created singleton that gathers look-and-feel instances into a map keyed by class
 * name. It adds Metal first, then the platform's system look and feel when it differs, then a
 * fixed BridaNor class, then classes named in the manifests of jar files in the project's lnf
 * folder. Each candidate is instantiated through LookAndFeelWrapper; a failure is logged and
 * skipped, so one bad entry does not stop the rest. The map is filled only in the constructor, and
 * the public methods just read it by class name or as an insertion-ordered array.
 */
package com.bridanor.designer.laf.manage;

import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class LookAndFeelManager
{
   protected static final Logger     LOGGER        = LoggerUtility.getLogger();

   /**
    * Built during class initialization, so the whole scan runs on the thread that first uses this
    * class.
    */
   private static final LookAndFeelManager INSTANCE      = new LookAndFeelManager();

   private String                    defaultLnfClassName;
   private String                    systemLnfClassName;
   /**
    * Keeps load order: Metal, then system, then BridaNor, then jar-listed classes. Putting an
    * existing key replaces its wrapper but keeps its original position.
    */
   private final Map<String, LookAndFeelWrapper> lnfMap        = new LinkedHashMap<String, LookAndFeelWrapper>();

   private LookAndFeelManager()
   {
      loadAvailableLookAndFeels();
   }

   public static LookAndFeelManager getInstance()
   {
      return INSTANCE;
   }

   /**
    * Returns null for a class name that was never listed or whose instantiation failed.
    */
   public LookAndFeelWrapper getLookAndFeel(final String lnfClassName)
   {
      return lnfMap.get(lnfClassName);
   }

   /**
    * A new array on each call, in the map's insertion order.
    */
   public LookAndFeelWrapper[] getAvailableLookAndFeels()
   {
      return lnfMap.values().toArray(new LookAndFeelWrapper[lnfMap.size()]);
   }

   /**
    * Catching Exception also covers a ClassCastException from LookAndFeelWrapper when the named
    * class is not a LookAndFeel, so that entry is only logged as a warning.
    */
   private final void loadLookAndFeel(final String lnfClassName)
   {
      try
      {
         final LookAndFeelWrapper lnfp = new LookAndFeelWrapper(lnfClassName);
         lnfMap.put(lnfClassName,lnfp);
         if (LOGGER.isDebugEnabled())
            LOGGER.debug(lnfClassName + " is loaded.");
      }
      catch (final Exception e)
      {
         LOGGER.warn("Meet exception when loading LookAndFeel: " + lnfClassName + " " + e);
      }
   }

   private final void loadAvailableLookAndFeels()
   {
      // First, add the default JDK LookAndFeel.
      this.defaultLnfClassName = "javax.swing.plaf.metal.MetalLookAndFeel";
      if (defaultLnfClassName != null)
         loadLookAndFeel(defaultLnfClassName);

      // Then, add the system LookAndFeel, if it's different from the default.
      systemLnfClassName = UIManager.getSystemLookAndFeelClassName();
      // Skips the system look and feel when it is Metal itself, so the same class is not
      // instantiated twice.
      if ((systemLnfClassName != null) && (!systemLnfClassName.equals(defaultLnfClassName)))
         loadLookAndFeel(systemLnfClassName);

      loadLookAndFeel("com.bridanor.lookandfeel.BridaNorLookAndFeel");
      // Add the look & feels named in the manifests of the jar files
      // found in the project's lnf folder, if this folder exists.

      final File lnfDir = new File(MiscUtility.getProjectPath() + "/lnf");
      if (lnfDir.isDirectory())
      {
         final String[] fnames = lnfDir.list(new FilenameFilter() {
            public boolean accept(final File dir, final String name)
            {
               // Names shorter than four characters get an empty suffix and are rejected; "x.JAR"
               // passes because the comparison ignores case.
               String suf = (name.length() > 3) ? name.substring(name.length() - 4) : "";
               if (suf.equalsIgnoreCase(".jar"))
                  return true;
               return false;
            }
         });

         for (int i = 0; i < fnames.length; i++)
         {
            try
            {
               final File jfname = new File(lnfDir,fnames[i]);
               // A jar that cannot be opened or read throws IOException, which is logged below
               // before moving on to the next file.
               final JarFile jf = new JarFile(jfname);
               try
               {

               final Manifest manifest = jf.getManifest();
               if (manifest != null)
               {
                  final Attributes attr = manifest.getMainAttributes();
                  // Two optional manifest keys, so one jar may add up to two classes; each is
                  // resolved by Class.forName in LookAndFeelWrapper and must be loadable by that
                  // class loader, since only the manifest is read here.
                  String lnf = attr.getValue("LookAndFeelClass");
                  if (lnf != null)
                     loadLookAndFeel(lnf);
                  lnf = attr.getValue("CompositeLnfClass");
                  if (lnf != null)
                     loadLookAndFeel(lnf);
               }
               else
               {
                  // Likely not a valid LookAndFeel jar file.
                  LOGGER.error("The jar file has no manifest. " + jfname);
               }
               }
               finally
               {
                  // Closing in finally releases the jar even when reading its manifest throws.
                  jf.close();
               }
            }
            catch (final IOException ioe)
            {
               LOGGER.error("Meet error when loading jar file: " + fnames[i]);
            }
         }
      }
   }

   public String getDefaultLnfClassName()
   {
      return defaultLnfClassName;
   }

   /**
    * Set from UIManager even when it equals Metal, in which case it was not loaded a second time.
    */
   public String getSystemLnfClassName()
   {
      return systemLnfClassName;
   }
}
