/*
 * Describes the Swing Synth tree region to the style plugin. It binds to Region.TREE and registers
 * ten tree properties, each with a value type, a default and a localized description. It declares
 * ENABLED and DISABLED states, and it reads the plugin id and description from the same resource
 * bundle.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import javax.swing.Icon;
import javax.swing.plaf.synth.Region;

public class TreeStyle extends BaseStyle {

	private static final long serialVersionUID = 1L;

	public Region getPreferredRegion() {
		return Region.TREE;
	}

	protected void initPropertyTypes() {
		// Each property takes the same two steps. It reads its description from the resource
		// bundle, using the property key itself as the bundle key. It then registers a
		// PropertyType with that key, its value class and its default.
		String description = getResourceBundle().getString("Tree.collapsedIcon");
		addPropertyType(new PropertyType("Tree.collapsedIcon", Icon.class, null, description));

		description = getResourceBundle().getString("Tree.drawHorizontalLines");
		addPropertyType(new PropertyType("Tree.drawHorizontalLines", Boolean.class, Boolean.TRUE, description));

		description = getResourceBundle().getString("Tree.drawVerticalLines");
		addPropertyType(new PropertyType("Tree.drawVerticalLines", Boolean.class, Boolean.TRUE, description));

		description = getResourceBundle().getString("Tree.expandedIcon");
		addPropertyType(new PropertyType("Tree.expandedIcon", Icon.class, null, description));

		description = getResourceBundle().getString("Tree.leftChildIndent");
		addPropertyType(new PropertyType("Tree.leftChildIndent", Integer.class, 0, description));

		description = getResourceBundle().getString("Tree.rightChildIndent");
		addPropertyType(new PropertyType("Tree.rightChildIndent", Integer.class, 0, description));

		description = getResourceBundle().getString("Tree.rowHeight");
		// The row height default of -1 is non-positive, which JTree treats as sizing each row from
		// its renderer rather than using one fixed height.
		addPropertyType(new PropertyType("Tree.rowHeight", Integer.class, -1, description));

		description = getResourceBundle().getString("Tree.scrollsHorizontallyAndVertically");
		addPropertyType(new PropertyType("Tree.scrollsHorizontallyAndVertically", Boolean.class, Boolean.FALSE,
				description));

		description = getResourceBundle().getString("Tree.scrollsOnExpand");
		addPropertyType(new PropertyType("Tree.scrollsOnExpand", Boolean.class, Boolean.TRUE, description));

		description = getResourceBundle().getString("Tree.linesStyle");
		addPropertyType(new PropertyType("Tree.linesStyle", String.class, "", description));
	}

	protected void initStates() {
		// Both states are plain NormalState instances owned by this style, differing only in their
		// name.
		addState(new NormalState(this, "ENABLED"));
		addState(new NormalState(this, "DISABLED"));
	}

	public String getPluginID() {
		return getResourceBundle().getString("tree_style.id");
	}

	public String getPluginDescription() {
		return getResourceBundle().getString("tree_style.description");
	}
}
