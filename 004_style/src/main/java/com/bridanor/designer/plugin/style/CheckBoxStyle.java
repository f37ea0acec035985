/*
 * Defines the check box style entry. It has one icon property plus four properties that mirror
 * ButtonStyle's; these are registered under CheckBox names but described with the Button bundle
 * texts. It adds enabled, hover, selected and disabled states, and reads its plugin id and
 * description from the bundle.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.plaf.synth.Region;

public class CheckBoxStyle extends BaseStyle {

	private static final long serialVersionUID = 1L;

	@Override
    protected void initPropertyTypes() {
        // Only the icon has a description key of its own here, and it defaults to null so no icon
        // is preset.
        String informationStr = this.getResourceBundle().getString("CheckBox.icon");
        this.addPropertyType(new PropertyType("CheckBox.icon", Icon.class, null, informationStr));

        // From here on, help text is looked up under Button keys, so editing those bundle entries
        // changes the descriptions shown for both button and check box properties.
        informationStr = this.getResourceBundle().getString("Button.contentAreaFilled");
        this.addPropertyType(new PropertyType("CheckBox.contentAreaFilled", Boolean.class,
        		Boolean.TRUE, informationStr));

        informationStr = this.getResourceBundle().getString("Button.iconTextGap");
        this.addPropertyType(new PropertyType("CheckBox.iconTextGap", Integer.class, 0, informationStr));

        informationStr = this.getResourceBundle().getString("Button.margin");
        this.addPropertyType(new PropertyType("CheckBox.margin", Insets.class, new Insets(0, 0, 0, 0), informationStr));

        informationStr = this.getResourceBundle().getString("Button.textShiftOffset");
        this.addPropertyType(new PropertyType("CheckBox.textShiftOffset", Integer.class, 0, informationStr));
    }

	@Override
    protected void initStates() {
        this.addState(new NormalState(this, "ENABLED"));
        this.addState(new NormalState(this, "MOUSE_OVER"));
        this.addState(new NormalState(this, "SELECTED"));
        this.addState(new NormalState(this, "DISABLED"));
    }

	@Override
	public Region getPreferredRegion() {
		return Region.CHECK_BOX;
	}

	@Override
	public String getPluginID() {
		return this.getResourceBundle().getString("checkbox_style.id");
	}

	@Override
	public String getPluginDescription() {
		return this.getResourceBundle().getString("checkbox_style.description");
	}
}
