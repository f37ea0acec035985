/*
 * Describes the Synth style for the spinner region: it maps to Region.SPINNER, declares no extra
 * properties, and registers an ENABLED and a DISABLED state, with its ID and description read from
 * the resource bundle.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;

import javax.swing.plaf.synth.Region;

public class SpinnerStyle extends BaseStyle{

	private static final long serialVersionUID = 1L;

	public Region getPreferredRegion(){
		return Region.SPINNER;
	}
	
	protected void initPropertyTypes() {		
	}
	
	protected void initStates(){
		addState(new NormalState(this,"ENABLED"));
		addState(new NormalState(this,"DISABLED"));
	}

	public String getPluginID() {
		return getResourceBundle().getString("spinner_style.id");
	}

	public String getPluginDescription() {
		return getResourceBundle().getString("spinner_style.description");
	}
}
