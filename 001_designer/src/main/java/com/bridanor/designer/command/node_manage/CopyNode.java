package com.bridanor.designer.command.node_manage;

import com.bridanor.designer.widgets.component_tree.SwingComponentTree;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;

import java.util.regex.Matcher;

/**
 * Adds a deep copy of a node, taken when the command is built, as the last child of the target.
 */
public class CopyNode extends AddNode
{
    private final AbstractNode source;

    public CopyNode(SwingComponentTree hostTree, AbstractNode targetParent, AbstractNode source)
    {
        super(hostTree, targetParent, cloneNode(source));
        this.source = source;
    }

    @Override
    public String getCommandDescription()
    {
        return getResourceBundle().getString("command.node.manage.copynode")
                .replaceFirst("copyNode", Matcher.quoteReplacement(source.toString()))
                .replaceFirst("hostNode", Matcher.quoteReplacement(parent.toString()));
    }

    /**
     * A node of the same class holding a clone of the style, with copies of all children.
     */
    public static AbstractNode cloneNode(AbstractNode node)
    {
        try
        {
            AbstractNode copy = node.getClass().getDeclaredConstructor().newInstance();
            copy.setStyle(node.getStyle().clone());
            for (int i = 0; i < node.getChildCount(); i++)
                copy.add(cloneNode((AbstractNode) node.getChildAt(i)));
            return copy;
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Can not copy node '" + node + "'.", e);
        }
    }
}
