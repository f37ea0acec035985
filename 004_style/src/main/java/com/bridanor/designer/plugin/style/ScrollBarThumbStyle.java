/*
 * Describes the Synth SCROLL_BAR_THUMB region with no property types of its own and only the
 * ENABLED and DISABLED states. The plugin id and description are read from the
 * scrollbar_thumb_style keys of the resource bundle.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;

import javax.swing.plaf.synth.Region;

/**
 * SCROLL_BAR_THUMB style
 */
public class ScrollBarThumbStyle extends BaseStyle {
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    @Override
    public Region getPreferredRegion() {
        return Region.SCROLL_BAR_THUMB;
    }

    /**
     * The body is empty, so the thumb adds no properties here; the thumb size properties are
     * registered by ScrollBarStyle.
     */
    @Override
    protected void initPropertyTypes() {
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
        return getResourceBundle().getString("scrollbar_thumb_style.id");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginDescription() {
        return getResourceBundle().getString("scrollbar_thumb_style.description");
    }
}
