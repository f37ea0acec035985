/*
 * Describes the Synth style for a text pane, mapped to Region.TEXT_PANE, with ENABLED, DISABLED
 * and SELECTED states and three TextPane.* properties for caret color, margin and caret blink
 * rate.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.plaf.synth.Region;

public class TextPaneStyle extends BaseStyle{

	private static final long serialVersionUID = 1L;

	public Region getPreferredRegion(){
		return Region.TEXT_PANE;
	}
	
	protected void initPropertyTypes() {		
		// Property names use the TextPane prefix, but descriptions come from the same Text.* keys
		// that the text area and text field styles read.
		String desc1 = getResourceBundle().getString("Text.caretForeground");
		PropertyType p1 = new PropertyType("TextPane.caretForeground",Color.class,null,desc1);		
		addPropertyType(p1);
		
		String desc2 = getResourceBundle().getString("Text.margin");
		// Unlike the text area and text field, the margin here is given 3 on every side rather
		// than zero Insets.
		PropertyType p2 = new PropertyType("TextPane.margin",Insets.class,new Insets(3,3,3,3),desc2);		
		addPropertyType(p2);
		
		String desc3 = getResourceBundle().getString("Text.caretBlinkRate");
		PropertyType p3 = new PropertyType("TextPane.caretBlinkRate",Integer.class,500,desc3);		
		addPropertyType(p3);
	}
	
	protected void initStates(){
		addState(new NormalState(this,"ENABLED"));
		addState(new NormalState(this,"DISABLED"));
		addState(new NormalState(this,"SELECTED"));
	}

	public String getPluginID() {
		return getResourceBundle().getString("textpane_style.id");
	}

	public String getPluginDescription() {
		return getResourceBundle().getString("textpane_style.description");
	}
	
}
