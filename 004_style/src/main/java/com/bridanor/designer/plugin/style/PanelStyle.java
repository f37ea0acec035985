/*
 * Describes the Synth PANEL region without any property types of its own: initPropertyTypes is
 * empty, and initStates registers only ENABLED and DISABLED. The plugin id and description come
 * from the panel_style keys of the resource bundle.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;

import javax.swing.plaf.synth.Region;

/**
 * PANEL style
 */
public class PanelStyle extends BaseStyle {
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    @Override
    public Region getPreferredRegion() {
        return Region.PANEL;
    }

    /**
     * The body is empty, so this style adds no PropertyType entries.
     */
    @Override
    protected void initPropertyTypes() {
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
        return getResourceBundle().getString("panel_style.id");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginDescription() {
        return getResourceBundle().getString("panel_style.description");
    }
}
