/*
 * Defines the combo box style entry: two boolean properties with descriptions from the bundle,
 * enabled and disabled states, and a plugin id and description read from combobox_style keys.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import javax.swing.plaf.synth.Region;

public class ComboBoxStyle extends BaseStyle {

	private static final long serialVersionUID = 1L;

	@Override
    public Region getPreferredRegion() {
        return Region.COMBO_BOX;
    }

	@Override
    protected void initPropertyTypes() {

        String informationStr = this.getResourceBundle().getString("ComboBox.showPopupOnNavigation");
        // Popup-on-navigation starts as FALSE, while the renderer flag below starts as TRUE; these
        // are the values a new style begins with.
        this.addPropertyType(new PropertyType("ComboBox.showPopupOnNavigation", Boolean.class, Boolean.FALSE, informationStr));

        informationStr = this.getResourceBundle().getString("ComboBox.rendererUseListColors");
        this.addPropertyType(new PropertyType("ComboBox.rendererUseListColors", Boolean.class, Boolean.TRUE, informationStr));
    }

	@Override
    protected void initStates() {
        // Only two states are added, so no hover or pressed variants are offered for this region.
        this.addState(new NormalState(this, "ENABLED"));
        this.addState(new NormalState(this, "DISABLED"));
    }

	@Override
	public String getPluginID() {
		return this.getResourceBundle().getString("combobox_style.id");
	}

	@Override
	public String getPluginDescription() {
		return this.getResourceBundle().getString("combobox_style.description");
	}
}
