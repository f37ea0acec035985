/*
 * Defines the editor pane style entry. It registers caret color, margin and caret blink rate
 * properties whose descriptions are the shared Text bundle texts, adds three states including
 * SELECTED, and reads its plugin id and description from bundle keys.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.plaf.synth.Region;

public class EditorPaneStyle extends BaseStyle {

	private static final long serialVersionUID = 1L;

	@Override
	public Region getPreferredRegion() {
		return Region.EDITOR_PANE;
	}

	@Override
    protected void initPropertyTypes() {
        String informationStr = this.getResourceBundle().getString("Text.caretForeground");
        // A null Color default leaves the caret color unset until the user chooses one.
        this.addPropertyType(new PropertyType("EditorPane.caretForeground", Color.class, null, informationStr));

        informationStr = this.getResourceBundle().getString("Text.margin");
        // The margin defaults to 3 pixels on every side, unlike the zero insets used by
        // FormattedTextFieldStyle.
        this.addPropertyType(new PropertyType("EditorPane.margin", Insets.class, new Insets(3, 3, 3, 3), informationStr));

        informationStr = this.getResourceBundle().getString("Text.caretBlinkRate");
        // The value 500 is stored as an Integer; Swing reads caret blink rates in milliseconds, so
        // this is half a second.
        this.addPropertyType(new PropertyType("EditorPane.caretBlinkRate", Integer.class, 500, informationStr));
    }

	@Override
    protected void initStates() {
        this.addState(new NormalState(this, "ENABLED"));
        this.addState(new NormalState(this, "SELECTED"));
        this.addState(new NormalState(this, "DISABLED"));
    }

	@Override
	public String getPluginID() {
		return this.getResourceBundle().getString("editorpane_style.id");
	}

	@Override
	public String getPluginDescription() {
		return this.getResourceBundle().getString("editorpane_style.description");
	}
}
