/*
 * Moves a node within the component tree as one undoable command. Execute records where the node
 * sat in its old parent. Both directions then share move(), which takes the node out, reinserts
 * it, expands it and selects it at its new path, sending a style switch and a style update when
 * notification is on.
 */
package com.bridanor.designer.command.node_manage;

import com.bridanor.designer.command.AbstractCommand;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;
import com.bridanor.designer.widgets.component_tree.model.SwingComponentTreeModel;

import java.util.regex.Matcher;

import javax.swing.tree.TreePath;

/**
 * Moves a node to another parent or place; the node stays selected.
 */
public class MoveNode extends AbstractCommand
{
    private final SwingComponentTree hostTree;
    private final AbstractNode newParent;
    private final AbstractNode oldParent;
    private final AbstractNode node;
    private final int newIndex;
    private int oldIndex;

    /**
     * Appends the node to the new parent.
     */
    public MoveNode(SwingComponentTree hostTree, AbstractNode newParent, AbstractNode oldParent, AbstractNode node)
    {
        this(hostTree, newParent, oldParent, node, -1);
    }

    /**
     * Inserts the node at newIndex of the new parent, counted after the node is taken out.
     */
    public MoveNode(SwingComponentTree hostTree, AbstractNode newParent, AbstractNode oldParent, AbstractNode node, int newIndex)
    {
        this.hostTree = hostTree;
        this.newParent = newParent;
        this.oldParent = oldParent;
        this.node = node;
        this.newIndex = newIndex;
    }

    @Override
    public void execute()
    {
        // Read before the node is taken out. Undo first removes the node from the new parent,
        // which restores the old parent's children to this state, so reinserting at oldIndex puts
        // it back exactly.
        oldIndex = oldParent.getIndex(node);
        move(newParent, newIndex);
    }

    @Override
    public void undo()
    {
        move(oldParent, oldIndex);
    }

    private void move(AbstractNode parent, int index)
    {
        SwingComponentTreeModel model = (SwingComponentTreeModel) hostTree.getModel();
        // Taken before the tree changes, so its style can serve as the old style when deciding
        // whether to send a style switch.
        TreePath selection = hostTree.getLastSelectPath();
        model.removeNodeFromParent(node);
        // -1 appends. Any other index counts the children after removal: in a parent of four with
        // the node at 0, index 2 puts it after the first two remaining siblings.
        model.insertNodeInto(node, parent, index == -1 ? parent.getChildCount() : index);
        hostTree.expandAllNodes(node);
        SelectNode.select(hostTree, new TreePath(node.getPath()), SelectNode.styleOf(hostTree, selection), isNotifyEnabled());
        AddNode.notifyStyleUpdated(node, isNotifyEnabled());

        if (LOGGER.isDebugEnabled())
            LOGGER.debug("Node '" + node + "' moved to '" + parent + "' at " + index + ".");
    }

    @Override
    public String getCommandDescription()
    {
        return getResourceBundle().getString("command.node.manage.movenode")
                .replaceFirst("moveNode", Matcher.quoteReplacement(node.toString()))
                .replaceFirst("hostNode", Matcher.quoteReplacement(newParent.toString()));
    }
}
