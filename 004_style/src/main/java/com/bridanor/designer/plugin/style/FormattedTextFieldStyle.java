/*
 * Defines the formatted text field style entry. It has the same three caret and margin properties
 * as EditorPaneStyle under FormattedTextField names, reusing the Text bundle descriptions. It adds
 * enabled, selected and disabled states and reads its plugin id and description from bundle keys.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.plaf.synth.Region;

public class FormattedTextFieldStyle extends BaseStyle {

	private static final long serialVersionUID = 1L;

	@Override
	public Region getPreferredRegion() {
		return Region.FORMATTED_TEXT_FIELD;
	}

	@Override
    protected void initPropertyTypes() {

        String informationStr  = this.getResourceBundle().getString("Text.caretForeground");
        // A null default means no caret color is preset.
        this.addPropertyType(new PropertyType("FormattedTextField.caretForeground", Color.class, null, informationStr));

        informationStr = this.getResourceBundle().getString("Text.margin");
        // The margin is zero on every side here, versus 3 on each side for the editor pane.
        this.addPropertyType(new PropertyType("FormattedTextField.margin", Insets.class,
        		new Insets(0, 0, 0, 0), informationStr));

        informationStr = this.getResourceBundle().getString("Text.caretBlinkRate");
        // The default blink rate of 500 is the same as the editor pane's.
        this.addPropertyType(new PropertyType("FormattedTextField.caretBlinkRate", Integer.class, 500, informationStr));
	}

	@Override
    protected void initStates() {
        // These are the same three states as in EditorPaneStyle, added in the same order.
        this.addState(new NormalState(this, "ENABLED"));
        this.addState(new NormalState(this, "SELECTED"));
        this.addState(new NormalState(this, "DISABLED"));
    }

	@Override
	public String getPluginID() {
		return this.getResourceBundle().getString("formatted_textfield_style.id");
	}

	@Override
	public String getPluginDescription() {
		return this.getResourceBundle().getString("formatted_textfield_style.description");
	}
}
