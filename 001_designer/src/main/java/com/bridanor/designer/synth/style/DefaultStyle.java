package com.bridanor.designer.synth.style;

import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.utilities.MiscUtility;

import java.util.ResourceBundle;

import javax.swing.plaf.synth.Region;

/**
 * This class is designed as same as NullStyle, similar to it but not the same.
 *
 */

public class DefaultStyle extends BaseStyle {

    /** Auto generated serial version UID. */
    private static final long serialVersionUID = 1L;

    private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

    public DefaultStyle() {
        super();
    }

    /**
     * Constructor.
     */
    public DefaultStyle(String name) {
        // Binds by region with the pattern .*, which as a regular expression matches any region
        // name.
        super(name, BindMode.BIND_BY_REGION, ".*"); //$NON-NLS-1$
    }

    /**
     * @see com.bridanor.designer.plugin.style.BaseStyle#getPreferredRegion()
     */
    @Override
    public Region getPreferredRegion() {
        // Returns null because this style names no single region.
        return null;
    }

    /**
     * @see com.bridanor.designer.plugin.style.BaseStyle#initPropertyTypes()
     */
    @Override
    protected void initPropertyTypes() {
        // no property types.
    }

    /**
     * @see com.bridanor.designer.plugin.style.BaseStyle#initStates()
     */
    @Override
    protected void initStates() {
        // no initial states.
    }

    /**
     * @see com.bridanor.designer.plugin.style.BaseStyle#getPluginID()
     */
    @Override
    public String getPluginID() {
        // The ID and description come from the resource bundle under default-style keys, separate
        // from NullStyle's undefined-style keys.
        return BUNDLE.getString("plugin.default.style.id"); //$NON-NLS-1$
    }

    /**
     * @see com.bridanor.designer.plugin.style.BaseStyle#getPluginDescription()
     */
    @Override
    public String getPluginDescription() {
        return BUNDLE.getString("plugin.default.style.description"); //$NON-NLS-1$
    }

}
