/*
 * Describes the Synth RADIO_BUTTON region with five property types and five states: ENABLED,
 * MOUSE_OVER, PRESSED, DISABLED and SELECTED, added in that order. Only RadioButton.icon has a
 * description key of its own; the other properties borrow Button descriptions from the resource
 * bundle.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.plaf.synth.Region;

/**
 * RADIO_BUTTON style
 */
public class RadioButtonStyle extends BaseStyle {
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    @Override
    public Region getPreferredRegion() {
        return Region.RADIO_BUTTON;
    }

    @Override
    protected void initPropertyTypes() {
        String resId = "RadioButton.icon";
        String desc = getResourceBundle().getString(resId);
        addPropertyType(new PropertyType(resId, Icon.class, null, desc));

        // From here on, resId is the Button key used for the description, while the property is
        // registered under the RadioButton prefix. For example, the text under Button.margin
        // describes RadioButton.margin.
        resId = "Button.contentAreaFilled";
        desc = getResourceBundle().getString(resId);
        addPropertyType(new PropertyType("RadioButton.contentAreaFilled", Boolean.class, Boolean.TRUE, desc));

        resId = "Button.iconTextGap";
        desc = getResourceBundle().getString(resId);
        // Both iconTextGap and textShiftOffset are given the Integer 0, and the margin gets a new
        // all-zero Insets.
        addPropertyType(new PropertyType("RadioButton.iconTextGap", Integer.class, 0, desc));

        resId = "Button.margin";
        desc = getResourceBundle().getString(resId);
        addPropertyType(new PropertyType("RadioButton.margin", Insets.class, new Insets(0, 0, 0, 0), desc));

        resId = "Button.textShiftOffset";
        desc = getResourceBundle().getString(resId);
        addPropertyType(new PropertyType("RadioButton.textShiftOffset", Integer.class, 0, desc));

    }

    /**
     * All five states build a NormalState from this style and a state name string.
     */
    @Override
    protected void initStates() {
        addState(new NormalState(this, "ENABLED"));
        addState(new NormalState(this, "MOUSE_OVER"));
        addState(new NormalState(this, "PRESSED"));
        addState(new NormalState(this, "DISABLED"));
        addState(new NormalState(this, "SELECTED"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginID() {
        return getResourceBundle().getString("radiobutton_style.id");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginDescription() {
        return getResourceBundle().getString("radiobutton_style.description");
    }
}
