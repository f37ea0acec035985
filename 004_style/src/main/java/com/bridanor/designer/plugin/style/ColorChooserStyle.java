/*
 * Defines the color chooser style entry with no extra properties and only ENABLED and DISABLED
 * states. Its region comes from a fixed Region constant, and its plugin id and description come
 * from two resource bundle keys.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;

import javax.swing.plaf.synth.Region;

public class ColorChooserStyle extends BaseStyle {

	private static final long serialVersionUID = 1L;

	@Override
	public Region getPreferredRegion() {
		return Region.COLOR_CHOOSER;
	}

	@Override
    protected void initPropertyTypes() {
		// Nothing to do
	}

	@Override
    protected void initStates() {
        this.addState(new NormalState(this, "ENABLED"));
        this.addState(new NormalState(this, "DISABLED"));
    }

	@Override
	public String getPluginID() {
		return this.getResourceBundle().getString("colorchooser_style.id");
	}

	@Override
	public String getPluginDescription() {
		return this.getResourceBundle().getString("colorchooser_style.description");
	}

}
