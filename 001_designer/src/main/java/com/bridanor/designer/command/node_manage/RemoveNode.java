/*
 * Removes a node from the component tree as an undoable command. Execute records the node's index
 * and, through remove(), moves any selection inside the node to the parent before detaching it.
 * Undo reinserts the node at that index and, if a selection was moved, puts it back on its old
 * path. AddNode also uses remove() for its undo.
 */
package com.bridanor.designer.command.node_manage;

import com.bridanor.designer.command.AbstractCommand;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;
import com.bridanor.designer.widgets.component_tree.model.SwingComponentTreeModel;

import java.util.regex.Matcher;

import javax.swing.tree.TreePath;

public class RemoveNode extends AbstractCommand
{
    private final SwingComponentTree hostTree;
    private final AbstractNode parent;
    private final AbstractNode node;
    private int index;
    private TreePath removedSelection;

    public RemoveNode(SwingComponentTree hostTree, AbstractNode parent, AbstractNode node)
    {
        this.hostTree = hostTree;
        this.parent = parent;
        this.node = node;
    }

    @Override
    public void execute()
    {
        // Taken before removal, because undo reinserts at this index; that holds as long as the
        // parent's children are as execute left them.
        index = parent.getIndex(node);
        removedSelection = remove(hostTree, node, isNotifyEnabled());
        AddNode.notifyStyleUpdated(node, isNotifyEnabled());

        if (LOGGER.isDebugEnabled())
            LOGGER.debug("Node '" + node + "' removed from '" + parent + "'.");
    }

    @Override
    public void undo()
    {
        ((SwingComponentTreeModel) hostTree.getModel()).insertNodeInto(node, parent, index);
        hostTree.expandAllNodes(node);
        // Only a selection that lay inside the node is restored. The old style is the parent's,
        // since remove() left the selection there.
        if (removedSelection != null)
            SelectNode.select(hostTree, removedSelection, SelectNode.styleOf(hostTree, hostTree.getLastSelectPath()), isNotifyEnabled());
        AddNode.notifyStyleUpdated(node, isNotifyEnabled());
    }

    @Override
    public String getCommandDescription()
    {
        return getResourceBundle().getString("command.node.manage.removenode")
                .replaceFirst("removeNode", Matcher.quoteReplacement(node.toString()))
                .replaceFirst("hostNode", Matcher.quoteReplacement(parent.toString()));
    }

    /**
     * Takes the node out of the tree. A selection inside it moves to its parent first; that
     * selection is returned, or null when it lay elsewhere.
     */
    static TreePath remove(SwingComponentTree tree, AbstractNode node, boolean notify)
    {
        TreePath nodePath = new TreePath(node.getPath());
        TreePath selection = tree.getLastSelectPath();
        // isDescendant also holds when the selection is the node itself, so deleting the selected
        // node leaves its parent selected.
        if (selection != null && nodePath.isDescendant(selection))
            SelectNode.select(tree, nodePath.getParentPath(), SelectNode.styleOf(tree, selection), notify);
        else
            selection = null;
        ((SwingComponentTreeModel) tree.getModel()).removeNodeFromParent(node);
        return selection;
    }
}
