/*
 * Describes the Synth style for the toolbar drag window: it maps to Region.TOOL_BAR_DRAG_WINDOW,
 * declares no extra properties and registers a single ENABLED state, with its ID and description
 * read from the resource bundle.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;

import javax.swing.plaf.synth.Region;

public class ToolBarDragWindowStyle extends BaseStyle{

	private static final long serialVersionUID = 1L;

	public Region getPreferredRegion(){
		return Region.TOOL_BAR_DRAG_WINDOW;
	}
	
	protected void initPropertyTypes() {		
	}
	
	protected void initStates(){
		addState(new NormalState(this,"ENABLED"));
	}

	public String getPluginID() {
		return getResourceBundle().getString("toolbar_dragwindow_style.id");
	}

	public String getPluginDescription() {
		return getResourceBundle().getString("toolbar_dragwindow_style.description");
	}
}
