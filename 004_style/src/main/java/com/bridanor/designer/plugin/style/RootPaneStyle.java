/*
 * Describes the Synth ROOT_PANE region without property types, since initPropertyTypes is empty,
 * and registers the ENABLED and DISABLED states. The plugin id and description come from the
 * rootpane_style bundle keys.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;

import javax.swing.plaf.synth.Region;

/**
 * ROOT_PANE style
 */
public class RootPaneStyle extends BaseStyle {
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    @Override
    public Region getPreferredRegion() {
        return Region.ROOT_PANE;
    }

    @Override
    protected void initPropertyTypes() {
    }

    /**
     * NormalState receives this style and the state name, and ENABLED is added first.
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
        return getResourceBundle().getString("rootpane_style.id");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginDescription() {
        return getResourceBundle().getString("rootpane_style.description");
    }
}
