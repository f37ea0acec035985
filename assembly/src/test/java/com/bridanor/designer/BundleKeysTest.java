/*
 * Checks that every resource key the main code reads by a string literal exists in a bundle its
 * module can load. For each module folder, check loads the English bundles named for it and walks
 * its Java sources. It records, as "File.java: key", each literal getString key that none of those
 * bundles holds. The test then fails with the whole list at once.
 */
package com.bridanor.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class BundleKeysTest {

    /**
     * Matches only a literal argument: getString("global.text.close") yields global.text.close,
     * while getString(key) with a variable is not checked.
     */
    private static final Pattern GET_STRING = Pattern.compile("getString\\(\\s*\"([^\"]+)\"\\s*\\)");

    /** The tests run in assembly/target/test-install. */
    private static final Path PROJECT = Path.of("../../..");

    @Test
    void everyKeyTheCodeReadsIsInABundleItsFolderShips() throws IOException {
        List<String> missing = new ArrayList<String>();
        String plugin = "com/bridanor/designer/plugin/";
        // The main module is checked against every module's bundles, and each other module against
        // the shared bundle and its own.
        check("001_designer", missing, "bundle/resource", "conf/designer", plugin + "preview/resource", plugin + "style/resource",
                plugin + "view/resource", plugin + "wizard/resource");
        check("003_preview", missing, "bundle/resource", plugin + "preview/resource");
        check("004_style", missing, "bundle/resource", plugin + "style/resource");
        check("005_view", missing, "bundle/resource", plugin + "view/resource");
        check("006_wizard", missing, "bundle/resource", plugin + "wizard/resource");
        assertEquals(List.of(), missing);
    }

    private static void check(String folder, List<String> missing, String... bundleNames) throws IOException {
        List<ResourceBundle> bundles = new ArrayList<ResourceBundle>();
        for (String name : bundleNames) {
            bundles.add(ResourceBundle.getBundle(name, Locale.ENGLISH));
        }
        try (Stream<Path> files = Files.walk(PROJECT.resolve(folder).resolve("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                Matcher matcher = GET_STRING.matcher(Files.readString(file));
                while (matcher.find()) {
                    String key = matcher.group(1);
                    if (bundles.stream().noneMatch(bundle -> bundle.containsKey(key))) {
                        missing.add(file.getFileName() + ": " + key);
                    }
                }
            }
        }
    }
}
