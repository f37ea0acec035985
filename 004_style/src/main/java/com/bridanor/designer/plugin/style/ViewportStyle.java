/*
 * Describes the Synth viewport region to the style plugin with no region-specific property types.
 * It has only ENABLED and DISABLED states, and it reads its plugin id and description from the
 * resource bundle.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;

import javax.swing.plaf.synth.Region;

public class ViewportStyle extends BaseStyle {

	private static final long serialVersionUID = 1L;

	public Region getPreferredRegion() {
		return Region.VIEWPORT;
	}

	protected void initPropertyTypes() {
	}

	protected void initStates() {
		addState(new NormalState(this, "ENABLED"));
		addState(new NormalState(this, "DISABLED"));
	}

	public String getPluginID() {
		return getResourceBundle().getString("viewport_style.id");
	}

	public String getPluginDescription() {
		return getResourceBundle().getString("viewport_style.description");
	}
}
