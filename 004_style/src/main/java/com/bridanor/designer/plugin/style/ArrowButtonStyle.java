/*
 * Defines the arrow button entry among the Synth style plugins. It registers one integer size
 * property with a description from the resource bundle, and adds four NormalState entries for
 * enabled, hover, pressed and disabled. The plugin id and description are read from the bundle
 * under arrow_button_style keys.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import javax.swing.plaf.synth.Region;

public class ArrowButtonStyle extends BaseStyle {

	private static final long serialVersionUID = 1L;

	@Override
    protected void initPropertyTypes() {
        final String informationStr = this.getResourceBundle().getString("ArrowButton.size");
        // The default of 16 is boxed to an Integer so it matches the declared value class.
        this.addPropertyType(new PropertyType("ArrowButton.size", Integer.class,16, informationStr));
    }

	@Override
    protected void initStates() {
        this.addState(new NormalState(this, "ENABLED"));
        this.addState(new NormalState(this, "MOUSE_OVER"));
        this.addState(new NormalState(this, "PRESSED"));
        this.addState(new NormalState(this, "DISABLED"));
    }

	@Override
	public Region getPreferredRegion() {
		return Region.ARROW_BUTTON;
	}

	@Override
	public String getPluginID() {
		return this.getResourceBundle().getString("arrow_button_style.id");
	}

	@Override
	public String getPluginDescription() {
		return this.getResourceBundle().getString("arrow_button_style.description");
	}
}
