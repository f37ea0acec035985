/*
 * Describes the Synth POPUP_MENU_SEPARATOR region with one property, Separator.thickness, and the
 * ENABLED and DISABLED states. The plugin id and description come from the
 * popupmenu_separator_style keys of the resource bundle.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import javax.swing.plaf.synth.Region;

/**
 * POPUP_MENU_SEPARATOR style
 */
public class PopupMenuSeparatorStyle extends BaseStyle {
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    @Override
    public Region getPreferredRegion() {
        return Region.POPUP_MENU_SEPARATOR;
    }

    @Override
    protected void initPropertyTypes() {
        // SeparatorStyle registers the same key, which is also the description key here, so both
        // styles show the same description text.
        String resId = "Separator.thickness";
        String desc = getResourceBundle().getString(resId);
        addPropertyType(new PropertyType(resId, Integer.class, 2, desc));
    }

    @Override
    protected void initStates() {
        addState(new NormalState(this, "ENABLED"));
        addState(new NormalState(this, "DISABLED"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginID() {
        return getResourceBundle().getString("popupmenu_separator_style.id");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginDescription() {
        return getResourceBundle().getString("popupmenu_separator_style.description");
    }
}
