/*
 * Describes the Synth style for a toolbar separator, mapped to Region.TOOL_BAR_SEPARATOR, with
 * ENABLED and DISABLED states and two properties. Each property name is also the resource bundle
 * key for its description.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import java.awt.Dimension;

import javax.swing.plaf.synth.Region;

public class ToolBarSeparatorStyle extends BaseStyle{

	private static final long serialVersionUID = 1L;

	public Region getPreferredRegion(){
		return Region.TOOL_BAR_SEPARATOR;
	}
	
	protected void initPropertyTypes() {		
		String desc_1 = getResourceBundle().getString("Separator.thickness");
		// This property uses the Separator prefix, not ToolBar, and is given an Integer value of
		// 2.
		PropertyType p_1 = new PropertyType("Separator.thickness",Integer.class,2,desc_1);		
		addPropertyType(p_1);
		
		String desc_2 = getResourceBundle().getString("ToolBar.separatorSize");
		// The separator size is typed as java.awt.Dimension and given null rather than a value.
		PropertyType p_2 = new PropertyType("ToolBar.separatorSize",Dimension.class,null,desc_2);		
		addPropertyType(p_2);
	}
	
	protected void initStates(){
		addState(new NormalState(this,"ENABLED"));
		addState(new NormalState(this,"DISABLED"));
	}

	public String getPluginID() {
		return getResourceBundle().getString("toolbar_separator_style.id");
	}

	public String getPluginDescription() {
		return getResourceBundle().getString("toolbar_separator_style.description");
	}
}
