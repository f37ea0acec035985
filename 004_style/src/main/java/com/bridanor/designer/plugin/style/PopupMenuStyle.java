/*
 * Describes the Synth POPUP_MENU region without any property types, since initPropertyTypes is
 * empty. Only the ENABLED and DISABLED states are added, and the plugin id and description are
 * read from the popupmenu_style bundle keys.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;

import javax.swing.plaf.synth.Region;

/**
 * POPUP_MENU style
 */
public class PopupMenuStyle extends BaseStyle {
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    @Override
    public Region getPreferredRegion() {
        return Region.POPUP_MENU;
    }

    @Override
    protected void initPropertyTypes() {
    }

    /**
     * The states are NormalState instances bound to this style and added in the order ENABLED,
     * then DISABLED.
     */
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
        return getResourceBundle().getString("popupmenu_style.id");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginDescription() {
        return getResourceBundle().getString("popupmenu_style.description");
    }
}
