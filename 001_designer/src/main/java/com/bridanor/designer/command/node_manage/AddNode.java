/*
 * Adds a node to the component tree as an undoable command and holds the style notification that
 * the other node commands share. Execute inserts through the tree model so the tree view is told,
 * then expands the node and scrolls to it. Undo hands the removal to RemoveNode.remove, which also
 * moves a selection out of the node before detaching it.
 */
package com.bridanor.designer.command.node_manage;

import com.bridanor.designer.command.AbstractCommand;
import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.events.StyleUpdatedEvent;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;
import com.bridanor.designer.widgets.component_tree.model.SwingComponentTreeModel;

import java.util.regex.Matcher;

import javax.swing.tree.TreePath;

/**
 * Appends a node as the last child of its parent; the place is taken when the command runs.
 */
public class AddNode extends AbstractCommand
{
    protected final SwingComponentTree hostTree;
    protected final AbstractNode parent;
    protected final AbstractNode node;

    public AddNode(SwingComponentTree hostTree, AbstractNode parent, AbstractNode node)
    {
        this.hostTree = hostTree;
        this.parent = parent;
        this.node = node;
    }

    @Override
    public void execute()
    {
        ((SwingComponentTreeModel) hostTree.getModel()).insertNodeInto(node, parent, parent.getChildCount());
        // The insert index is the child count at the moment of each execute, so a redo appends
        // after any siblings added since; with three children, the node goes in at index 3.
        hostTree.expandAllNodes(node);
        hostTree.scrollPathToVisible(new TreePath(node.getPath()));
        notifyStyleUpdated(node, isNotifyEnabled());

        if (LOGGER.isDebugEnabled())
            LOGGER.debug("Node '" + node + "' added to '" + parent + "'.");
    }

    @Override
    public void undo()
    {
        RemoveNode.remove(hostTree, node, isNotifyEnabled());
        notifyStyleUpdated(node, isNotifyEnabled());
    }

    @Override
    public String getCommandDescription()
    {
        // replaceFirst reads the placeholder as a regex and treats the replacement specially, so
        // quoteReplacement keeps a '$' or '\' in a node name literal.
        return getResourceBundle().getString("command.node.manage.addnode")
                .replaceFirst("newNode", Matcher.quoteReplacement(node.toString()))
                .replaceFirst("hostNode", Matcher.quoteReplacement(parent.toString()));
    }

    /** Tells the listeners that the node's style changed, when the command notifies at all. */
    static void notifyStyleUpdated(AbstractNode node, boolean notify)
    {
        if (notify)
            CommandManager.getInstance().notifyEventListeners(
                    new StyleUpdatedEvent(node.getStyle(), node.getStyle().getCurrentState()));
    }
}
