/*
 * Changes the selection of the component tree as an undoable command that does not count as a
 * modification. Execute and undo both call select() with the paths swapped, passing the style of
 * the path being left, so a SwitchStyleEvent is sent only when the shown style really changes. The
 * other node commands reuse the static helpers styleOf() and select().
 */
package com.bridanor.designer.command.node_manage;

import com.bridanor.designer.command.AbstractCommand;
import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.events.SwitchStyleEvent;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;

import java.util.regex.Matcher;

import javax.swing.tree.TreePath;

public class SelectNode extends AbstractCommand
{
    private final SwingComponentTree hostTree;
    private final TreePath newPath;
    /**
     * May be null when nothing was selected; undo then clears the selection.
     */
    private final TreePath oldPath;

    public SelectNode(SwingComponentTree hostTree, TreePath newPath, TreePath oldPath)
    {
        this.hostTree = hostTree;
        this.newPath = newPath;
        this.oldPath = oldPath;
    }

    @Override
    public void execute()
    {
        select(hostTree, newPath, styleOf(hostTree, oldPath), isNotifyEnabled());

        if (LOGGER.isDebugEnabled())
            LOGGER.debug("Node '" + newPath.getLastPathComponent() + "' selected.");
    }

    @Override
    public void undo()
    {
        select(hostTree, oldPath, styleOf(hostTree, newPath), isNotifyEnabled());
    }

    @Override
    public String getCommandDescription()
    {
        return getResourceBundle().getString("command.node.manage.selectnode").replaceFirst(
                "selectNode", Matcher.quoteReplacement(newPath.getLastPathComponent().toString()));
    }

    @Override
    public boolean hasModification()
    {
        // Selections leave the design saved, so CommandManager.isSaved() passes over them.
        return false;
    }

    /**
     * The style shown for a path: the root's style when nothing is selected.
     */
    static BaseStyle styleOf(SwingComponentTree tree, TreePath path)
    {
        AbstractNode node = (AbstractNode) (path == null ? tree.getModel().getRoot() : path.getLastPathComponent());
        return node.getStyle();
    }

    /**
     * Selects and shows the path, or clears the selection for null, records it as the tree's last
     * selection and switches the style when it changes.
     */
    static void select(SwingComponentTree tree, TreePath path, BaseStyle oldStyle, boolean notify)
    {
        if (path == null)
        {
            tree.clearSelection();
        }
        else
        {
            tree.setSelectionPath(path);
            tree.scrollPathToVisible(path);
        }
        // Recorded even when null, because the node commands read the last selection from here
        // rather than from the tree's selection model.
        tree.setLastSelectPath(path);
        tree.setLastSelectNode(path == null ? null : (AbstractNode) path.getLastPathComponent());

        BaseStyle newStyle = styleOf(tree, path);
        // Styles are compared by identity: reselecting the same node sends no event, and neither
        // does selecting another node that holds the same style object.
        if (notify && newStyle != oldStyle)
            CommandManager.getInstance().notifyEventListeners(new SwitchStyleEvent(newStyle, oldStyle));
    }
}
