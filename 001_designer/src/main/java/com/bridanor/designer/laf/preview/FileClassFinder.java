/*
 * Defines one class from a .class file on disk and reports its fully qualified name, which is read
 * from the bytes themselves; any failure leaves the name empty.
 */
package com.bridanor.designer.laf.preview;

import com.bridanor.designer.utilities.LoggerUtility;

import java.io.File;
import java.io.FileInputStream;

import org.apache.log4j.Logger;

public class FileClassFinder extends ClassLoader {

    private static final Logger LOGGER = LoggerUtility.getLogger(FileClassFinder.class);

    private Class targetClass;

    public FileClassFinder(String classPath) {
        File clsFile = new File(classPath);
        if (!clsFile.exists() || !clsFile.isFile()) {
            LOGGER.error(classPath + " is not a .class file or not exists.");
            return;
        }
        try (FileInputStream in = new FileInputStream(clsFile)) {
            byte[] b = new byte[in.available()];
            in.read(b);

            // A null name lets defineClass take the name from the class bytes.
            targetClass = defineClass(null, b, 0, b.length);
        } catch (Exception e) {
            LOGGER.error("Error when loading .class file.");
        }
    }

    public String getTargetClassName() {
        // Empty when the file was missing or could not be defined.
        return targetClass == null ? "" : targetClass.getName();
    }

}
