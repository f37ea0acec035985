/*
 * Describes the Synth style for a single tab of a tabbed pane: it maps to Region.TABBED_PANE_TAB,
 * declares no extra properties and registers ENABLED, DISABLED and SELECTED states, with ID and
 * description from the resource bundle.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;

import javax.swing.plaf.synth.Region;

public class TabbedPaneTabStyle extends BaseStyle{

	private static final long serialVersionUID = 1L;

	public Region getPreferredRegion(){
		return Region.TABBED_PANE_TAB;
	}
	
	protected void initPropertyTypes() {		
	}
	
	protected void initStates(){
		addState(new NormalState(this,"ENABLED"));
		addState(new NormalState(this,"DISABLED"));
		addState(new NormalState(this,"SELECTED"));
	}

	public String getPluginID() {
		return getResourceBundle().getString("tabbedpane_tab_style.id");
	}

	public String getPluginDescription() {
		return getResourceBundle().getString("tabbedpane_tab_style.description");
	}
}
