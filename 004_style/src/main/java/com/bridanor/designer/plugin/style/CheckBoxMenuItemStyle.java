/*
 * Defines the style entry for check box menu items. Its five properties are named with the
 * CheckBoxMenuItem prefix, but their help text comes from the generic Menu bundle keys. It also
 * adds four states, including SELECTED, and reads its plugin id and description from bundle keys.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.plaf.synth.Region;

public class CheckBoxMenuItemStyle extends BaseStyle {

	private static final long serialVersionUID = 1L;

	@Override
    protected void initPropertyTypes() {

        // The description is looked up under the Menu key while the property is registered under
        // the CheckBoxMenuItem key, so this help text is the same as for the matching MenuItem
        // property.
        String informationStr = this.getResourceBundle().getString("Menu.acceleratorDelimiter");
        this.addPropertyType(new PropertyType("CheckBoxMenuItem.acceleratorDelimiter", String.class,
				"+", informationStr));

        informationStr = this.getResourceBundle().getString("Menu.arrowIcon");
        // Both icon defaults are null, so no icon is preset in a new style.
        this.addPropertyType(new PropertyType("CheckBoxMenuItem.arrowIcon", Icon.class, null, informationStr));

        informationStr = this.getResourceBundle().getString("Menu.checkIcon");
        this.addPropertyType(new PropertyType("CheckBoxMenuItem.checkIcon", Icon.class, null, informationStr));

        informationStr = this.getResourceBundle().getString("Menu.margin");
        this.addPropertyType(new PropertyType("CheckBoxMenuItem.margin", Insets.class, new Insets(0, 0, 0, 0), informationStr));

        informationStr = this.getResourceBundle().getString("Menu.textIconGap");
        // The gap default of 4 matches the textIconGap default in MenuItemStyle.
        this.addPropertyType(new PropertyType("CheckBoxMenuItem.textIconGap", Integer.class, 4, informationStr));
    }

	@Override
    protected void initStates() {
        this.addState(new NormalState(this, "ENABLED"));
        this.addState(new NormalState(this, "MOUSE_OVER"));
        this.addState(new NormalState(this, "SELECTED"));
        this.addState(new NormalState(this, "DISABLED"));
    }

	@Override
	public Region getPreferredRegion() {
		 return Region.CHECK_BOX_MENU_ITEM;
	}

	@Override
	public String getPluginID() {
		return this.getResourceBundle().getString("checkbox_menuitem_style.id");
	}

	@Override
	public String getPluginDescription() {
		return this.getResourceBundle().getString("checkbox_menuitem_style.description");
	}
}
