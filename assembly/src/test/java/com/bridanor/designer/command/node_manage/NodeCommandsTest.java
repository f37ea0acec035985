/*
 * Exercises the node commands of the component tree through the same routes a user takes: pop-up
 * menu items, key listeners, the node editors' default buttons, and commands sent straight through
 * accept. Each test opens a fresh project, builds its nodes with AddNode, acts, and checks child
 * order, selection or copies. It then undoes through the shared CommandManager and checks the
 * earlier state again. Private helpers find the root, add named style nodes, compare the order of
 * child names, click pop-up items by their bundle text, and feed key releases to the tree's
 * listeners.
 */
package com.bridanor.designer.command.node_manage;

import static com.bridanor.designer.RunningDesigner.accept;
import static com.bridanor.designer.RunningDesigner.find;
import static com.bridanor.designer.RunningDesigner.onEdt;
import static com.bridanor.designer.RunningDesigner.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridanor.designer.RunningDesigner;
import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.synth.style.DefaultStyle;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.component_tree.FolderNodeEditor;
import com.bridanor.designer.widgets.component_tree.StyleNodeEditor;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;
import com.bridanor.designer.widgets.component_tree.model.FolderNode;
import com.bridanor.designer.widgets.component_tree.model.StyleNode;
import com.bridanor.designer.widgets.component_tree.model.SwingComponentTreeModel;
import com.bridanor.designer.widgets.style_editor.state_manager.StateManager;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class NodeCommandsTest {

    private static final CommandManager MANAGER = CommandManager.getInstance();
    /**
     * The same resource bundle supplies the menu texts the menu helper matches and the default
     * names it checks.
     */
    private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

    @Test
    void selectingIsAStepWithoutModificationThatUndoesToNoSelectionAndTheRootsStyle() throws Exception {
        SwingComponentTree tree = RunningDesigner.newProject();
        AbstractNode root = root(tree);
        StyleNode style = new StyleNode(new DefaultStyle("s"));
        accept(new AddNode(tree, root, style));
        // After the clear the project counts as saved, so the checks below show that a selection
        // adds an undo step without marking a modification.
        onEdt(MANAGER::clearUndoRedoRecords);
        select(tree, style);
        assertTrue(MANAGER.canUndo());
        assertTrue(MANAGER.isSaved());
        StateManager states = find(RunningDesigner.start(), StateManager.class);
        // Selecting a style node makes the state manager show that node's style.
        assertSame(style.getStyle(), states.getCurStyle());
        // Undoing the only selection leaves no path and no last node, and the state manager falls
        // back to the root's style.
        onEdt(MANAGER::undoCommand);
        assertNull(tree.getSelectionPath());
        assertNull(tree.getLastSelectNode());
        assertSame(root.getStyle(), states.getCurStyle());
    }

    @Test
    void newFolderNewStyleAndDuplicateAppendUniqueNamesAndDeepCopies() throws Exception {
        SwingComponentTree tree = RunningDesigner.newProject();
        AbstractNode root = root(tree);
        select(tree, root);
        // With the root selected, the new folder goes under the root and takes the default folder
        // name from the bundle.
        menu(tree, "component.tree.menu.createfolder");
        AbstractNode folder = (AbstractNode) root.getChildAt(0);
        assertEquals(BUNDLE.getString("component.tree.newfolder"), folder.toString());
        select(tree, folder);
        menu(tree, "component.tree.menu.createstyle");
        // The second new style gets "2" appended to the default name, which keeps sibling names
        // apart.
        menu(tree, "component.tree.menu.createstyle");
        String name = BUNDLE.getString("component.tree.newstyle");
        assertEquals(name, folder.getChildAt(0).toString());
        assertEquals(name + "2", folder.getChildAt(1).toString());

        select(tree, folder);
        // The duplicate is placed after the folder, at index 1 under the root.
        menu(tree, "component.tree.menu.duplicate");
        AbstractNode copy = (AbstractNode) root.getChildAt(1);
        assertEquals(FolderNode.class, copy.getClass());
        assertEquals(2, copy.getChildCount());
        AbstractNode style = (AbstractNode) folder.getChildAt(0);
        AbstractNode styleCopy = (AbstractNode) copy.getChildAt(0);
        assertEquals(StyleNode.class, styleCopy.getClass());
        // The copied style object and its first state are new objects, so editing the copy cannot
        // change the original.
        assertNotSame(style.getStyle(), styleCopy.getStyle());
        assertNotSame(style.getStyle().getState(0), styleCopy.getStyle().getState(0));
        // The style inside the copied folder keeps the plain default name.
        assertEquals(name, styleCopy.toString());
        // One undo removes the whole duplicate, children included.
        onEdt(MANAGER::undoCommand);
        assertEquals(1, root.getChildCount());
    }

    @Test
    void moveUpDownAndDeleteKeepTheNodeSelectedAndUndoRestoresItsPlace() throws Exception {
        SwingComponentTree tree = RunningDesigner.newProject();
        AbstractNode[] nodes = styles(tree, "a", "b", "c");
        AbstractNode parent = root(tree);
        select(tree, nodes[1]);
        // Move up on "b" turns a, b, c into b, a, c.
        menu(tree, "component.tree.menu.moveup");
        assertOrder(parent, "b", "a", "c");
        assertSame(nodes[1], tree.getSelectionPath().getLastPathComponent());
        // Each Alt+Down moves "b" one place down: b, a, c becomes a, b, c and then a, c, b.
        key(tree, KeyEvent.ALT_MASK, KeyEvent.VK_DOWN);
        key(tree, KeyEvent.ALT_MASK, KeyEvent.VK_DOWN);
        assertOrder(parent, "a", "c", "b");
        assertSame(nodes[1], tree.getLastSelectNode());
        // Undoing only the last move puts "b" back between "a" and "c".
        onEdt(MANAGER::undoCommand);
        assertOrder(parent, "a", "b", "c");

        // Delete removes the selected "b", and its parent becomes the selection.
        key(tree, 0, KeyEvent.VK_DELETE);
        assertOrder(parent, "a", "c");
        assertSame(parent, tree.getLastSelectNode());
        // Undoing the delete returns "b" to the middle and selects it again.
        onEdt(MANAGER::undoCommand);
        assertOrder(parent, "a", "b", "c");
        assertSame(nodes[1], tree.getSelectionPath().getLastPathComponent());
    }

    @Test
    void dragMoveAndCopyAsTheDropMakesThemUndoToTheOldPlace() throws Exception {
        SwingComponentTree tree = RunningDesigner.newProject();
        AbstractNode[] nodes = styles(tree, "a", "b");
        FolderNode folder = new FolderNode("f");
        accept(new AddNode(tree, root(tree), folder));
        select(tree, nodes[0]);
        // MoveNode takes the target folder, the old parent and the node to move, here the one just
        // selected.
        accept(new MoveNode(tree, folder, root(tree), tree.getLastSelectNode()));
        assertSame(folder, nodes[0].getParent());
        assertSame(nodes[0], tree.getLastSelectNode());
        // The undo puts "a" back at index 0, ahead of "b", with the folder last.
        onEdt(MANAGER::undoCommand);
        assertOrder(root(tree), "a", "b", "f");

        // CopyNode copies the node selected after the undo, which is "a" again, into the folder.
        accept(new CopyNode(tree, folder, tree.getLastSelectNode()));
        assertEquals("a", folder.getChildAt(0).toString());
        // The copy owns a new style object.
        assertNotSame(nodes[0].getStyle(), ((AbstractNode) folder.getChildAt(0)).getStyle());
        onEdt(MANAGER::undoCommand);
        assertEquals(0, folder.getChildCount());
    }

    @Test
    void renameAFolderAndEditAStyleWithApply() throws Exception {
        SwingComponentTree tree = RunningDesigner.newProject();
        FolderNode folder = new FolderNode("f");
        accept(new AddNode(tree, root(tree), folder));
        AbstractNode style = styles(tree, "s")[0];
        select(tree, folder);
        FolderNodeEditor folderEditor = find(RunningDesigner.start(), FolderNodeEditor.class);
        JTextField name = find(folderEditor, JTextField.class);
        // A key release is dispatched as well as the text being set, the same way typing would
        // produce both.
        onEdt(() -> {
            name.setText("g");
            name.dispatchEvent(new KeyEvent(name, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_G, 'g'));
        });
        // The default button applies the typed name as a command.
        onEdt(folderEditor.getDefaultButton()::doClick);
        assertEquals("g", folder.toString());

        select(tree, style);
        StyleNodeEditor styleEditor = find(RunningDesigner.start(), StyleNodeEditor.class);
        onEdt(() -> find(styleEditor, JTextArea.class).setText("note"));
        onEdt(styleEditor.getDefaultButton()::doClick);
        assertEquals("note", style.getStyle().getComment());
        // Three undos take back the style comment, the style's selection and the folder rename, in
        // that order.
        onEdt(MANAGER::undoCommand);
        onEdt(MANAGER::undoCommand);
        onEdt(MANAGER::undoCommand);
        assertNull(style.getStyle().getComment());
        assertEquals("f", folder.toString());
    }

    @Test
    void importAppendsTheNodesItBuildsTogetherAsOneStep() throws Exception {
        SwingComponentTree tree = RunningDesigner.newProject();
        styles(tree, "a");
        // A separate model with styles "x" and "y" under its root is the source of the import.
        SwingComponentTreeModel other = new SwingComponentTreeModel();
        other.insertNodeInto(new StyleNode(new DefaultStyle("x")), other.getRootNode(), 0);
        other.insertNodeInto(new StyleNode(new DefaultStyle("y")), other.getRootNode(), 1);
        // The history length is noted first, so the check below counts only what the import adds.
        int steps = MANAGER.getUndoableCommandDescriptions().length;
        // The import appends the nodes after the existing "a" and records them as a single undo
        // step.
        onEdt(() -> ((SwingComponentTreeModel) tree.getModel()).importModel(tree, other));
        assertOrder(root(tree), "a", "x", "y");
        assertEquals(steps + 1, MANAGER.getUndoableCommandDescriptions().length);
        onEdt(MANAGER::undoCommand);
        assertOrder(root(tree), "a");
    }

    private static AbstractNode root(SwingComponentTree tree) {
        return (AbstractNode) tree.getModel().getRoot();
    }

    /** Style nodes with the ids, added to the root through AddNode. */
    private static AbstractNode[] styles(SwingComponentTree tree, String... ids) {
        AbstractNode[] nodes = new AbstractNode[ids.length];
        for (int i = 0; i < ids.length; i++) {
            nodes[i] = new StyleNode(new DefaultStyle(ids[i]));
            accept(new AddNode(tree, root(tree), nodes[i]));
        }
        return nodes;
    }

    private static void assertOrder(AbstractNode parent, String... ids) {
        assertEquals(ids.length, parent.getChildCount());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], parent.getChildAt(i).toString());
        }
    }

    /** Clicks the item of the tree's pop-up menu with the bundle text. */
    private static void menu(SwingComponentTree tree, String key) throws Exception {
        // The pop-up menu sits in a private field, so reflection reads it.
        Field field = SwingComponentTree.class.getDeclaredField("popupMenu");
        field.setAccessible(true);
        for (Component item : ((JPopupMenu) field.get(tree)).getComponents()) {
            // Every item whose text matches the bundle string is clicked. A key with no match
            // clicks nothing and fails no check here.
            if (item instanceof AbstractButton && BUNDLE.getString(key).equals(((AbstractButton) item).getText())) {
                onEdt(((AbstractButton) item)::doClick);
            }
        }
    }

    /** A key released on the tree, as the tree's key shortcuts read it. */
    private static void key(SwingComponentTree tree, int modifiers, int code) {
        // The key char is the key code cast to char. The tree's listeners are called straight on
        // the event thread, so the tree needs no focus.
        KeyEvent event = new KeyEvent(tree, KeyEvent.KEY_RELEASED, 0, modifiers, code, (char) code);
        onEdt(() -> {
            for (KeyListener listener : tree.getKeyListeners()) {
                listener.keyReleased(event);
            }
        });
    }
}
