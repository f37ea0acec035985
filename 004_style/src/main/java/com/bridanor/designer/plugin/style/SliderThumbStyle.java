/*
 * Describes the Synth SLIDER_THUMB region with no property types and four states: ENABLED,
 * MOUSE_OVER, DISABLED and FOCUSED, added in that order. The plugin id and description come from
 * the slider_thumb_style bundle keys.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;

import javax.swing.plaf.synth.Region;

/**
 * SLIDER_THUMB style
 */
public class SliderThumbStyle extends BaseStyle {
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    @Override
    public Region getPreferredRegion() {
        return Region.SLIDER_THUMB;
    }

    /**
     * The body is empty; the thumb width and height properties are registered by SliderStyle
     * instead.
     */
    @Override
    protected void initPropertyTypes() {
    }

    @Override
    protected void initStates() {
        addState(new NormalState(this, "ENABLED"));
        addState(new NormalState(this, "MOUSE_OVER"));
        addState(new NormalState(this, "DISABLED"));
        addState(new NormalState(this, "FOCUSED"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginID() {
        return getResourceBundle().getString("slider_thumb_style.id");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginDescription() {
        return getResourceBundle().getString("slider_thumb_style.description");
    }
}
