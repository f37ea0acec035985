/*
 * Describes the Synth RADIO_BUTTON_MENU_ITEM region. It registers five properties named with the
 * RadioButtonMenuItem prefix, whose descriptions reuse the Menu entries of the resource bundle,
 * and adds the ENABLED, DISABLED and SELECTED states. The plugin id and description come from the
 * radiobutton_menuitem_style keys.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.plaf.synth.Region;

/**
 * RADIO_BUTTON_MENU_ITEM style
 */
public class RadioButtonMenuItemStyle extends BaseStyle {
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    @Override
    public Region getPreferredRegion() {
        return Region.RADIO_BUTTON_MENU_ITEM;
    }

    /**
     * resId picks the Menu description while the PropertyType gets its own name. For example, the
     * text under Menu.textIconGap describes RadioButtonMenuItem.textIconGap, which is given the
     * Integer 4. The values match MenuStyle's, but MenuStyle's delay and shortcutKeys entries have
     * no counterpart here.
     */
    @Override
    protected void initPropertyTypes() {
        String resId = "Menu.acceleratorDelimiter";
        String desc = getResourceBundle().getString(resId);
        addPropertyType(new PropertyType("RadioButtonMenuItem.acceleratorDelimiter", String.class, "+", desc));

        resId = "Menu.arrowIcon";
        desc = getResourceBundle().getString(resId);
        addPropertyType(new PropertyType("RadioButtonMenuItem.arrowIcon", Icon.class, null, desc));

        resId = "Menu.checkIcon";
        desc = getResourceBundle().getString(resId);
        addPropertyType(new PropertyType("RadioButtonMenuItem.checkIcon", Icon.class, null, desc));

        resId = "Menu.margin";
        desc = getResourceBundle().getString(resId);
        // A fresh Insets on each call keeps this instance separate from the one MenuStyle builds.
        addPropertyType(new PropertyType("RadioButtonMenuItem.margin", Insets.class, new Insets(0, 0, 0, 0), desc));

        resId = "Menu.textIconGap";
        desc = getResourceBundle().getString(resId);
        addPropertyType(new PropertyType("RadioButtonMenuItem.textIconGap", Integer.class, 4, desc));
    }

    @Override
    protected void initStates() {
        addState(new NormalState(this, "ENABLED"));
        addState(new NormalState(this, "DISABLED"));
        addState(new NormalState(this, "SELECTED"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginID() {
        return getResourceBundle().getString("radiobutton_menuitem_style.id");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginDescription() {
        return getResourceBundle().getString("radiobutton_menuitem_style.description");
    }
}
