/*
 * Describes the Synth SCROLL_BAR region with five properties (two Booleans, two Dimensions and one
 * Integer) and the ENABLED and DISABLED states. Each key names both the property and its
 * description in the resource bundle.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import java.awt.Dimension;

import javax.swing.plaf.synth.Region;

/**
 * SCROLL_BAR style
 */
public class ScrollBarStyle extends BaseStyle {
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    @Override
    public Region getPreferredRegion() {
        return Region.SCROLL_BAR;
    }

    @Override
    protected void initPropertyTypes() {
        // Boolean.FALSE is used here and again for squareButtons below.
        String resId = "ScrollBar.allowsAbsolutePositioning";
        String desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Boolean.class, Boolean.FALSE, desc) );

        // The maximum and minimum thumb sizes are separate Dimension objects, 4096 by 4096 and 14
        // by 14, so the maximum exceeds the minimum in both width and height.
        resId = "ScrollBar.maximumThumbSize";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Dimension.class, new Dimension(4096, 4096), desc) );

        resId = "ScrollBar.minimumThumbSize";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Dimension.class, new Dimension(14, 14), desc) );

        resId = "ScrollBar.squareButtons";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Boolean.class, Boolean.FALSE, desc) );

        // thumbHeight is given 14, the same number as each side of minimumThumbSize above.
        resId = "ScrollBar.thumbHeight";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Integer.class, 14, desc) );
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
        return getResourceBundle().getString("scrollbar_style.id");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginDescription() {
        return getResourceBundle().getString("scrollbar_style.description");
    }
}
