/*
 * Checks the shared CommandManager against a running designer: where the saved point sits, how the
 * undo and redo histories are listed, and how the Ctrl+Z shortcut and the undo drop-down step
 * back. Each test opens a fresh project with RunningDesigner.newProject and sends commands in
 * through accept. Undo, redo and clearing run on the event thread through onEdt. The checks read
 * back the manager's description lists, the tree's children and selection, and the frame title.
 */
package com.bridanor.designer.command;

import static com.bridanor.designer.RunningDesigner.accept;
import static com.bridanor.designer.RunningDesigner.find;
import static com.bridanor.designer.RunningDesigner.onEdt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridanor.designer.MainFrame;
import com.bridanor.designer.RunningDesigner;
import com.bridanor.designer.command.node_manage.AddNode;
import com.bridanor.designer.command.node_manage.SelectNode;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;
import com.bridanor.designer.widgets.component_tree.model.FolderNode;
import com.bridanor.designer.widgets.swing_hack.MenuButton;

import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class CommandManagerTest {

    /**
     * The same instance serves both tests, so each count below is measured from the state
     * newProject leaves it in.
     */
    private static final CommandManager MANAGER = CommandManager.getInstance();

    @Test
    void theSavedPointFollowsUndoAndRedoAndANewCommandClearsTheRedoHistory() throws Exception {
        SwingComponentTree tree = RunningDesigner.newProject();
        MainFrame frame = RunningDesigner.start();
        AbstractNode root = (AbstractNode) tree.getModel().getRoot();
        FolderNode folder = new FolderNode("f");
        Command add = new AddNode(tree, root, folder);
        Command select = new SelectNode(tree, new TreePath(folder.getPath()), null);
        // The add is sent before the select because the select's path leads to the folder, which
        // must already be in the tree.
        accept(add);
        accept(select);
        // While the command runs, the tree's own listener records no SelectNode of its own.
        Thread.sleep(500);
        // An empty onEdt task lets the events already queued on the event thread run before the
        // checks read the tree.
        onEdt(() -> { });
        assertSame(folder, tree.getLastSelectNode());
        // Undo descriptions come newest first, so the select is listed ahead of the add.
        assertArrayEquals(new String[] {select.getCommandDescription(), add.getCommandDescription()},
                MANAGER.getUndoableCommandDescriptions());
        assertFalse(MANAGER.isSaved());
        assertTrue(frame.getTitle().endsWith("*"), frame.getTitle());

        // Undoing only the select still leaves the added folder, so the project is still modified.
        onEdt(MANAGER::undoCommand);
        assertFalse(MANAGER.isSaved());
        onEdt(MANAGER::undoCommand);
        // The redo list below holds exactly the two commands, so this third undo, at the start of
        // the history, changes nothing and the title drops its asterisk.
        onEdt(MANAGER::undoCommand);
        assertTrue(MANAGER.isSaved());
        assertTrue(frame.getTitle().endsWith(MiscUtility.getResourceBundle().getString("global.text.untitled")));
        // Redo descriptions list the next command to redo first, which is the add.
        assertArrayEquals(new String[] {add.getCommandDescription(), select.getCommandDescription()},
                MANAGER.getRedoableCommandDescriptions());
        assertEquals(add.getCommandDescription(), MANAGER.getCurrentRedoActionDescription());

        onEdt(MANAGER::redoCommand);
        assertFalse(MANAGER.isSaved());
        // A new command after a redo empties the redo list, and the project stays modified.
        accept(new SelectNode(tree, new TreePath(root.getPath()), null));
        assertFalse(MANAGER.canRedo());
        assertFalse(MANAGER.isSaved());

        // Clearing the records makes the current tree the saved point without undoing anything, so
        // the one added folder stays under the root.
        onEdt(MANAGER::clearUndoRedoRecords);
        assertTrue(MANAGER.isSaved());
        assertFalse(MANAGER.canUndo());
        assertEquals(1, root.getChildCount());
    }

    @Test
    void ctrlZUndoesOneStepAndTheUndoDropDownsItemIUndoesIPlusOneSteps() throws Exception {
        SwingComponentTree tree = RunningDesigner.newProject();
        AbstractNode root = (AbstractNode) tree.getModel().getRoot();
        // Three adds give three undo steps and three children.
        for (int i = 0; i < 3; i++) {
            accept(new AddNode(tree, root, new FolderNode("f" + i)));
        }
        // Ctrl+Z undoes one step: three children become two.
        RunningDesigner.ctrlKey(tree, KeyEvent.VK_Z);
        assertEquals(2, root.getChildCount());
        assertEquals(2, MANAGER.getUndoableCommandDescriptions().length);
        // The first drop-down button of the tool bars is Undo's.
        MenuButton undo = find(RunningDesigner.start(), MenuButton.class);
        onEdt(() -> { });
        // The pop-up's first component is a scroll pane, and its viewport shows the panel that
        // holds the undo items.
        JPanel items = (JPanel) ((JScrollPane) undo.getPopupMenu().getComponent(0)).getViewport().getView();
        // Item i undoes i+1 steps, so item 1 undoes the two adds that are left.
        onEdt(() -> ((AbstractButton) items.getComponent(1)).doClick());
        // The undo from the click finishes later, so this polls for up to 100 × 50 ms = 5 s until
        // the root is empty.
        for (int i = 0; i < 100 && root.getChildCount() > 0; i++) {
            Thread.sleep(50);
        }
        // A further pause and an empty event-thread task let the history lists settle before they
        // are read.
        Thread.sleep(300);
        onEdt(() -> { });
        assertEquals(0, root.getChildCount());
        assertEquals(0, MANAGER.getUndoableCommandDescriptions().length);
        // All three adds, including the one from Ctrl+Z, are now in the redo list.
        assertEquals(3, MANAGER.getRedoableCommandDescriptions().length);
    }
}
