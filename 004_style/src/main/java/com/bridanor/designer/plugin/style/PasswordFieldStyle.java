/*
 * Describes the Synth PASSWORD_FIELD region with three property types and the states ENABLED,
 * SELECTED and DISABLED, added in that order. The descriptions come from generic Text keys in the
 * resource bundle, while the registered property names carry the PasswordField prefix.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.plaf.synth.Region;

/**
 * PASSWORD_FIELD style
 */
public class PasswordFieldStyle extends BaseStyle {
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    @Override
    public Region getPreferredRegion() {
        return Region.PASSWORD_FIELD;
    }

    @Override
    protected void initPropertyTypes() {
        // resId only selects the description. For example, the text stored under
        // Text.caretForeground describes the property registered as PasswordField.caretForeground,
        // so the bundle key and the property name differ.
        String resId = "Text.caretForeground";
        String desc = getResourceBundle().getString(resId);
        addPropertyType(new PropertyType("PasswordField.caretForeground", Color.class, null, desc));

        resId = "Text.margin";
        desc = getResourceBundle().getString(resId);
        addPropertyType(new PropertyType("PasswordField.margin", Insets.class, new Insets(0, 0, 0, 0), desc));

        resId = "Text.caretBlinkRate";
        desc = getResourceBundle().getString(resId);
        // The literal 500 is autoboxed to an Integer to match Integer.class.
        addPropertyType(new PropertyType("PasswordField.caretBlinkRate", Integer.class, 500, desc));

    }

    @Override
    protected void initStates() {
        addState(new NormalState(this, "ENABLED"));
        addState(new NormalState(this, "SELECTED"));
        addState(new NormalState(this, "DISABLED"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginID() {
        return getResourceBundle().getString("password_field_style.id");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginDescription() {
        return getResourceBundle().getString("password_field_style.description");
    }
}
