/*
 * Describes the Synth style for the split pane divider, with no extra properties; it maps to
 * Region.SPLIT_PANE_DIVIDER and adds a MOUSE_OVER state next to ENABLED and DISABLED, while its ID
 * and description are looked up by key in the resource bundle.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;

import javax.swing.plaf.synth.Region;

public class SplitPaneDividerStyle extends BaseStyle{

	private static final long serialVersionUID = 1L;

	public Region getPreferredRegion(){
		return Region.SPLIT_PANE_DIVIDER;
	}
	
	protected void initPropertyTypes() {
	
	}
	
	protected void initStates(){
		addState(new NormalState(this,"ENABLED"));
		addState(new NormalState(this,"MOUSE_OVER"));
		addState(new NormalState(this,"DISABLED"));
	}

	public String getPluginID() {
		return getResourceBundle().getString("splitpane_divider_style.id");
	}

	public String getPluginDescription() {
		return getResourceBundle().getString("splitpane_divider_style.description");
	}
}
