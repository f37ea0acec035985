/*
 * Describes the Synth SLIDER_TRACK region with no property types and the states ENABLED, DISABLED
 * and FOCUSED. The plugin id and description are looked up under the slider_track_style keys.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;

import javax.swing.plaf.synth.Region;

/**
 * SLIDER_TRACK style
 */
public class SliderTrackStyle extends BaseStyle {
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    @Override
    public Region getPreferredRegion() {
        return Region.SLIDER_TRACK;
    }

    /**
     * The body is empty, so no PropertyType is added.
     */
    @Override
    protected void initPropertyTypes() {
    }

    /**
     * There are three states, one fewer than SliderThumbStyle, which also adds MOUSE_OVER.
     */
    @Override
    protected void initStates() {
        addState(new NormalState(this, "ENABLED"));
        addState(new NormalState(this, "DISABLED"));
        addState(new NormalState(this, "FOCUSED"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginID() {
        return getResourceBundle().getString("slider_track_style.id");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginDescription() {
        return getResourceBundle().getString("slider_track_style.description");
    }
}
