/*
 * Swaps the style attached to one component-tree node, and puts the old one back on undo. The
 * constructor records the node's current style, so the command must be built before anything else
 * changes that node. Execute and undo run the same steps with the two styles traded: set the style
 * on the node, reload the tree model for that node and expand it again, optionally notify
 * listeners through the CommandManager, then refresh the node editor.
 */
package com.bridanor.designer.command.node_manage;

import com.bridanor.designer.command.AbstractCommand;
import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.events.StyleUpdatedEvent;
import com.bridanor.designer.events.SwitchStyleEvent;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;
import com.bridanor.designer.widgets.component_tree.model.SwingComponentTreeModel;

import java.util.regex.Matcher;

import javax.swing.tree.TreePath;

public class UpdateNode extends AbstractCommand
{
    private final SwingComponentTree hostTree;
    private final AbstractNode styleNode;
    private final BaseStyle newStyle;
    private final BaseStyle oldStyle;

    public UpdateNode(SwingComponentTree hostTree, AbstractNode styleNode, BaseStyle newStyle)
    {
        this.hostTree = hostTree;
        this.styleNode = styleNode;
        // Captured here rather than in execute, so undo restores the style the node had when the
        // command was created, even after repeated execute and undo cycles.
        this.oldStyle = this.styleNode.getStyle();

        this.newStyle = newStyle;
    }

    @Override
    public void execute()
    {
        styleNode.setStyle(newStyle);
        ((SwingComponentTreeModel)hostTree.getModel()).reload(styleNode);
        hostTree.expandAllNodes(styleNode);
        if(isNotifyEnabled()){
            CommandManager.getInstance().notifyEventListeners(
                    new StyleUpdatedEvent(newStyle, newStyle.getCurrentState()));
            // The switch event carries the new style first and the replaced style second; undo
            // sends the same pair reversed.
            CommandManager.getInstance().notifyEventListeners(
                    new SwitchStyleEvent(newStyle, oldStyle));
        }

        // Built from the node's path from the root, so the editor for this exact node is refreshed
        // after the model reload.
        hostTree.refreshNodeEditor(new TreePath(styleNode.getPath()));

        if (LOGGER.isDebugEnabled())
            LOGGER.debug("Node '" + styleNode + "' updated.");
    }

    @Override
    public void undo()
    {
        styleNode.setStyle(oldStyle);
        ((SwingComponentTreeModel)hostTree.getModel()).reload(styleNode);
        hostTree.expandAllNodes(styleNode);
        if(isNotifyEnabled()){
            CommandManager.getInstance().notifyEventListeners(
                    new StyleUpdatedEvent(oldStyle, oldStyle.getCurrentState()));
            CommandManager.getInstance().notifyEventListeners(
                    new SwitchStyleEvent(oldStyle, newStyle));
        }

        hostTree.refreshNodeEditor(new TreePath(styleNode.getPath()));

        if (LOGGER.isDebugEnabled())
            LOGGER.debug("Node '" + styleNode + "' restored.");
    }

    @Override
    public String getCommandDescription()
    {
        // quoteReplacement makes any '$' or '\' in the node's text appear literally instead of
        // being read as a group reference.
        return getResourceBundle().getString("command.node.manage.updatenode").replaceFirst(
                "updateNode", Matcher.quoteReplacement(styleNode.toString()));
    }
}
