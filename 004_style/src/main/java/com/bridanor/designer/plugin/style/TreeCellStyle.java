/*
 * Describes the Synth style for a tree cell: it maps to Region.TREE_CELL, declares no extra
 * properties and registers ENABLED and SELECTED states but no DISABLED one, with ID and
 * description from the resource bundle.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;

import javax.swing.plaf.synth.Region;

public class TreeCellStyle extends BaseStyle{

	private static final long serialVersionUID = 1L;

	public Region getPreferredRegion(){
		return Region.TREE_CELL;
	}
	
	protected void initPropertyTypes() {		
	}
	
	protected void initStates(){
		addState(new NormalState(this,"ENABLED"));
		addState(new NormalState(this,"SELECTED"));
	}

	public String getPluginID() {
		return getResourceBundle().getString("tree_cell_style.id");
	}

	public String getPluginDescription() {
		return getResourceBundle().getString("tree_cell_style.description");
	}
}
