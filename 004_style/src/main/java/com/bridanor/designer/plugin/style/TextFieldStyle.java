/*
 * Describes the Synth style for a text field, mapped to Region.TEXT_FIELD, with ENABLED, DISABLED
 * and SELECTED states and three TextField.* properties for caret color, margin and caret blink
 * rate.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.plaf.synth.Region;

public class TextFieldStyle extends BaseStyle{

	private static final long serialVersionUID = 1L;

	public Region getPreferredRegion(){
		return Region.TEXT_FIELD;
	}
	
	protected void initPropertyTypes() {		
		// Descriptions come from the shared Text.* bundle keys, while property names carry the
		// TextField prefix, so editing a Text.* entry changes the text shown for several styles.
		String desc1 = getResourceBundle().getString("Text.caretForeground");
		PropertyType p1 = new PropertyType("TextField.caretForeground",Color.class,null,desc1);		
		addPropertyType(p1);
		
		String desc2 = getResourceBundle().getString("Text.margin");
		PropertyType p2 = new PropertyType("TextField.margin",Insets.class,new Insets(0,0,0,0),desc2);		
		addPropertyType(p2);
		
		String desc3 = getResourceBundle().getString("Text.caretBlinkRate");
		// The blink rate is passed 500 as an Integer, matching the text area; the margin gets zero
		// Insets and the caret color null.
		PropertyType p3 = new PropertyType("TextField.caretBlinkRate",Integer.class,500,desc3);		
		addPropertyType(p3);		
	}
	
	protected void initStates(){
		addState(new NormalState(this,"ENABLED"));
		addState(new NormalState(this,"DISABLED"));
		addState(new NormalState(this,"SELECTED"));
	}

	public String getPluginID() {
		return getResourceBundle().getString("textfield_style.id");
	}

	public String getPluginDescription() {
		return getResourceBundle().getString("textfield_style.description");
	}
}
