/*
 * Describes the Synth OPTION_PANE region: getPreferredRegion returns Region.OPTION_PANE,
 * initPropertyTypes registers sixteen property types, and initStates adds ENABLED then DISABLED.
 * Each property key doubles as the resource bundle key for its description, and the plugin id and
 * description also come from the bundle, so a key changed here must be changed in the bundle too.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.border.Border;
import javax.swing.plaf.synth.Region;

/**
 * OPTION_PANE style
 */
public class OptionPaneStyle extends BaseStyle {
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    @Override
    public Region getPreferredRegion() {
        return Region.OPTION_PANE;
    }

    @Override
    protected void initPropertyTypes() {
        String resId = "OptionPane.buttonAreaBorder";
        String desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Border.class, null, desc) );

        // This key is used exactly as spelled for both the property name and the description
        // lookup, so the bundle entry must use the same spelling.
        resId = "OptionPane.buttonClickThreshhold";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Integer.class, 0, desc) );

        resId = "OptionPane.buttonOrientation";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Integer.class, 0, desc) );

        resId = "OptionPane.buttonPadding";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Integer.class, 6, desc) );

        resId = "OptionPane.cancelIcon";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Icon.class, null, desc) );

        resId = "OptionPane.errorIcon";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Icon.class, null, desc) );

        resId = "OptionPane.informationIcon";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Icon.class, null, desc) );

        // Boolean.FALSE here and Boolean.TRUE for sameSizeButtons below are the shared Boolean
        // constants, matching the Boolean.class value type.
        resId = "OptionPane.isYesLast";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Boolean.class, Boolean.FALSE, desc) );

        resId = "OptionPane.questionIcon";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Icon.class, null, desc) );

        // Entries are added in the order written, which is not strictly alphabetical: minimumSize
        // falls between questionIcon and noIcon.
        resId = "OptionPane.minimumSize";
        desc = getResourceBundle().getString( resId );
        // A fresh 262 by 90 Dimension is built here, so no Dimension object is shared with other
        // property types.
        addPropertyType( new PropertyType(resId, Dimension.class, new Dimension(262, 90), desc) );

        resId = "OptionPane.noIcon";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Icon.class, null, desc) );

        resId = "OptionPane.okIcon";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Icon.class, null, desc) );

        resId = "OptionPane.sameSizeButtons";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Boolean.class, Boolean.TRUE, desc) );

        resId = "OptionPane.separatorPadding";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Integer.class, 6, desc) );

        resId = "OptionPane.yesIcon";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Icon.class, null, desc) );

        resId = "OptionPane.warningIcon";
        desc = getResourceBundle().getString( resId );
        addPropertyType( new PropertyType(resId, Icon.class, null, desc) );
    }

    /**
     * Each state is a NormalState tied to this style through the this argument and given its name
     * as a string.
     */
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
        return getResourceBundle().getString("optionpane_style.id");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluginDescription() {
        return getResourceBundle().getString("optionpane_style.description");
    }
}
