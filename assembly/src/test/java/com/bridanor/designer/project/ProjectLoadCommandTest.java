/*
 * Loads .lfp files built with LfpWriter through ProjectManager and ProjectLoadCommand in a running
 * designer. The first test picks a file in the chooser and checks the tree, the frame title and
 * the files unpacked into the workspace. The second shows that unsaved work brings a question
 * naming the file, even when the name holds a '$'. The third hands damaged files straight to the
 * command; each must end in the corrupt message with its own code, and the tree's model must stay.
 * A load swaps in a new model, so tests poll for a model other than the old one, then flush the
 * event queue before reading it.
 */
package com.bridanor.designer.project;

import static com.bridanor.designer.RunningDesigner.accept;
import static com.bridanor.designer.RunningDesigner.answer;
import static com.bridanor.designer.RunningDesigner.find;
import static com.bridanor.designer.RunningDesigner.newProject;
import static com.bridanor.designer.RunningDesigner.onEdt;
import static com.bridanor.designer.RunningDesigner.showing;
import static com.bridanor.designer.RunningDesigner.start;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridanor.designer.MainFrame;
import com.bridanor.designer.command.node_manage.AddNode;
import com.bridanor.designer.synth.style.DefaultStyle;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.XmlUtility;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;
import com.bridanor.designer.widgets.component_tree.model.StyleNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;

class ProjectLoadCommandTest {

    @Test
    void loadFromTheDialogShowsTheModelAndPutsItsFilesInTheWorkspace() throws Exception {
        SwingComponentTree tree = newProject();
        MainFrame frame = start();
        // After the model block, a type 1 block names a workspace path and a type 2 block gives
        // its content. A type 3 block names a class and a type 4 block gives its bytes, which the
        // assertions below expect at com/example/Sample.class.
        Path file = LfpWriter.project("Buttons", "Labels").block(1, "resource/note.txt").block(2, "hello")
                .block(3, "com.example.Sample").block(4, new byte[] {(byte) 0xCA, (byte) 0xFE})
                .write(Path.of(MiscUtility.getProjectsPath(), "two.lfp"));
        TreeModel old = tree.getModel();
        ProjectManager.getInstance().executeCommand(ProjectManager.PROJECT_LOAD_COMMAND, tree, frame);
        JFileChooser chooser = find(showing(JDialog.class), JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(file.toFile());
            chooser.approveSelection();
        });
        // Waits up to about ten seconds for the model to be replaced, compared by identity with
        // the old one.
        for (int i = 0; i < 100 && tree.getModel() == old; i++) {
            Thread.sleep(100);
        }
        // An empty task on the event thread makes the test wait until events queued by the load
        // have run.
        onEdt(() -> { });
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        assertEquals("[Buttons, Labels]", Collections.list(root.children()).toString());
        // Each folder holds a style named like it in lower case, as LfpWriter.project builds it.
        assertEquals("[labels]", Collections.list(root.getChildAt(1).children()).toString());
        assertTrue(frame.getTitle().endsWith(" - two.lfp"), frame.getTitle());
        Path workspace = Path.of(MiscUtility.getWorkspacePath());
        assertEquals("hello", Files.readString(workspace.resolve("resource/note.txt")));
        assertArrayEquals(new byte[] {(byte) 0xCA, (byte) 0xFE}, Files.readAllBytes(workspace.resolve("com/example/Sample.class")));
    }

    @Test
    void anUnsavedDesignIsAskedForBeforeALoadAlsoOfANameWithADollar() throws Exception {
        SwingComponentTree tree = newProject();
        // Adding a node through a command marks the design unsaved, so the load must ask before it
        // replaces it.
        accept(new AddNode(tree, (AbstractNode) tree.getModel().getRoot(), new StyleNode(new DefaultStyle("s"))));
        Path file = LfpWriter.project("Dollar").write(Path.of(MiscUtility.getProjectsPath(), "a$1.lfp"));
        TreeModel old = tree.getModel();
        ProjectManager.getInstance().executeCommand(ProjectManager.PROJECT_LOAD_COMMAND, tree, start());
        JFileChooser chooser = find(showing(JDialog.class), JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(file.toFile());
            chooser.approveSelection();
        });
        // Yes lets the load go on; the question's text must name the file.
        assertTrue(answer(JOptionPane.YES_OPTION).contains("a$1.lfp"));
        for (int i = 0; i < 100 && tree.getModel() == old; i++) {
            Thread.sleep(100);
        }
        onEdt(() -> { });
        assertEquals("Dollar", ((TreeNode) tree.getModel().getRoot()).getChildAt(0).toString());
    }

    @Test
    void damagedFilesEndInCorruptWithTheirCodeAndLeaveTheDesign() throws Exception {
        SwingComponentTree tree = newProject();
        TreeModel model = tree.getModel();
        byte[] badSignature = LfpWriter.project("A").bytes();
        // A wrong first signature byte gives code 0.
        badSignature[0] = 'X';
        assertCorrupt(0, badSignature);
        // One XML block and pairs: an even block count is damaged.
        assertCorrupt(1, LfpWriter.project("A").block(1, "a.txt").bytes());
        // With only a type 1 block carrying XML the code is 2; with a type 0 block whose XML holds
        // a string rather than a model it is 3.
        assertCorrupt(2, new LfpWriter().block(1, XmlUtility.generateXmlFromObject("text")).bytes());
        assertCorrupt(3, new LfpWriter().block(0, XmlUtility.generateXmlFromObject("text")).bytes());
        // A type 2 block where a type 1 name is expected gives 4. A type 4 block after a type 1
        // name gives 5.
        assertCorrupt(4, LfpWriter.project("A").block(2, "a.txt").block(2, "x").bytes());
        assertCorrupt(5, LfpWriter.project("A").block(1, "a.txt").block(4, "x").bytes());
        // A name that leads out of the workspace also gives 4, and nothing is written outside.
        assertCorrupt(4, LfpWriter.project("A").block(1, "../outside.txt").block(2, "x").bytes());
        assertFalse(Files.exists(Path.of(MiscUtility.getWorkspacePath(), "../outside.txt")));
        // None of the failed loads replaced the model.
        assertSame(model, tree.getModel());
    }

    /** Loads the file as a start with a file argument does. */
    private static void assertCorrupt(int code, byte[] content) throws Exception {
        // Each damaged file gets a fresh temporary name in the projects folder.
        Path file = Files.write(Files.createTempFile(Path.of(MiscUtility.getProjectsPath()), "damaged", ".lfp"), content);
        ProjectLoadCommand command = new ProjectLoadCommand();
        command.setFilePath(file.toString());
        command.setFileName(file.getFileName().toString());
        // Path and name are set directly, so no chooser is shown.
        command.execute(find(start(), SwingComponentTree.class), start());
        // The expected text is the bundle's corrupt message, " : " and the code.
        assertEquals(MiscUtility.getResourceBundle().getString("project.command.prompt.corrupt") + " : " + code,
                answer(JOptionPane.OK_OPTION));
    }
}
