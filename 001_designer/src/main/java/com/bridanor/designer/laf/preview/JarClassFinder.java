package com.bridanor.designer.laf.preview;

import com.bridanor.designer.utilities.LoggerUtility;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;

/**
 * The JarClassFinder extends ClassLoader and finds all possible class from a
 * jar file.
 */
public class JarClassFinder extends ClassLoader {

    private static final Logger LOGGER =
            LoggerUtility.getLogger(JarClassFinder.class);

    private JarFile jarFile;

    /**
     * The Set contains all possible class name from a jar file.
     */
    private final Set<String> clsNames = new HashSet<String>();


    private final Hashtable<String, Class> jarClasses= new Hashtable<String, Class>();;


    /**
     * Initialize the JarClassFinder with a jar file name.
     * @param jarFilePath the jar file which associated with this ClassLoader.
     */
    public JarClassFinder(String jarFilePath) {
        // A path not ending in ".jar" leaves jarFile null and clsNames empty, so both finder
        // methods return empty arrays.
        if (!jarFilePath.toLowerCase(Locale.getDefault()).endsWith(".jar")) {
            LOGGER.error("The target file is not a .jar file");
        } else {
            try {
                jarFile = new JarFile(jarFilePath);
                Enumeration entries = jarFile.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = (JarEntry)entries.nextElement();
                    if (isClassEntry(entry)) {
                        clsNames.add(getClassNameFromEntryName(entry.getName()));
                    }
                }
                // Loading runs right after scanning, so findMainClasses sees only classes that
                // loaded here.
                loadAllClasses();
            } catch (IOException e) {
                LOGGER.error(e);
            }
        }
    }

    /**
     * Get the class name from a jar entry. For example, &quot;some/package/
     * SomeClass.class&quot; will return &quot;some.package.SomeClass&quot;.
     */
    private static String getClassNameFromEntryName(String entryName) {
        if (!entryName.toLowerCase(Locale.getDefault()).endsWith(".class")) {
            return "";
        }
        // Strips the 6 chars of ".class": "a/b/C.class" gives "a.b.C", and "a/B$1.class" gives
        // "a.B$1".
        return entryName.substring(
                0, entryName.length() - 6).replace('/', '.');
    }

    /**
     * Get the jar entry name of a class. For example, &quot;some.package
     * .SomeClass&quot; will return &quot;some/package/SomeClass.class&quot;.
     */
    private static String getEntryNameFromClassName(String clsName) {
        String s = clsName.replace('.', '/');
        return s + ".class";
    }

    /**
     * Determine whether a jar entry is a <i>.class</i> entry.
     */
    private static boolean isClassEntry(JarEntry entry) {
        return entry.getName().toLowerCase().endsWith(".class");
    }

    private void loadAllClasses() {

        for (String clsName: clsNames) {
            try {
                // loadClass asks the parent first and reuses classes already defined as
                // dependencies of earlier ones, so nothing is defined twice.
                Class cls = loadClass(clsName);
                // findClass below returns null instead of throwing, and loadClass passes that null
                // through.
                if (cls != null) {
                    jarClasses.put(clsName, cls);
                } else {
                    LOGGER.error("can not load:" + clsName);
                }
            }
            catch (ClassNotFoundException e) {
                LOGGER.error("Can not load class: " + clsName);
            }
            catch (Error e) {
                LOGGER.error("Met error when loading class: " + clsName);
            }
        }
    }

    /**
     * Overridden method to load class as <i>resource</i> from jar file.
     */
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        byte[] data = loadClassBytes(name);
        if (data.length == 0) {
            return null;
        }
        try {
            Class cls = defineClass(name, data, 0, data.length);
            if (cls == null) {
                LOGGER.error("Can not define clsss: " + name);
            }
            return cls;
        } catch (Error e) {
            LOGGER.error("Meet error when finding class define: " + name);
        }
        return null;
    }

    /**
     * Read class information from jar entry and convert them to byte array.
     */
    private byte[] loadClassBytes(String clsName)
            throws ClassNotFoundException {
        JarEntry entry =
                jarFile.getJarEntry(getEntryNameFromClassName(clsName));
        if (entry == null) {
            LOGGER.error("Can not find jar entry for class: " + clsName);
            return new byte[0];
        }
        // Size -1 means the jar does not record it; such classes are not loaded.
        int size = (int)entry.getSize();
        if (size == -1) {
            LOGGER.error("Jar entry size unknown.");
            return new byte[0];
        }
        try {
            byte[] b = new byte[size];
            InputStream in = jarFile.getInputStream(entry);
            try {
                // One read may return fewer bytes than asked, so it repeats until size bytes are in.
                for (int c = 0; c < size; ){
                    int n = in.read(b, c, size - c);
                    if (n < 0) {
                        throw new IOException("Unexpected end of jar entry: " + entry.getName());
                    }
                    c += n;
                }
                return b;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            LOGGER.error(e);
        }
        return new byte[0];
    }

    /**
     * Get all possible class name.
     */
    public String[] findAllClasses() {
        List<String> clsList = new ArrayList<String>();
        clsList.addAll(clsNames);
        // Sorted by fully qualified name; includes names whose loading failed.
        Collections.sort(clsList);
        return clsList.toArray(new String[clsNames.size()]);
    }

    /**
     * Find classes who own a public static <i>main</i> method which takes a
     * String array and returns <i>void</i>.
     */
    public String[] findMainClasses() {
        ArrayList<String> mcs = new ArrayList<String>();
        for (String clsName: jarClasses.keySet()) {
            Class cls = jarClasses.get(clsName);
            if (cls != null) {

                try {
                    // getMethod also finds a public main inherited from a superclass.
                    Method m = cls.getMethod("main", new Class[] {String[].class});
                    // Same exact public static rule as AppProxy.main, so every class listed here
                    // is accepted there.
                    if (m.getModifiers() == (Modifier.PUBLIC | Modifier.STATIC) &&
                            m.getReturnType() == void.class) {
                        if (LOGGER.isDebugEnabled()) {
                            LOGGER.debug("Found main class: " + clsName);
                        }
                        mcs.add(clsName);
                    }
                } catch (SecurityException e) {
                } catch (NoSuchMethodException e) {
                } catch (Error e) {
                    LOGGER.error(e.getMessage());
                }
            }

        }
        Collections.sort(mcs);
        return mcs.toArray(new String[mcs.size()]);
    }


}
