/*
 * Defines the list style entry: two boolean renderer flags that default to TRUE and an integer
 * cell height, each described by the bundle entry under its own key. It also adds enabled,
 * disabled and selected states and reads its plugin id and description from bundle keys.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import javax.swing.plaf.synth.Region;

public class ListStyle extends BaseStyle {

	private static final long serialVersionUID = 1L;

	@Override
    public Region getPreferredRegion() {
        return Region.LIST;
    }

	@Override
    protected void initPropertyTypes() {

        String informationStr = this.getResourceBundle().getString("List.rendererUseListColors");
        this.addPropertyType(new PropertyType("List.rendererUseListColors", Boolean.class, Boolean.TRUE, informationStr));

        informationStr = this.getResourceBundle().getString("List.rendererUseUIBorder");
        this.addPropertyType(new PropertyType("List.rendererUseUIBorder", Boolean.class, Boolean.TRUE, informationStr));

        informationStr = this.getResourceBundle().getString("List.cellHeight");
        // The cell height starts at -1, unlike the non-negative integer defaults used elsewhere in
        // these styles, and it stays an Integer to match the declared class.
        this.addPropertyType(new PropertyType("List.cellHeight", Integer.class, -1,  informationStr));
    }

	@Override
    protected void initStates() {
        this.addState(new NormalState(this, "ENABLED"));
        this.addState(new NormalState(this, "DISABLED"));
        // SELECTED is added after DISABLED here, whereas the other styles in this package add it
        // before DISABLED.
        this.addState(new NormalState(this, "SELECTED"));
    }

	@Override
	public String getPluginID() {
		return this.getResourceBundle().getString("list_style.id");
	}

	@Override
	public String getPluginDescription() {
		return this.getResourceBundle().getString("list_style.description");
	}
}
