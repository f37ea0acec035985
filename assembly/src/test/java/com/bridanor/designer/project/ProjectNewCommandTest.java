/*
 * Exercises the New command through ProjectManager in a running designer. The first test makes the
 * design unsaved, answers No to the data-loss question and checks the old model stays. It then
 * uses newProject to reach an empty untitled tree. The second writes template.lfp, switches
 * template use on, and checks that New loads that file's model. The setting is restored and the
 * file deleted afterwards.
 */
package com.bridanor.designer.project;

import static com.bridanor.designer.RunningDesigner.answer;
import static com.bridanor.designer.RunningDesigner.newProject;
import static com.bridanor.designer.RunningDesigner.onEdt;
import static com.bridanor.designer.RunningDesigner.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridanor.designer.MainFrame;
import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.command.node_manage.AddNode;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;
import com.bridanor.designer.widgets.component_tree.model.FolderNode;
import com.bridanor.designer.widgets.component_tree.model.SwingComponentTreeModel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ResourceBundle;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.Test;

class ProjectNewCommandTest {

    private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

    @Test
    void newAsksAboutUnsavedWorkAndOnYesGivesAnEmptyUntitledTree() throws Exception {
        SwingComponentTree tree = newProject();
        MainFrame frame = start();
        SwingComponentTreeModel model = (SwingComponentTreeModel) tree.getModel();
        // Adding a folder through the command manager marks the design changed, which shows as a
        // trailing "*" in the title.
        onEdt(() -> CommandManager.getInstance().acceptCommand(new AddNode(tree, model.getRootNode(), new FolderNode("work"))));
        assertTrue(frame.getTitle().endsWith("*"), frame.getTitle());

        CountDownLatch done = new CountDownLatch(1);
        // The callback passed in counts the latch down, so the test can wait for the command to
        // finish after answering.
        ProjectManager.getInstance().executeCommand(ProjectManager.PROJECT_NEW_COMMAND, tree, frame, done::countDown);
        assertTrue(answer(JOptionPane.NO_OPTION).contains(BUNDLE.getString("project.command.prompt.datalost.for.new")));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        onEdt(() -> { });
        // Answering No keeps the current model.
        assertSame(model, tree.getModel());

        // Yes this time.
        TreeModel empty = newProject().getModel();
        // The new tree's root has no children, and the title ends with " - " and the untitled
        // text.
        assertEquals(0, empty.getChildCount(empty.getRoot()));
        assertTrue(frame.getTitle().endsWith(" - " + BUNDLE.getString("global.text.untitled")), frame.getTitle());
    }

    @Test
    void newWithTheTemplateOnGivesTheTemplatesModel() throws Exception {
        newProject();
        // template.path is /template.lfp, and the install folder is on the class path.
        Path template = LfpWriter.project("Template").write(Path.of("template.lfp"));
        MiscUtility.setConfigureProperty(MiscUtility.TEMPLATE_USAGE, "true");
        try {
            TreeModel model = newProject().getModel();
            assertEquals("Template", model.getChild(model.getRoot(), 0).toString());
        } finally {
            // Reset in finally, or any later New would load the template too.
            MiscUtility.setConfigureProperty(MiscUtility.TEMPLATE_USAGE, "false");
            Files.delete(template);
        }
    }
}
