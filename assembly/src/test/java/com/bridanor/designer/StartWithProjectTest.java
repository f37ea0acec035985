/*
 * Writes a project file, starts a designer in a new JVM with that file as its argument, and reads
 * what it printed. The Child main runs in that JVM: it starts the designer and prints "shown:"
 * with the window title and the tree root's first child. It does this on the event dispatch
 * thread, and then exits.
 */
package com.bridanor.designer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridanor.designer.project.LfpWriter;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartWithProjectTest {

    /** Starts the designer with its arguments and prints its title and the first folder of its tree. */
    public static class Child {
        public static void main(String[] args) throws Exception {
            try {
                MainFrame.main(args);
                SwingUtilities.invokeAndWait(() -> {
                    TreeModel model = RunningDesigner.find(MainFrame.instance, SwingComponentTree.class).getModel();
                    System.out.println("shown: " + MainFrame.instance.getTitle() + " " + model.getChild(model.getRoot(), 0));
                });
            } finally {
                // The exit sits in finally so the child JVM ends even when the start fails, rather
                // than staying alive with the designer window open.
                System.exit(0);
            }
        }
    }

    @Test
    void aProjectGivenAtStartIsOpen(@TempDir Path root) throws Exception {
        for (String folder : new String[] {"lib", "lnf", "demo", "conf", "doc", "projects"}) {
            Files.createDirectories(root.resolve(folder));
        }
        // A designer of its own: its settings come first on the class path, with a free instance port.
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        Files.writeString(root.resolve("conf/designer.properties"),
                Files.readString(Path.of("conf/designer.properties")) + "\ninstance.bind.port=" + port + "\n");
        Path file = LfpWriter.project("Started").write(root.resolve("projects/start.lfp"));
        // The temporary root comes first on the class path, ahead of the tests' own entries, and
        // the project path goes to Child as its only argument.
        Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                root + File.pathSeparator + System.getProperty("java.class.path"), Child.class.getName(), file.toString())
                .directory(root.toFile()).redirectErrorStream(true).redirectOutput(root.resolve("out").toFile()).start();
        // Waits at most a minute, then destroys the child if it is still running.
        child.waitFor(60, TimeUnit.SECONDS);
        child.destroy();
        String output = Files.readString(root.resolve("out"));
        // The title is expected to end with " - start.lfp" and the first tree entry to print as
        // Started, the name given to the project.
        assertTrue(output.contains(" - start.lfp Started\n"), output);
    }
}
