package com.bridanor.designer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Makes the working folder an install root, which MiscUtility takes as such from its first use on.
 */
public final class InstallRoot {

    private InstallRoot() {
    }

    public static void make() throws IOException {
        for (String folder : new String[]{"lib", "lnf", "demo", "conf", "doc", "projects"}) {
            Files.createDirectories(Path.of(folder));
        }
        Files.writeString(Path.of("conf/designer.properties"), "global.language=en\npreview.proxyapp.serverport=47812");
    }
}
