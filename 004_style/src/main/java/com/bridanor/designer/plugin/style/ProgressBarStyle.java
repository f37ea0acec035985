/*
 * Describes the Synth PROGRESS_BAR region with two integer properties, repaintInterval and
 * cycleTime, and the ENABLED and DISABLED states. Each key names both the property and its
 * description in the resource bundle.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import javax.swing.plaf.synth.Region;

/**
 * PROGRESS_BAR style
 */
public class ProgressBarStyle extends BaseStyle {
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    @Override
    public Region getPreferredRegion() {
        return Region.PROGRESS_BAR;
    }

    /**
     * Both entries pass int literals, 50 and 3000, which are autoboxed to Integer to match the
     * declared Integer.class.
     */
    @Override
    protected void initPropertyTypes() {
        String resId = "ProgressBar.repaintInterval";
        String desc = getResourceBundle().getString(resId);
        addPropertyType(new PropertyType(resId, Integer.class, 50, desc));

        resId = "ProgressBar.cycleTime";
        desc = getResourceBundle().getString(resId);
        addPropertyType(new PropertyType(resId, Integer.class, 3000, desc));
    }

    /**
     * Only ENABLED and DISABLED are registered for this region.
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
        return getResourceBundle().getString("progressbar_style.id");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginDescription() {
        return getResourceBundle().getString("progressbar_style.description");
    }
}
