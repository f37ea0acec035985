/*
 * Describes the Synth style for a table header: it maps to Region.TABLE_HEADER, declares no extra
 * properties and registers only ENABLED and DISABLED states, reading its ID and description from
 * the resource bundle.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;

import javax.swing.plaf.synth.Region;

public class TableHeaderStyle extends BaseStyle{

	private static final long serialVersionUID = 1L;

	public Region getPreferredRegion(){
		return Region.TABLE_HEADER;
	}
	
	protected void initPropertyTypes() {		
	}
	
	protected void initStates(){
		addState(new NormalState(this,"ENABLED"));
		addState(new NormalState(this,"DISABLED"));
	}

	public String getPluginID() {
		return getResourceBundle().getString("table_header_style.id");
	}

	public String getPluginDescription() {
		return getResourceBundle().getString("table_header_style.description");
	}
}
