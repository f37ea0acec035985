/*
 * Describes the Synth SCROLL_PANE region with a single property, ScrollPane.viewportBorderInsets,
 * plus the ENABLED and DISABLED states.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import java.awt.Insets;

import javax.swing.plaf.synth.Region;

/**
 * SCROLL_PANE style
 */
public class ScrollPaneStyle extends BaseStyle {
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    @Override
    public Region getPreferredRegion() {
        return Region.SCROLL_PANE;
    }

    @Override
    protected void initPropertyTypes() {
        String resId = "ScrollPane.viewportBorderInsets";
        String desc = getResourceBundle().getString(resId);
        // Unlike the other Insets properties in these styles, no Insets object is supplied; the
        // value is null, so this entry declares only the key, its Insets type and its description.
        addPropertyType(new PropertyType(resId, Insets.class, null, desc));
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
        // The id is read from the scrollpane_style.id bundle key, and getPluginDescription uses
        // the matching description key.
        return getResourceBundle().getString("scrollpane_style.id");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginDescription() {
        return getResourceBundle().getString("scrollpane_style.description");
    }
}
