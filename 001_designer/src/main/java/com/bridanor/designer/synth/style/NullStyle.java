/*
 * Placeholder style that reports itself as a null style; AbstractState's no-argument constructor
 * gives each new state one as its owner. It sets up no states or property types and has no
 * preferred region. Its plugin id and description are read from the shared resource bundle under
 * the undefined-style keys.
 */
package com.bridanor.designer.synth.style;

import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.utilities.MiscUtility;

import java.util.ResourceBundle;

import javax.swing.plaf.synth.Region;

public class NullStyle extends BaseStyle {

    /** Auto generated serial version UID. */
    private static final long serialVersionUID = -1733858200127211880L;

    private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

    public NullStyle() {
        super();
    }

    /**
     * Constructor.
     */
    public NullStyle(String name) {
        // Binds by name with the fixed pattern "Null Style", where DefaultStyle binds by region
        // with ".*".
        super(name, BindMode.BIND_BY_NAME, "Null Style"); //$NON-NLS-1$
    }

    /**
     * @see com.bridanor.designer.plugin.style.BaseStyle#getPluginID()
     */
    @Override
    public String getPluginID() {
        return BUNDLE.getString("plugin.undefined.style.id"); //$NON-NLS-1$
    }

    /**
     * @see com.bridanor.designer.plugin.style.BaseStyle#getPluginDescription()
     */
    @Override
    public String getPluginDescription() {
        return BUNDLE.getString("plugin.undefined.style.description"); //$NON-NLS-1$
    }

    /**
     * If this style is a null style.
     * @return if style is null.
     */
    @Override
    public boolean isNullStyle() {
        // Always true, which is what separates this placeholder from a real owner style.
        return true;
    }

    /**
     * @see com.bridanor.designer.plugin.style.BaseStyle#initStates()
     */
    @Override
    protected void initStates() {

    }

    /**
     * @see com.bridanor.designer.plugin.style.BaseStyle#initPropertyTypes()
     */
    @Override
    protected void initPropertyTypes() {

    }

    /**
     * @see com.bridanor.designer.plugin.style.BaseStyle#getPreferredRegion()
     */
    @Override
    public Region getPreferredRegion() {
        // No region, so this style is tied to no Swing component type.
        return null;
    }

}
