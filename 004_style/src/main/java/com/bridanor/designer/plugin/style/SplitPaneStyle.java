/*
 * Describes the Synth style for a split pane: it maps to Region.SPLIT_PANE, registers ENABLED and
 * DISABLED states and declares five SplitPane.* properties. Each property pairs a key with a value
 * type, a value and a description that the resource bundle stores under that same key.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import javax.swing.plaf.synth.Region;

public class SplitPaneStyle extends BaseStyle{

	private static final long serialVersionUID = 1L;

	public Region getPreferredRegion(){
		return Region.SPLIT_PANE;
	}
	
	/**
	 * Each key is used twice, once to fetch the description and once as the property name, so
	 * renaming a property means renaming its bundle entry too.
	 */
	protected void initPropertyTypes() {		
		String desc1 = getResourceBundle().getString("SplitPane.centerOneTouchButtons");
		PropertyType p1 = new PropertyType("SplitPane.centerOneTouchButtons",Boolean.class,true,desc1);		
		addPropertyType(p1);
		
		String desc2 = getResourceBundle().getString("SplitPane.oneTouchButtonOffset");
		PropertyType p2 = new PropertyType("SplitPane.oneTouchButtonOffset",Integer.class,2,desc2);		
		addPropertyType(p2);
		
		String desc3 = getResourceBundle().getString("SplitPane.oneTouchButtonSize");
		PropertyType p3 = new PropertyType("SplitPane.oneTouchButtonSize",Integer.class,6,desc3);		
		addPropertyType(p3);
		
		String desc4 = getResourceBundle().getString("SplitPane.oneTouchExpandable");
		// Unlike the other four properties, this one is given null rather than a value as its
		// third argument.
		PropertyType p4 = new PropertyType("SplitPane.oneTouchExpandable",Boolean.class,null,desc4);		
		addPropertyType(p4);
		
		String desc5 = getResourceBundle().getString("SplitPane.size");
		PropertyType p5 = new PropertyType("SplitPane.size",Integer.class,6,desc5);		
		addPropertyType(p5);
	}
	
	protected void initStates(){
		addState(new NormalState(this,"ENABLED"));
		addState(new NormalState(this,"DISABLED"));
	}

	public String getPluginID() {
		return getResourceBundle().getString("splitpane_style.id");
	}

	public String getPluginDescription() {
		return getResourceBundle().getString("splitpane_style.description");
	}
}
