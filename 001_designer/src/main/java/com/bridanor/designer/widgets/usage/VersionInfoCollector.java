/*
 * Gathers version data once, in the constructor of an eagerly created singleton, and serves it
 * through getInstance. It reads the jars in the project folder, the library folder, the
 * look-and-feel folder and the doc subfolder, plus the plugin names that PluginManager reports.
 * Each entry becomes a three-element array of key, numeric version and formatted modification
 * time, stored in a single insertion-ordered map. The three getters read that map afterwards: as a
 * key list, as a single entry, or as one summary string.
 */
package com.bridanor.designer.widgets.usage;

import com.bridanor.designer.plugin.PluginManager;
import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.log4j.Logger;

/**
 * 收集与版本相关的信息，运行期间只需要收集一次即可。
 *
 */
public class VersionInfoCollector {

    protected static final Logger LOGGER = LoggerUtility.getLogger();

    /**
     * Created when the class initializes, so all file scanning happens once, on first use of the
     * class.
     */
    private static final VersionInfoCollector INSTANCE = new VersionInfoCollector();
    /**
     * Each key maps to {key, version, formatted modification time}; the LinkedHashMap keeps
     * entries in scan order, and a repeated key overwrites its value but keeps its first position.
     */
    private final Map<String, Object[]> versionInfo = new LinkedHashMap<String, Object[]>();

    private VersionInfoCollector() {
        try {
            SimpleDateFormat sFormat = new SimpleDateFormat(
                    MiscUtility.calcSec("ffff1RR1{{?ww%rr%ll"),
                    Locale.getDefault());

            File propject = new File(MiscUtility.getProjectPath());
            // Project-folder jars are keyed by their bare file name.
            for (File file : listFilesOrEmpty(propject)) {
                if (!file.isFile() || !file.getName().toLowerCase().endsWith(".jar")) {
                    continue;
                }
                String key = file.getName();
                JarFile jarFile = new JarFile(file);
                Manifest manifest = jarFile.getManifest();
                // getManifest has already parsed the manifest into memory, so the jar can be
                // closed before its attributes are read.
                jarFile.close();
                if (manifest != null) {
                    Attributes attrs = manifest.getMainAttributes();
                    String value = attrs.getValue(MiscUtility.calcSec("Osjxvq2Izmlvpq"));
                    try {
                        // A missing attribute makes parseDouble throw, like a non-numeric one; the
                        // empty catch then drops that jar from the map.
                        double version = Double.parseDouble(value);
                        Object[] tmp = new Object[]{key,
                            version,
                            sFormat.format(new Date(file.lastModified()))};
                        synchronized (versionInfo) {
                            versionInfo.put(key, tmp);
                        }
                    } catch (Exception ex) {
                    }
                }
            }

            File lib = new File(MiscUtility.getLibPath());
            for (File file : listFilesOrEmpty(lib)) {
                if (!file.isFile() || !file.getName().toLowerCase().endsWith(".jar")) {
                    continue;
                }
                // Library jars get a prefixed key, so a file with the same name in the project
                // folder does not overwrite them.
                String key = MiscUtility.calcSec("0sv}0") + file.getName();
                JarFile jarFile = new JarFile(file);
                Manifest manifest = jarFile.getManifest();
                jarFile.close();
                if (manifest != null) {
                    Attributes attrs = manifest.getMainAttributes();
                    String value = attrs.getValue(MiscUtility.calcSec("Osjxvq2Izmlvpq"));
                    try {
                        double version = Double.parseDouble(value);
                        Object[] tmp = new Object[]{key,
                            version,
                            sFormat.format(new Date(file.lastModified()))};
                        synchronized (versionInfo) {
                            versionInfo.put(key, tmp);
                        }
                    } catch (Exception ex) {
                    }
                }
            }

            PluginManager mgr = PluginManager.getInstance();
            String[] pluginNames = mgr.getPluginFileNames();
            for (int i = 0; i < pluginNames.length; i++) {
                // Plugin versions come from PluginManager rather than a manifest and are not
                // filtered; if the plugin file is missing, File.lastModified returns 0 and the
                // epoch is formatted as its date.
                Object[] tmp = new Object[]{
                    pluginNames[i],
                    mgr.getPluginFileVersion(pluginNames[i]),
                    sFormat.format(new Date(new File(
                                    MiscUtility.getProjectPath() + pluginNames[i]).lastModified()))
                };
                synchronized (versionInfo) {
                    versionInfo.put(pluginNames[i], tmp);
                }
            }

            File lnf = new File(MiscUtility.getLnfPath());
            for (File file : listFilesOrEmpty(lnf)) {
                if (!file.isFile() || !file.getName().toLowerCase().endsWith(".jar")) {
                    continue;
                }
                JarFile jarFile = new JarFile(file);
                Manifest manifest = jarFile.getManifest();
                jarFile.close();
                if (manifest != null) {
                    Attributes attrs = manifest.getMainAttributes();
                    String key = "/lnf/" + file.getName();
                    // Look-and-feel jars are read from their Plugin-Version attribute and keyed
                    // under "/lnf/"; an unparsable version is skipped silently, as for the project
                    // and library jars.
                    String value = attrs.getValue("Plugin-Version");
                    double version = 0;
                    try {
                        version = Double.parseDouble(value);
                        Object[] tmp = new Object[]{key,
                            version,
                            sFormat.format(new Date(file.lastModified()))};
                        synchronized (versionInfo) {
                            versionInfo.put(key, tmp);
                        }
                    } catch (Exception ex) {
                    }
                }
            }

            File docFolder = new File(MiscUtility.getProjectPath() + "/doc");
            if (docFolder.isDirectory()) {
                String[] docJarList = docFolder.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        // Keeps names whose last four characters equal ".jar" in any case; names
                        // of three characters or fewer yield an empty suffix and are rejected.
                        String suffix = name.length() > 3 ? name.substring(name.length() - 4) : "";
                        if (suffix.equalsIgnoreCase(".jar")) {
                            return true;
                        }
                        return false;
                    }
                });
                for (int i = 0; i < docJarList.length; i++) {
                    File docJarFile = new File(docFolder, docJarList[i]);
                    if (!docJarFile.exists() || !docJarFile.isFile()) {
                        continue;
                    }

                    JarFile jarFile;
                    jarFile = new JarFile(docJarFile);
                    Manifest manifest = jarFile.getManifest();
                    jarFile.close();
                    if (manifest != null) {
                        Attributes attrs = manifest.getMainAttributes();
                        String value = attrs.getValue(MiscUtility.calcSec("Osjxvq2Izmlvpq"));
                        // Unlike the other folders, a doc jar is recorded even when its version
                        // does not parse: the version stays 0 and a warning is logged.
                        double version = 0;
                        try {
                            version = Double.parseDouble(value);
                        } catch (Exception e) {
                            LOGGER.warn(e);
                        }
                        String key = "/doc/" + docJarList[i];
                        Object[] tmp = new Object[]{
                            key,
                            version,
                            sFormat.format(new Date(docJarFile.lastModified()))
                        };
                        synchronized (versionInfo) {
                            versionInfo.put(key, tmp);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception not caught in a loop, for example an unreadable jar, stops the
            // remaining scans; entries already collected stay in the map.
            LOGGER.warn(e.getMessage(), e);
        }
    }

    public static VersionInfoCollector getInstance() {
        return INSTANCE;
    }

    /**
     * listFiles returns null for a non-directory or on an I/O error; an empty array lets the loops
     * above simply do nothing.
     */
    private static File[] listFilesOrEmpty(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    public String[] getVersionInfoKeys() {
        return versionInfo.keySet().toArray(new String[versionInfo.size()]);
    }

    /**
     * An unknown key gives a fresh array of three nulls, so callers can read indexes 0–2 without
     * checking for null.
     */
    public Object[] getVersionInfo(String key) {
        Object[] rv = versionInfo.get(key);
        if (rv == null) {
            rv = new Object[3];
        }
        return rv;
    }

    /**
     * Joins key and version in scan order, leaving the date out; for example, two entries give
     * "a.jar->1.2||/doc/b.jar->0.0", and an empty map gives "".
     */
    public String getVersionInfoString() {
        StringBuilder vBuilder = new StringBuilder();
        Object[][] array = versionInfo.values().toArray(new Object[versionInfo.size()][]);
        for (int i = 0; i < array.length; i++) {
            if (i != 0) {
                vBuilder.append("||");
            }
            vBuilder.append(array[i][0]);
            vBuilder.append("->");
            vBuilder.append(array[i][1]);
        }
        return vBuilder.toString();
    }
}
