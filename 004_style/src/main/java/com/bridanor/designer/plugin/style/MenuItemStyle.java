/*
 * Defines the menu item style entry. It registers an accelerator delimiter, arrow and check icons,
 * a margin and a text-icon gap under MenuItem names, with descriptions from the shared Menu bundle
 * keys. It also adds enabled and disabled states and reads its plugin id and description from
 * bundle keys.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.plaf.synth.Region;

public class MenuItemStyle extends BaseStyle {

	private static final long serialVersionUID = 1L;

	@Override
	 public Region getPreferredRegion() {
		return Region.MENU_ITEM;
	}

	@Override
	protected void initPropertyTypes() {
		String informationStr = this.getResourceBundle().getString("Menu.acceleratorDelimiter");
		// The delimiter defaults to "+", the same as in CheckBoxMenuItemStyle.
		this.addPropertyType(new PropertyType("MenuItem.acceleratorDelimiter", String.class, "+", informationStr));

		informationStr = this.getResourceBundle().getString("Menu.arrowIcon");
		// Both icon defaults are null.
		this.addPropertyType(new PropertyType("MenuItem.arrowIcon", Icon.class, null, informationStr));

		informationStr = this.getResourceBundle().getString("Menu.checkIcon");
		this.addPropertyType(new PropertyType("MenuItem.checkIcon", Icon.class, null, informationStr));

		informationStr = this.getResourceBundle().getString("Menu.margin");
		this.addPropertyType(new PropertyType("MenuItem.margin", Insets.class, new Insets(0, 0, 0, 0), informationStr));

		informationStr = this.getResourceBundle().getString("Menu.textIconGap");
		// The gap default of 4 and the zero margin match the check box menu item values, and the
		// descriptions come from the same Menu keys as well.
		this.addPropertyType(new PropertyType("MenuItem.textIconGap", Integer.class, 4, informationStr));
	}

	@Override
	protected void initStates() {
		// Only two states are added here, with no MOUSE_OVER or SELECTED entry as the check box
		// menu item has.
		this.addState(new NormalState(this, "ENABLED"));
		this.addState(new NormalState(this, "DISABLED"));
	}

	@Override
	public String getPluginID() {
		return this.getResourceBundle().getString("menuitem_style.id");
	}

	@Override
	public String getPluginDescription() {
		return this.getResourceBundle().getString("menuitem_style.description");
	}
}
