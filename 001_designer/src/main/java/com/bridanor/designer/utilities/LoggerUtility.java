/*
 * Configures log4j from the /conf/log4j.properties class-path resource on first use and then hands
 * out loggers; every getter runs that setup first if the isInitialized flag is still false.
 */
package com.bridanor.designer.utilities;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class LoggerUtility {

    private static boolean isInitialized = false;
    /**
     * Built during class initialization after isInitialized has been set to false, so loading this
     * class already configures log4j once.
     */
    private static final Logger defaultLogger = createDefaultLogger();

    private LoggerUtility() {
    }

    private static Logger createDefaultLogger() {
        if (!isInitialized) {
            initLogSystem();
        }
        return Logger.getLogger("BridaNor Designer Default Logger");
    }

    public static Logger getLogger() {
        if (!isInitialized) {
            initLogSystem();
        }
        return defaultLogger;
    }

    public static Logger getLogger(String name) {
        if (!isInitialized) {
            initLogSystem();
        }
        return Logger.getLogger(name);
    }

    public static Logger getLogger(Class clazz) {
        if (!isInitialized) {
            initLogSystem();
        }
        return Logger.getLogger(clazz);
    }

    public static void initLogSystem() {
        initLogSystem("/conf/log4j.properties");
        isInitialized = true;
    }

    public static void initLogSystem(String resourcePath) {
        // Class.getResource resolves a name without a leading slash relative to this class's
        // package; this overload leaves isInitialized unchanged.
        PropertyConfigurator.configure(LoggerUtility.class.getResource(resourcePath));
    }

}
