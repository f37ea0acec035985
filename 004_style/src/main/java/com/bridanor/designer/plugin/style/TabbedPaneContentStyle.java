/*
 * Describes the Synth style for the tabbed pane content region: it maps to
 * Region.TABBED_PANE_CONTENT, declares no extra properties and registers only ENABLED and DISABLED
 * states, taking its ID and description from the resource bundle.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;

import javax.swing.plaf.synth.Region;

public class TabbedPaneContentStyle extends BaseStyle{

	private static final long serialVersionUID = 1L;

	public Region getPreferredRegion(){
		return Region.TABBED_PANE_CONTENT;
	}
	
	protected void initPropertyTypes() {		
	}
	
	protected void initStates(){
		addState(new NormalState(this,"ENABLED"));
		addState(new NormalState(this,"DISABLED"));
	}

	public String getPluginID() {
		return getResourceBundle().getString("tabbedpane_content_style.id");
	}

	public String getPluginDescription() {
		return getResourceBundle().getString("tabbedpane_content_style.description");
	}
}
