/*
 * Describes the Synth SCROLL_BAR_TRACK region with no property types and only the ENABLED and
 * DISABLED states. Its plugin id and description are looked up under the scrollbar_track_style
 * keys of the resource bundle.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;

import javax.swing.plaf.synth.Region;

/**
 * SCROLL_BAR_TRACK style
 */
public class ScrollBarTrackStyle extends BaseStyle {
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    @Override
    public Region getPreferredRegion() {
        return Region.SCROLL_BAR_TRACK;
    }

    /**
     * No entries are added, so this style holds states only.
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
        return getResourceBundle().getString("scrollbar_track_style.id");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginDescription() {
        return getResourceBundle().getString("scrollbar_track_style.description");
    }
}
