/*
 * Shows that copy, paste and cut each add one undo step through the component tree editor and the
 * shared CopyPasteManager. It also checks that undoing them restores both the tree and the
 * clipboard's cached data. A style and a folder are set up and the records cleared, so every later
 * count covers only the selections and clipboard actions. The chain of undos at the end walks back
 * past the cut and the copy, to the clipboard as it was before.
 */
package com.bridanor.designer.command;

import static com.bridanor.designer.RunningDesigner.accept;
import static com.bridanor.designer.RunningDesigner.find;
import static com.bridanor.designer.RunningDesigner.onEdt;
import static com.bridanor.designer.RunningDesigner.select;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridanor.designer.RunningDesigner;
import com.bridanor.designer.command.node_manage.AddNode;
import com.bridanor.designer.synth.style.DefaultStyle;
import com.bridanor.designer.widgets.component_tree.ComponentTreeEditor;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;
import com.bridanor.designer.widgets.component_tree.model.FolderNode;
import com.bridanor.designer.widgets.component_tree.model.StyleNode;
import com.bridanor.designer.widgets.copy_paste.CopyPasteManager;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class CompositeCommandTest {

    private static final CommandManager MANAGER = CommandManager.getInstance();

    @Test
    void cutCopyAndPasteAreOneStepEachAndACopyLeavesTheProjectSaved() throws Exception {
        SwingComponentTree tree = RunningDesigner.newProject();
        ComponentTreeEditor editor = find(RunningDesigner.start(), ComponentTreeEditor.class);
        AbstractNode root = (AbstractNode) tree.getModel().getRoot();
        StyleNode style = new StyleNode(new DefaultStyle("s"));
        FolderNode folder = new FolderNode("f");
        accept(new AddNode(tree, root, style));
        accept(new AddNode(tree, root, folder));
        // Clearing the records here makes this the saved point and empties the undo history.
        onEdt(MANAGER::clearUndoRedoRecords);
        CopyPasteManager clipboard = CopyPasteManager.getInstance();
        // This keeps the clipboard contents from before any copy, so the last undos have something
        // to compare against.
        Object[] before = clipboard.getCacheData();

        select(tree, style);
        RunningDesigner.ctrlKey(tree, KeyEvent.VK_C);
        // A copy changes no node, so the project stays saved, yet both the selection and the copy
        // count as undo steps.
        assertTrue(MANAGER.isSaved());
        assertEquals(2, MANAGER.getUndoableCommandDescriptions().length);
        // The clipboard holds a new node, not the selected style itself.
        AbstractNode copy = (AbstractNode) clipboard.getCacheData()[0];
        assertNotSame(style, copy);
        select(tree, folder);
        RunningDesigner.ctrlKey(tree, KeyEvent.VK_V);
        assertEquals(1, folder.getChildCount());
        // Pasting a copied node inserts yet another new node, so the clipboard copy can be pasted
        // again.
        assertNotSame(style, folder.getChildAt(0));
        // These two undos remove the paste and then the folder's selection, and the clipboard
        // keeps its copy.
        onEdt(MANAGER::undoCommand);
        onEdt(MANAGER::undoCommand);
        assertEquals(0, folder.getChildCount());
        assertSame(copy, clipboard.getCacheData()[0]);
        // A cut is a new command, so it drops the two undone steps from the redo list; the
        // clipboard then holds the original style node.
        onEdt(editor::doCut);
        assertEquals(1, root.getChildCount());
        assertSame(style, clipboard.getCacheData()[0]);
        select(tree, folder);
        onEdt(() -> editor.doPaste(clipboard.getCacheData()));
        // Pasting a cut moves that very node into the folder and empties the clipboard.
        assertSame(folder, style.getParent());
        assertNull(clipboard.getCacheData());

        // Undoing the paste puts the cut node back into the clipboard and takes it out of the
        // folder.
        onEdt(MANAGER::undoCommand);
        assertSame(style, clipboard.getCacheData()[0]);
        assertEquals(0, folder.getChildCount());
        // These two undos reach back past the folder's selection and the cut. The style returns to
        // its first place under the root, and the clipboard gets the earlier copy back.
        onEdt(MANAGER::undoCommand);
        onEdt(MANAGER::undoCommand);
        assertSame(root, style.getParent());
        assertEquals(0, root.getIndex(style));
        assertSame(copy, clipboard.getCacheData()[0]);
        // The last two undos take back the copy and the first selection, which leaves the
        // clipboard exactly as it was before.
        onEdt(MANAGER::undoCommand);
        onEdt(MANAGER::undoCommand);
        assertArrayEquals(before, clipboard.getCacheData());
    }
}
