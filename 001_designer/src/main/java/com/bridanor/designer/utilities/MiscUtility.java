/*
 * Shared static helpers for the designer: finding the installation folders, loading and saving the
 * designer.properties settings, copying, deleting and packing files into jars, loading images and
 * resources, and placing windows on screen. Every folder path is built on getProjectPath(), which
 * uses the working directory when it holds the expected folders and otherwise a per-user cache
 * directory. The static initializer settles that choice and, in the cache case, reflectively runs
 * the web-start extraction. Resources are read through getProductClassLoader(), whose roots are
 * the project, workspace, workspace resource and conf folders, after resolveName() maps the name
 * to a class-loader path. The settings live in one lazily loaded Properties object shared by all
 * callers.
 */
package com.bridanor.designer.utilities;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Misc utility functions. The class contains many commonly used utility
 * functions
 * 
 */
public class MiscUtility {

    private static final Logger LOGGER = LoggerUtility.getLogger();
    /**
     * True when the lowercased os.name contains "linux"; IS_WINDOWS tests for "windows" the same
     * way, so both are false on other systems.
     */
    public static final boolean IS_LINUX = System.getProperty("os.name").toLowerCase().indexOf("linux") != -1;
    public static final boolean IS_WINDOWS = System.getProperty("os.name").toLowerCase().indexOf("windows") != -1;
    public static final String ABSOLUTEPREFIX = "/";
    public static final String FILENAMEPREFIX = "_";
    public static final String PATHSEPARATOR = File.pathSeparator;
    public static final String BUNDLE_LOCATION = "bundle/resource";
    public static final String CONFIGURE_FILE = "designer.properties";
    public static final String CONFIGURE_DEFAULT_FILE = "designer_default.properties";
    public static final String CONFIGURE_LOCATION = "/conf/designer.properties";
    public static final String DEFAULT_CONFIGURE_LOCATION = "/conf/designer_default.properties";
    public static final String PROJECTS_LOCATION = "projects";
    public static final String LOOKANDFEEL_LOCATION = "lnf";
    public static final String LIB_LOCATION = "lib";
    public static final String CONF_LOCATION = "conf";
    public static final String DEMO_LOCATION = "demo";
    public static final String WORKSPACE_LOCATION = "workspace";
    public static final String RESOURCE_FOLDERNAME = "resource";
    public static final String DOCUMENT_FOLDERNAME = "doc";
    public static final String WORKSPACE_RESOURCE_LOCATION = WORKSPACE_LOCATION + File.separatorChar + RESOURCE_FOLDERNAME;
    public static final String LANGUAGE_CONF = "global.language";
    public static final String FRAME_MAXIMIZED_CONF = "mainframe.maximized";
    public static final String FRAME_WIDTH_CONF = "mainframe.width";
    public static final String FRAME_HEIGHT_CONF = "mainframe.height";
    public static final String PREVIEW_PORT = "preview.proxyapp.serverport";
    public static final String LOOKANDFEEL_DEFAULT = "lookandfeel.default";
    public static final String INSTANCE_MULTIPLE_ALLOWED = "instance.allow.multiple";
    public static final String INSTANCE_BIND_PORT = "instance.bind.port";
    public static final String TEMPLATE_USAGE = "template.usage";
    public static final String TEMPLATE_PATH = "template.path";
    public static final String PROXY_USAGE = "proxy.usage";
    public static final String PROXY_HOSTNAME = "proxy.hostname";
    public static final String PROXY_PORT = "proxy.port";
    public static final String UPDATE_REMIND = "update.remind";
    public static final String DAILY_TIPS = "daily.tips";
    /**
     * Loaded lazily under the class lock by initConfigureProperties() and shared by every getter
     * and setter; defaultProperties is filled the same way from the default file.
     */
    private static Properties properties = null;
    private static Properties defaultProperties = null;
    /**
     * The bundle's locale comes from the global.language setting, so building this field loads
     * designer.properties. properties and defaultProperties are declared above it, so their null
     * initializers run before that load rather than wiping it afterwards.
     */
    private static final ResourceBundle resourceBundle = ResourceBundle.getBundle(BUNDLE_LOCATION, new Locale(getConfigureProperty(LANGUAGE_CONF)));
    /**
     * This initializer runs after resourceBundle's, so a cache path stored while the language
     * setting was being loaded is reset to null here; the static block below sets it again before
     * isLaunchedViaWebStart() reads it.
     */
    private static String cacheDirectoryPath = null;

    /**
     * Util class is not allowed to instantiate.
     */
    private MiscUtility() {
    }

    static {
        // Runs after all field initializers; if the working directory lacks the expected folders,
        // this call stores the cache path, which makes isLaunchedViaWebStart() return true.
        getProjectPath();
        if (isLaunchedViaWebStart()) {
            // The helper class is looked up by name, so this class does not depend on it at
            // compile time. Its three static methods run in the order configurations, projects,
            // demos, and the first failure is logged and skips the rest.
            try {
                Class webStartUtil = Class.forName("com.bridanor.designer.webstart.WebStartUtil");
                Method extractConfigurations = webStartUtil.getDeclaredMethod("extractConfigurations");
                extractConfigurations.invoke(null);
                Method extractProjects = webStartUtil.getDeclaredMethod("extractProjects");
                extractProjects.invoke(null);
                Method extractDemos = webStartUtil.getDeclaredMethod("extractDemos");
                extractDemos.invoke(null);
            } catch (Exception ex) {
                LOGGER.error(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Launched via web start.
     */
    public static boolean isLaunchedViaWebStart() {
        // True exactly when getProjectPath() has fallen back to the per-user cache directory at
        // least once.
        return cacheDirectoryPath != null;
    }

    /**
     * Calc MD5 value (HEX) of the given string.
     */
    public static String calcMD5(final String originalString) {
        try {
            // Hashes the UTF-8 bytes of the string and formats the 16-byte digest with
            // ValueUtility.byte2Hex; null is returned if MD5 or UTF-8 is unavailable.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(originalString.getBytes("UTF-8"));
            byte[] messageDigestValue = messageDigest.digest();
            return ValueUtility.byte2Hex(messageDigestValue);
        } catch (NoSuchAlgorithmException ex) {
            LOGGER.error(ex);
        } catch (UnsupportedEncodingException ex) {
            LOGGER.error(ex);
        }
        return null;
    }

    /**
     * Obfuscate the string by inverting the low 5 bits of each character,
     * escaping backslashes and double quotes in the result.
     */
    public static String calcSec(final String source) {
        if (source == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < source.length(); i++) {
            char oriChar = source.charAt(i);
            // Keeps bit 5 and above and flips the low five bits. For example, 'A' (0x41) keeps
            // 0x40, its low bits 00001 become 11110, and the result is 0x5e '^'. Flipping twice
            // restores the character.
            oriChar = (char) ((oriChar & 0xffe0) | (~(oriChar & 0x1f) & 0x1f));
            // The test is made on the output character, so an input 'C' (0x43), which turns into a
            // backslash (0x5c), comes out as two backslashes.
            if (oriChar == '\\' || oriChar == '"') {
                sb.append('\\');
            }
            sb.append(oriChar);
        }
        return sb.toString();
    }

    /**
     * Same as calcSec(String) but without escaping.
     */
    public static String calcSecFix(final String source) {
        if (source == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < source.length(); i++) {
            char oriChar = source.charAt(i);
            // Same bit flip as calcSec without the escaping, so calling calcSecFix twice on a
            // non-null string returns it unchanged.
            oriChar = (char) ((oriChar & 0xffe0) | (~(oriChar & 0x1f) & 0x1f));
            sb.append(oriChar);
        }
        return sb.toString();
    }

    /**
     * Strip escaping backslashes from backslashes and double quotes.
     */
    public static String stripSlashes(String str) {
        // Undoes the escaping that calcSec adds: first each pair of backslashes becomes one, then
        // a backslash before a double quote is dropped.
        String temp = str.replace("\\\\", "\\");
        return temp.replace("\\\"", "\"");
    }

    /**
     * Get project path.
     */
    public static String getProjectPath() {
        // The candidate root is the current working directory, to which new File("") resolves.
        String projectPath = new File("").getAbsolutePath();
        File libPath = new File(projectPath + File.separatorChar + LIB_LOCATION);
        File lnfPath = new File(projectPath + File.separatorChar + LOOKANDFEEL_LOCATION);
        File demoPath = new File(projectPath + File.separatorChar + DEMO_LOCATION);
        File confPath = new File(projectPath + File.separatorChar + CONF_LOCATION);
        File docPath = new File(projectPath + File.separatorChar + DOCUMENT_FOLDERNAME);
        File projPath = new File(projectPath + File.separatorChar + PROJECTS_LOCATION);
        // The working directory is used only if all six folders lib, lnf, demo, conf, doc and
        // projects exist there as directories; workspace is not required, since its getters create
        // it.
        if (!(libPath.exists() && libPath.isDirectory() && lnfPath.exists() && lnfPath.isDirectory()
                && demoPath.exists() && demoPath.isDirectory()
                && confPath.exists() && confPath.isDirectory()
                && docPath.exists() && docPath.isDirectory()
                && projPath.exists() && projPath.isDirectory())) {
            // The cache path is computed once and reused; getCacheDirectory() also creates it on
            // disk.
            if (cacheDirectoryPath == null) {
                cacheDirectoryPath = getCacheDirectory();
            }
            projectPath = cacheDirectoryPath;
        }
        return projectPath;
    }

    /**
     * Builds user.home, the separator and .LookAndFeelDesigner, e.g. /home/u/.LookAndFeelDesigner,
     * and creates it with any missing parents.
     */
    private static String getCacheDirectory() {
        StringBuilder sb = new StringBuilder();
        sb.append(System.getProperty("user.home"));
        sb.append(System.getProperty("file.separator"));
        sb.append(".LookAndFeelDesigner");
        String cacheDirectoryPath = sb.toString();
        new File(cacheDirectoryPath).mkdirs();
        return cacheDirectoryPath;
    }
    
    /**
     * Get projects path.
     */
    public static String getProjectsPath() {
        // Like the folder getters below, this re-evaluates getProjectPath() on each call, appends
        // its folder name and creates the folder if missing, so callers can write into the
        // returned path at once.
        StringBuilder sb = new StringBuilder(getProjectPath());
        sb.append(File.separatorChar);
        sb.append(MiscUtility.PROJECTS_LOCATION);
        String projectsPath = sb.toString();
        new File(projectsPath).mkdirs();
        return projectsPath;
    }

    /**
     * Get conf path.
     */
    public static String getConfPath() {
        StringBuilder sb = new StringBuilder(getProjectPath());
        sb.append(File.separatorChar);
        sb.append(MiscUtility.CONF_LOCATION);
        String confPath = sb.toString();
        new File(confPath).mkdirs();
        return confPath;
    }

    /**
     * Get demo path.
     */
    public static String getDemoPath() {
        StringBuilder sb = new StringBuilder(getProjectPath());
        sb.append(File.separatorChar);
        sb.append(MiscUtility.DEMO_LOCATION);
        String demoPath = sb.toString();
        new File(demoPath).mkdirs();
        return demoPath;
    }

    /**
     * Get lib path.
     */
    public static String getLibPath() {
        StringBuilder sb = new StringBuilder(getProjectPath());
        sb.append(File.separatorChar);
        sb.append(MiscUtility.LIB_LOCATION);
        String libPath = sb.toString();
        new File(libPath).mkdirs();
        return libPath;
    }

    /**
     * Get LookAndFeel path.
     */
    public static String getLnfPath() {
        StringBuilder sb = new StringBuilder(getProjectPath());
        sb.append(File.separatorChar);
        sb.append(MiscUtility.LOOKANDFEEL_LOCATION);
        String lnfPath = sb.toString();
        new File(lnfPath).mkdirs();
        return lnfPath;
    }

    /**
     * Get workspace path.
     */
    public static String getWorkspacePath() {
        StringBuilder sb = new StringBuilder(getProjectPath());
        sb.append(File.separatorChar);
        sb.append(MiscUtility.WORKSPACE_LOCATION);
        String workspacePath = sb.toString();
        new File(workspacePath).mkdirs();
        return workspacePath;
    }

    /**
     * Get workspace resource path.
     */
    public static String getWorkspaceResourcePath() {
        // WORKSPACE_RESOURCE_LOCATION already contains a separator, which gives
        // <project>/workspace/resource.
        StringBuilder sb = new StringBuilder(getProjectPath());
        sb.append(File.separatorChar);
        sb.append(MiscUtility.WORKSPACE_RESOURCE_LOCATION);
        String workspaceResourcePath = sb.toString();
        new File(workspaceResourcePath).mkdirs();
        return workspaceResourcePath;
    }

    /**
     * Make sure worksace available.
     */
    public static void makeSureWorkspaceAvailable() {
        // getWorkspacePath() has already tried mkdirs; this step handles a plain file that
        // occupies the name, deleting it and making a directory instead.
        File workspace = new File(getWorkspacePath());
        if (!workspace.exists() || workspace.isFile()) {
            workspace.delete();
            workspace.mkdir();
        }
        File resource = new File(getWorkspaceResourcePath());
        if (!resource.exists() || resource.isFile()) {
            resource.delete();
            resource.mkdir();
        }
    }

    /**
     * Get resource bundle.
     */
    public static ResourceBundle getResourceBundle() {
        return resourceBundle;
    }

    /**
     * Init configure properties.
     */
    private static void initConfigureProperties() {
        // The null check sits inside the class lock, so concurrent first callers load the file
        // only once. An IOException is logged and leaves the object empty or partly filled.
        synchronized (MiscUtility.class) {
            if (properties == null) {
                properties = new Properties();
                // The absolute name loses its slash in resolveName, and the product class loader
                // looks up conf/designer.properties. It asks its parent loader first and then the
                // folder roots, where the project root yields <project>/conf/designer.properties.
                try (InputStream is = getResourceAsStream(CONFIGURE_LOCATION)) {
                    properties.load(is);
                } catch (IOException ex) {
                    LOGGER.error(ex);
                }
            }
        }
    }

    /**
     * Init default configure properties.
     */
    private static void initDefaultConfigureProperties() {
        synchronized (MiscUtility.class) {
            if (defaultProperties == null) {
                defaultProperties = new Properties();
                try (InputStream is = getResourceAsStream(DEFAULT_CONFIGURE_LOCATION)) {
                    defaultProperties.load(is);
                } catch (IOException ex) {
                    LOGGER.error(ex);
                }
            }
        }
    }

    /**
     * Backup configure properties to keep the status .
     */
    public static Properties backupConfigureProperties() {
        initConfigureProperties();
        // Returns a shallow copy; the live object stays with this class and keeps changing.
        return (Properties) properties.clone();
    }

    /**
     * Restore configure properties from backup.
     */
    public static void restoreConfigureProperties(Properties restore) {
        // putAll overwrites and adds keys but never removes keys set after the backup was taken.
        // properties must already be loaded, as it is once backupConfigureProperties() has run.
        properties.putAll(restore);
    }

    /**
     * Get default configure properties.
     */
    public static Properties getDefaultConfigureProperties() {
        initDefaultConfigureProperties();
        // Returns the shared instance itself, so a caller's changes are seen by all later callers.
        return defaultProperties;
    }

    /**
     * Get configure property.
     */
    public static String getConfigureProperty(String key) {
        initConfigureProperties();
        // Uses get rather than getProperty, so a missing key yields null and defaultProperties is
        // never consulted here.
        return (String) properties.get(key);
    }

    /**
     * Set configure property. Note:Must call saveConfigureProperties() after
     * all modifications finish or the modifications will not be stored.
     */
    public static void setConfigureProperty(String key, String value) {
        initConfigureProperties();
        properties.put(key, value);
    }

    /**
     * Save modifications in properties.
     */
    public static void saveConfigureProperties() {
        try {
            // Writes to <conf path>/designer.properties, the file that initConfigureProperties()
            // reads back through the project-folder root unless the parent loader supplies one
            // first.
            FileOutputStream fos = new FileOutputStream(getConfPath() + File.separatorChar + CONFIGURE_FILE);
            try {
                properties.store(fos, "BridaNor Look and Feel Designer Configuration");
            } finally {
                fos.close();
            }

            // Also backup the properties again.
            backupConfigureProperties();
        } catch (Exception ex) {
            // Any failure, including a failed write or close, is logged and not rethrown.
            LOGGER.error(ex);
        }
    }

    /**
     * Get file name by full path.
     */
    public static String getFileNameFromPath(String path) {
        // A forward slash is looked for before a backslash: "img/logo.png" gives "logo.png", and a
        // path with neither separator gives null.
        int pos = path.lastIndexOf('/');
        if (pos != -1) {
            return path.substring(pos + 1);
        }
        pos = path.lastIndexOf("\\");
        if (pos != -1) {
            return path.substring(pos + 1);
        }
        return null;
    }

    /**
     * Get directory name by full path.
     */
    public static String getDirectoryFromPath(String path) {
        // Keeps the trailing separator, so "img/logo.png" gives "img/", which lets cacheResource
        // join the directory and the name by plain concatenation.
        int pos = path.lastIndexOf('/');
        if (pos != -1) {
            return path.substring(0, pos + 1);
        }
        pos = path.lastIndexOf("\\");
        if (pos != -1) {
            return path.substring(0, pos + 1);
        }
        return null;
    }

    /**
     * Copy a file from one place to another.
     */
    public static boolean copyFile(String fromPath, String toPath) {
        try {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Copying file: from \"" + fromPath + "\" to \"" + toPath + "\"");
            }
            // The input channel is closed in the outer finally even when opening the output fails;
            // the target file is created or truncated.
            FileChannel in = (new FileInputStream(fromPath)).getChannel();
            try {
                FileChannel out = (new FileOutputStream(toPath)).getChannel();
                try {
                    // One transferFrom call of the source's size; true means only that no
                    // IOException occurred.
                    out.transferFrom(in, 0, in.size());
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException ex) {
            LOGGER.error(ex);
        }
        return false;
    }

    /**
     * Delete a directory;
     */
    public static void deleteDir(File deleteDir) {
        // Missing paths and non-directories are ignored. Files inside are deleted and subfolders
        // are emptied depth first, because a directory can only be removed once it is empty.
        if (deleteDir == null || !deleteDir.exists() || !deleteDir.isDirectory()) {
            return;
        }

        File[] files = deleteDir.listFiles();
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                deleteDir(f);
            }
        }

        deleteDir.delete();
    }

    /**
     * Create jar file.
     */
    public static boolean createJarFile(File jarFile, File fileDir, Pattern filter) {
        // Returns false without touching the disk when the source is not a directory or no filter
        // is given; after that, any failure is logged and also yields false.
        if ((!fileDir.isDirectory()) || (filter == null)) {
            return false;
        }

        // An existing jar path, even a directory, is removed first so createNewFile and the output
        // stream start from nothing.
        if (jarFile.exists()) {
            if (jarFile.isDirectory()) {
                deleteDir(jarFile);
            } else {
                jarFile.delete();
            }
        }

        // Create jar thru filesystem;
        try {
            jarFile.createNewFile();

            // The source folder must hold META-INF/MANIFEST.MF; its content becomes the jar
            // manifest, and a missing file makes the whole call return false.
            FileInputStream fis = new FileInputStream(fileDir.getAbsoluteFile() + "/META-INF/MANIFEST.MF");
            Manifest man;
            try {
                man = new Manifest(fis);
            } finally {
                fis.close();
            }
            FileOutputStream fos = new FileOutputStream(jarFile);
            try {
                JarOutputStream jos = new JarOutputStream(fos, man);
                try {
                    File[] files = fileDir.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        // The offset is the root path length plus one for its separator, so entry
                        // names are relative to fileDir.
                        writeFileToJar(jos, files[i], fileDir.getAbsolutePath().length() + 1, filter);
                    }
                } finally {
                    jos.close();
                }
            } finally {
                fos.close();
            }
        } catch (Exception ex) {
            LOGGER.warn(ex);
            return false;
        }

        return true;
    }

    /**
     * Write file to jar package(recursively).
     */
    private static void writeFileToJar(JarOutputStream jarOutputStream, File file, int rootPathSeq, Pattern filter)
            throws IOException {
        String pathName = System.getProperty("file.separator");
        // For the root /tmp/build (length 10, offset 11), /tmp/build/a/B.class becomes a/B.class;
        // native separators are replaced by '/', which jar entry names use.
        String filePath = file.getAbsolutePath().substring(rootPathSeq).replaceAll(Matcher.quoteReplacement(pathName), "/");

        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (int i = 0; i < children.length; i++) {
                writeFileToJar(jarOutputStream, children[i], rootPathSeq, filter);
            }
        } else {
            boolean excluded = false;
            if (filter != null) {
                // find() matches anywhere in the relative path, so a filter such as \.java$
                // excludes every source file at any depth.
                excluded = filter.matcher(filePath).find();
            }

            // Manifest files are skipped because JarOutputStream already wrote the manifest passed
            // to its constructor; directories get no entries of their own.
            if (!excluded && !filePath.endsWith("MANIFEST.MF")) {
                JarEntry jar = new JarEntry(filePath);
                jarOutputStream.putNextEntry(jar);
                FileInputStream fis = new FileInputStream(file);
                try {
                    long total = file.length();
                    int readBufferLength = 1024;
                    byte[] readBuffer = new byte[readBufferLength];
                    int readed = fis.read(readBuffer);
                    long readCount = 0;
                    // Copies in 1 KB chunks and stops at end of stream or once the bytes counted
                    // reach the length measured before reading.
                    while (readed != -1 && readCount < total) {
                        readCount += readed;
                        jarOutputStream.write(readBuffer, 0, readed);
                        readed = fis.read(readBuffer);
                    }
                } finally {
                    fis.close();
                }
                jarOutputStream.closeEntry();
            }
        }
    }

    /**
     * Make sure a directory exists, else create it.
     */
    public static void makeSureFolderCreate(File dir) {
        // Handles parents first, so for a/b/c with only a present, b is created and then c. A
        // plain file at any level of the path is deleted to make room for the directory.
        if (dir == null) {
            return;
        }
        if (dir.exists()) {
            if (dir.isDirectory()) {
                return;
            } else { // Not a directory.
                dir.delete();
            }
        }
        makeSureFolderCreate(dir.getParentFile());
        dir.mkdir();
        return;
    }

    /**
     * Copy the file into the workspace resource folder and return its
     * relative resource path.
     */
    public static String cacheResource(String oriPath) {
        // Splits at the last separator, e.g. "img/logo.png" into "img/" and "logo.png".
        return cacheResource(getDirectoryFromPath(oriPath), getFileNameFromPath(oriPath));
    }

    /**
     * Copies oriDir + oriFileName into the workspace resource folder under a time-stamped name and
     * returns its path relative to the workspace. For example, at millisecond 1700, "logo.png" is
     * stored as workspace/resource/1700_logo.png and "resource/1700_logo.png" is returned.
     */
    public static String cacheResource(String oriDir, String oriFileName) {
        makeSureWorkspaceAvailable();

        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf(System.currentTimeMillis()));
        sb.append(FILENAMEPREFIX);
        sb.append(oriFileName);
        String fileName = sb.toString();

        sb.setLength(0);
        sb.append(getProjectPath());
        sb.append(File.separatorChar);
        sb.append(MiscUtility.WORKSPACE_RESOURCE_LOCATION);
        String resourcePathPrefix = sb.toString();

        sb.setLength(0);
        sb.append(resourcePathPrefix);
        sb.append(File.separatorChar);
        sb.append(fileName);
        String resourcePath = sb.toString();

        copyFile(oriDir + oriFileName, resourcePath);

        // The returned path always uses '/', so it can be used as a resource name under the
        // workspace loader root.
        sb.setLength(0);
        sb.append(RESOURCE_FOLDERNAME);
        sb.append('/');
        sb.append(fileName);
        return sb.toString();
    }

    /**
     * Get screen size.
     */
    public static Dimension getScreenSize() {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        return toolkit.getScreenSize();
    }

    /**
     * Get precise screen size (for multiple screen support.
     */
    public static Dimension getScreenSize(Container container) {
        // With a container, the size is that of the monitor its graphics configuration belongs to,
        // which on multi-monitor setups can differ from the default screen.
        if (container == null) {
            return getScreenSize();
        }

        Rectangle bounds = container.getGraphicsConfiguration().getBounds();
        return new Dimension(bounds.width, bounds.height);
    }

    /**
     * Center window on screen.
     */
    public static void centerWindow(Window window) {
        Dimension dim = getScreenSize(window.getParent());
        Dimension windowSize = window.getSize();
        // Offsets are measured from (0,0): an 800x600 window on a 1920x1080 screen goes to (560,
        // 240), and a window larger than the screen gets negative coordinates.
        window.setBounds((dim.width - windowSize.width) / 2,
                (dim.height - windowSize.height) / 2, windowSize.width, windowSize.height);
    }
    
    /**
     * Center window on parent.
     */
    public static void centerWindowByParent(Window window) {
        Container parent = window.getParent();
        if (parent == null) {
            centerWindow(window);
        } else {
            // getLocationOnScreen requires the parent to be showing on screen; the offsets turn
            // negative when the window is larger than its parent.
            Point parentPoint = parent.getLocationOnScreen();
            int xOffset = (parent.getWidth() - window.getWidth()) / 2;
            int yOffset = (parent.getHeight() - window.getHeight()) / 2;
            window.setLocation(parentPoint.x + xOffset, parentPoint.y + yOffset);
        }
    }

    /**
     * Overlap window on parent, shifted further on each call.
     */
    private static int overlapOffset = 30;
    /**
     * overlapOffset is shared by all windows: successive calls use 30, 60, 90, 120 and 150, then
     * start again at 30.
     */
    public static void overlapWindow(Window window) {
        Container parent = window.getParent();
        if (parent == null) {
            return;
        }
        Point parentPoint = parent.getLocationOnScreen();
        window.setLocation(parentPoint.x + overlapOffset, parentPoint.y + overlapOffset);
        overlapOffset += 30;
        if (overlapOffset > 150) {
            overlapOffset = 30;
        }
    }


    /**
     * Get ImageIcon.
     */
    public static ImageIcon getIcon(String fileName) {
        // The name is first tried relative to this class's package, then as an absolute path. For
        // example "img/a.png" tries "com/bridanor/designer/utilities/img/a.png", then "img/a.png".
        URL url = getResource(fileName);
        if (url == null) {
            url = getResource('/' + fileName);
        }
        if (url != null) {
            return new ImageIcon(url);
        }
        return null;
    }

    /**
     * Get image, waiting until its size is known.
     */
    public static Image getImage(String fileName) {
        URL url = getResource(fileName);
        if (url == null) {
            url = getResource('/' + fileName);
        }
        try {
            // A file URL that names a directory yields null instead of an image.
            if (url != null && "file".equals(url.getProtocol()) && new File(url.toURI()).isDirectory()) {
                return null;
            }
        } catch (URISyntaxException ex) {
            LOGGER.warn(ex);
        }

        if (url != null) {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Image image = toolkit.createImage(url);
            // The observer may be called on another thread, so a lock and a one-element array
            // carry the ready flag back to this thread.
            final Object lock = new Object();
            final boolean[] isReady = new boolean[1];
            isReady[0] = false;
            toolkit.prepareImage(image, -1, -1, new ImageObserver() {

                @Override
                public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
                    // The image counts as ready only when a single update reports both WIDTH and
                    // HEIGHT.
                    if ((infoflags & ImageObserver.WIDTH) > 0) {
                        if ((infoflags & ImageObserver.HEIGHT) > 0) {
                            isReady[0] = true;
                            synchronized (lock) {
                                lock.notifyAll();
                            }
                        }
                    }
                    // Returning false tells the toolkit that this observer needs no further
                    // updates.
                    return false;
                }
            });
            // The observer notifies under this same lock, so the wait ends once both sizes are
            // known or after 20 seconds; in either case the image is returned.
            synchronized (lock) {
                if (!isReady[0]) {
                    try {
                        lock.wait(20000);
                    } catch (InterruptedException ex) {
                        LOGGER.warn(ex);
                    }
                }
            }
            return image;
        }
        return null;
    }

    public static InputStream getResourceAsStream(String resource) {
        // Names are mapped by resolveName before lookup, so relative names are read from this
        // class's package folder and absolute names from the loader roots.
        return getProductClassLoader().getResourceAsStream(resolveName(resource));
    }

    public static URL getResource(String resource) {
        return getProductClassLoader().getResource(resolveName(resource));
    }
    
    public static ClassLoader getProductClassLoader() {
        try {
            // A new URLClassLoader is built on every call, with the project, workspace, workspace
            // resource and conf folders as roots and this class's loader as the parent, which is
            // searched first; building it also creates the workspace folders.
            return new URLClassLoader(new URL[]{new File(getProjectPath()).toURL(), new File(getWorkspacePath()).toURL(),
                        new File(getWorkspaceResourcePath()).toURL(), new File(getConfPath()).toURL()},
                    MiscUtility.class.getClassLoader());
        } catch (MalformedURLException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }
        return MiscUtility.class.getClassLoader();
    }

    /**
     * Resolve name for resource retrival.
     */
    private static String resolveName(String name) {
        if (name == null) {
            return name;
        }
        // For example, "img/a.png" becomes "com/bridanor/designer/utilities/img/a.png", while
        // "/img/a.png" becomes "img/a.png".
        if (!name.startsWith("/")) {
            Class c = MiscUtility.class;
            while (c.isArray()) {
                c = c.getComponentType();
            }
            String baseName = c.getName();
            int index = baseName.lastIndexOf('.');
            if (index != -1) {
                name = baseName.substring(0, index).replace('.', '/') + "/" + name;
            }
        } else {
            name = name.substring(1);
        }
        return name;
    }
    
}
