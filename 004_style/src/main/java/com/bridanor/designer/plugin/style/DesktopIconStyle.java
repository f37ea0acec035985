/*
 * Defines the desktop icon style entry with no extra properties and a single ENABLED state. Its
 * plugin id and description are read from the resource bundle under desktopicon_style keys.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;

import javax.swing.plaf.synth.Region;

public class DesktopIconStyle extends BaseStyle {

	private static final long serialVersionUID = 1L;

	@Override
	public Region getPreferredRegion() {
		return Region.DESKTOP_ICON;
	}

	@Override
    protected void initPropertyTypes() {
		// Nothing to do
	}

	@Override
    protected void initStates() {
        this.addState(new NormalState(this, "ENABLED"));
    }

	@Override
	public String getPluginID() {
		return this.getResourceBundle().getString("desktopicon_style.id");
	}

	@Override
	public String getPluginDescription() {
		return this.getResourceBundle().getString("desktopicon_style.description");
	}
}
