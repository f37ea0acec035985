/*
 * Describes the Synth MENU region for the designer: it returns Region.MENU, registers seven
 * property types, and adds the ENABLED and DISABLED states. Each property key is also the resource
 * bundle key for its description, and the plugin id and description are read from that bundle too,
 * so renaming a key here means renaming the bundle entry as well.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.plaf.synth.Region;

/**
 * MENU style
 */
public class MenuStyle extends BaseStyle {
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    @Override
    public Region getPreferredRegion() {
        return Region.MENU;
    }

    /**
     * Each block follows one pattern: the key is looked up for its description, then a
     * PropertyType is built from the key, the value class and a value of that class, such as the
     * String "+" or the int 4 autoboxed to Integer; Icon entries pass null.
     */
    protected void initPropertyTypes() {
        String resId = "Menu.acceleratorDelimiter";
        String desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, String.class, "+", desc) );

        resId = "Menu.arrowIcon";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Icon.class, null, desc) );

        resId = "Menu.checkIcon";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Icon.class, null, desc) );

        resId = "Menu.margin";
        desc = getResourceBundle().getString( resId );
        // A new Insets is built on each call, so this property type holds its own mutable instance
        // rather than one shared with other styles.
        addPropertyType( new PropertyType(resId, Insets.class, new Insets(0, 0, 0, 0), desc) );

        resId = "Menu.textIconGap";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Integer.class, 4, desc) );

        resId = "Menu.delay";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Integer.class, 200, desc) );

        resId = "Menu.shortcutKeys";
        desc = getResourceBundle().getString( resId );
        // The value class is the primitive array type int[].class, and no value is supplied.
        addPropertyType( new PropertyType(resId, int[].class, null, desc) );
    }

    @Override
    protected void initStates() {
        addState( new NormalState(this, "ENABLED") );
        addState( new NormalState(this, "DISABLED") );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginID() {
        return getResourceBundle().getString("menu_style.id");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginDescription() {
        return getResourceBundle().getString("menu_style.description");
    }
}
