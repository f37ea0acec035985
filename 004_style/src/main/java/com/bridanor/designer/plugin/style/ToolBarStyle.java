/*
 * Describes the Synth style for a toolbar, mapped to Region.TOOL_BAR, with ENABLED and DISABLED
 * states and a single ToolBar.handleIcon property. Its ID and description come from the resource
 * bundle.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import javax.swing.Icon;
import javax.swing.plaf.synth.Region;

public class ToolBarStyle extends BaseStyle{

	private static final long serialVersionUID = 1L;

	public Region getPreferredRegion(){
		return Region.TOOL_BAR;
	}
	
	protected void initPropertyTypes() {		
		String desc_1 = getResourceBundle().getString("ToolBar.handleIcon");
		// The handle icon is typed as javax.swing.Icon and given null, and the property name
		// doubles as the bundle key for its description.
		PropertyType p_1 = new PropertyType("ToolBar.handleIcon",Icon.class,null,desc_1);		
		addPropertyType(p_1);
	}
	
	protected void initStates(){
		addState(new NormalState(this,"ENABLED"));
		addState(new NormalState(this,"DISABLED"));
	}

	public String getPluginID() {
		return getResourceBundle().getString("toolbar_style.id");
	}

	public String getPluginDescription() {
		return getResourceBundle().getString("toolbar_style.description");
	}
	
	
}
