/*
 * Describes the Synth style for the tabbed pane itself, mapped to Region.TABBED_PANE, with ENABLED
 * and DISABLED states and four TabbedPane.* properties of Integer, Insets and Boolean type. Each
 * property name doubles as the resource bundle key for its description.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import java.awt.Insets;

import javax.swing.plaf.synth.Region;

public class TabbedPaneStyle extends BaseStyle{

	private static final long serialVersionUID = 1L;

	public Region getPreferredRegion(){
		return Region.TABBED_PANE;
	}
	
	protected void initPropertyTypes() {		
		String desc1 = getResourceBundle().getString("TabbedPane.tabRunOverlay");
		PropertyType p1 = new PropertyType("TabbedPane.tabRunOverlay",Integer.class,0,desc1);		
		addPropertyType(p1);
		
		String desc2 = getResourceBundle().getString("TabbedPane.textIconGap");
		PropertyType p2 = new PropertyType("TabbedPane.textIconGap",Integer.class,0,desc2);		
		addPropertyType(p2);
		
		String desc3 = getResourceBundle().getString("TabbedPane.selectedTabPadInsets");
		// A new Insets with zero on every side is built on each call, so no two style instances
		// share one mutable Insets object.
		PropertyType p3 = new PropertyType("TabbedPane.selectedTabPadInsets",Insets.class,new Insets(0,0,0,0),desc3);		
		addPropertyType(p3);
		
		String desc5 = getResourceBundle().getString("TabbedPane.selectionFollowsFocus");
		// The Boolean property is given true, while both Integer properties above are given 0.
		PropertyType p5 = new PropertyType("TabbedPane.selectionFollowsFocus",Boolean.class,true,desc5);		
		addPropertyType(p5);		
	}
	
	protected void initStates(){
		addState(new NormalState(this,"ENABLED"));
		addState(new NormalState(this,"DISABLED"));
	}

	public String getPluginID() {
		return getResourceBundle().getString("tabbedpane_style.id");
	}

	public String getPluginDescription() {
		return getResourceBundle().getString("tabbedpane_style.description");
	}
}
