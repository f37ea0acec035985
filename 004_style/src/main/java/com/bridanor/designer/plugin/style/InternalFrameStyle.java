/*
 * Defines the internal frame style entry: a single icon property that defaults to null and has a
 * description from the bundle, ENABLED and DISABLED states, and a plugin id and description read
 * from internalframe_style keys.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import javax.swing.Icon;
import javax.swing.plaf.synth.Region;

public class InternalFrameStyle extends BaseStyle {

	private static final long serialVersionUID = 1L;

	@Override
	public Region getPreferredRegion() {
		return Region.INTERNAL_FRAME;
	}

	@Override
    protected void initPropertyTypes() {
        // The property key is also the bundle key for its description.
        final String informationStr  = this.getResourceBundle().getString("InternalFrame.icon");
        this.addPropertyType(new PropertyType("InternalFrame.icon", Icon.class, null, informationStr));
    }

	@Override
    protected void initStates() {
        this.addState(new NormalState(this, "ENABLED"));
        this.addState(new NormalState(this, "DISABLED"));
    }

	@Override
	public String getPluginID() {
		return this.getResourceBundle().getString("internalframe_style.id");
	}

	@Override
	public String getPluginDescription() {
		return this.getResourceBundle().getString("internalframe_style.description");
	}
}
