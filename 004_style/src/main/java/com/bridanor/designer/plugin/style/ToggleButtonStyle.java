/*
 * Describes the Synth style for a toggle button, mapped to Region.TOGGLE_BUTTON, with five states
 * (ENABLED, MOUSE_OVER, PRESSED, DISABLED, SELECTED) and five ToggleButton.* properties. Only the
 * icon property has a description key of its own name; the other four read Button.* descriptions.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.plaf.synth.Region;

public class ToggleButtonStyle extends BaseStyle{

	private static final long serialVersionUID = 1L;

	public Region getPreferredRegion(){
		return Region.TOGGLE_BUTTON;
	}
	
	protected void initPropertyTypes() {		
		String desc_1 = getResourceBundle().getString("ToggleButton.icon");
		// The icon property is typed as javax.swing.Icon and given null as its value.
		PropertyType p_1 = new PropertyType("ToggleButton.icon",Icon.class,null,desc_1);		
		addPropertyType(p_1);
		
		// Property names carry the ToggleButton prefix while descriptions are read from Button.*
		// keys, so the bundle key and the property name differ here and must be changed
		// separately.
		String desc1 = getResourceBundle().getString("Button.contentAreaFilled");
		PropertyType p1 = new PropertyType("ToggleButton.contentAreaFilled",Boolean.class,true,desc1);		
		addPropertyType(p1);
		
		String desc2 = getResourceBundle().getString("Button.iconTextGap");
		PropertyType p2 = new PropertyType("ToggleButton.iconTextGap",Integer.class,0,desc2);		
		addPropertyType(p2);
		
		String desc3 = getResourceBundle().getString("Button.margin");
		PropertyType p3 = new PropertyType("ToggleButton.margin",Insets.class,new Insets(0,0,0,0),desc3);		
		// A new zero Insets is built on every call, so each style instance holds its own mutable
		// margin object.
		addPropertyType(p3);
		
		String desc4 = getResourceBundle().getString("Button.textShiftOffset");
		PropertyType p4 = new PropertyType("ToggleButton.textShiftOffset",Integer.class,0,desc4);		
		addPropertyType(p4);
		
		
	}
	
	protected void initStates(){
		addState(new NormalState(this,"ENABLED"));
		addState(new NormalState(this,"MOUSE_OVER"));
		addState(new NormalState(this,"PRESSED"));
		addState(new NormalState(this,"DISABLED"));
		addState(new NormalState(this,"SELECTED"));
	}

	public String getPluginID() {
		return getResourceBundle().getString("toggle_button_style.id");
	}

	public String getPluginDescription() {
		return getResourceBundle().getString("toggle_button_style.description");
	}
}
