/*
 * Defines the style entry for the button region: five button properties with typed defaults and
 * descriptions from the bundle, four interaction states, and a plugin id and description taken
 * from button_style keys. The second constructor forwards a file name, bind mode and popup item
 * name to the base class unchanged, while the no-argument one keeps the base class defaults.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import java.awt.Insets;

import javax.swing.plaf.synth.Region;

public class ButtonStyle extends BaseStyle {

	private static final long serialVersionUID = 1L;

	public ButtonStyle() {
        super();
    }

	/**
	 * All three arguments go straight to BaseStyle, and this class adds no checks of its own.
	 */
	public ButtonStyle(final String fileName, final BindMode bindMode, final String popupItemName) {
        super(fileName, bindMode, popupItemName);
    }

	@Override
    protected void initStates() {
        this.addState(new NormalState(this, "ENABLED"));
        this.addState(new NormalState(this, "MOUSE_OVER"));
        this.addState(new NormalState(this, "PRESSED"));
        this.addState(new NormalState(this, "DISABLED"));
    }

	@Override
    protected void initPropertyTypes() {

        // Each property follows the same pattern: fetch the description under the property's own
        // key, then register the key, value class, default and description together.
        String informationStr = this.getResourceBundle().getString("Button.defaultButtonFollowsFocus");
        this.addPropertyType(new PropertyType("Button.defaultButtonFollowsFocus", Boolean.class,
        		Boolean.TRUE, informationStr));

        informationStr = this.getResourceBundle().getString("Button.contentAreaFilled");
        this.addPropertyType(new PropertyType("Button.contentAreaFilled", Boolean.class, Boolean.TRUE, informationStr));

        informationStr = this.getResourceBundle().getString("Button.iconTextGap");
        this.addPropertyType(new PropertyType("Button.iconTextGap", Integer.class, 0, informationStr));

        informationStr = this.getResourceBundle().getString("Button.margin");
        // A new zero Insets object is created for this registration, so this default is a separate
        // instance from the other styles' margin defaults.
        this.addPropertyType(new PropertyType("Button.margin", Insets.class, new Insets(0, 0, 0, 0), informationStr));

        informationStr = this.getResourceBundle().getString("Button.textShiftOffset");
        this.addPropertyType(new PropertyType("Button.textShiftOffset", Integer.class, 0, informationStr));
    }

	@Override
    public Region getPreferredRegion() {
       return Region.BUTTON;
    }

	@Override
	public String getPluginID() {
		return this.getResourceBundle().getString("button_style.id");
	}

	@Override
	public String getPluginDescription() {
		return this.getResourceBundle().getString("button_style.description");
	}
}
