/*
 * Checks the single-instance hand-off. A second designer process is started in a child JVM with a
 * project file as its argument. It must pass that file to the designer already running in this JVM
 * and exit with code 0, after which this JVM's component tree shows the handed project.
 */
package com.bridanor.designer.widgets.instance;

import static com.bridanor.designer.RunningDesigner.newProject;
import static com.bridanor.designer.RunningDesigner.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridanor.designer.MainFrame;
import com.bridanor.designer.project.LfpWriter;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstanceManagerTest {

    @Test
    void aSecondStartHandsItsFileToTheRunningDesignerAndExits(@TempDir Path dir) throws Exception {
        SwingComponentTree tree = newProject();
        TreeModel old = tree.getModel();
        // The file goes into the designer's projects folder, and its project name "Handed" is what
        // the root's first child must show at the end.
        Path file = LfpWriter.project("Handed").write(Path.of(MiscUtility.getProjectsPath(), "handed.lfp"));
        // Same install folder and settings, so the same instance port as the designer of this JVM.
        Process second = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), MainFrame.class.getName(), file.toString())
                .redirectErrorStream(true).redirectOutput(dir.resolve("out").toFile()).start();
        // Waits up to 30 seconds, and destroy then stops a child that hung. The assertion message
        // carries the child's combined output from the file.
        boolean exited = second.waitFor(30, TimeUnit.SECONDS);
        second.destroy();
        assertTrue(exited && second.exitValue() == 0, Files.readString(dir.resolve("out")));
        // The hand-off reaches this JVM asynchronously, so this polls up to 100 times at 100 ms,
        // about 10 seconds, until the tree's model object is replaced.
        for (int i = 0; i < 100 && tree.getModel() == old; i++) {
            Thread.sleep(100);
        }
        // An empty EDT task waits for the tasks queued ahead of it to run before the new model is
        // read.
        onEdt(() -> { });
        assertEquals("Handed", tree.getModel().getChild(tree.getModel().getRoot(), 0).toString());
    }
}
