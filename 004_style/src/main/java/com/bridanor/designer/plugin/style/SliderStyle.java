/*
 * Describes the Synth SLIDER region with four properties and three states: ENABLED, DISABLED and
 * FOCUSED. Every key names both the property and its description in the resource bundle.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import javax.swing.plaf.synth.Region;

/**
 * SLIDER style
 */
public class SliderStyle extends BaseStyle {
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    @Override
    public Region getPreferredRegion() {
        return Region.SLIDER;
    }

    @Override
    protected void initPropertyTypes() {
        String resId = "Slider.thumbWidth";
        String desc = getResourceBundle().getString(resId);
        // The thumb width 30 and height 14 are int literals autoboxed to Integer.
        addPropertyType(new PropertyType(resId, Integer.class, 30, desc));

        resId = "Slider.thumbHeight";
        desc = getResourceBundle().getString(resId);
        addPropertyType(new PropertyType(resId, Integer.class, 14, desc));


        resId = "Slider.trackBorder";
        desc = getResourceBundle().getString(resId);
        // Slider.trackBorder is typed as Integer.class and given 1, so its value is a number
        // rather than a Border object.
        addPropertyType(new PropertyType(resId, Integer.class, 1, desc));

        resId = "Slider.paintValue";
        desc = getResourceBundle().getString(resId);
        // paintValue takes the shared Boolean.TRUE constant.
        addPropertyType(new PropertyType(resId, Boolean.class, Boolean.TRUE, desc));
    }

    /**
     * FOCUSED is added last, after ENABLED and DISABLED; SliderThumbStyle and SliderTrackStyle
     * also register FOCUSED.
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
        return getResourceBundle().getString("slider_style.id");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginDescription() {
        return getResourceBundle().getString("slider_style.description");
    }
}
