/*
 * Defines the desktop pane style entry with no extra properties and only ENABLED and DISABLED
 * states. Its plugin id and description are read from the resource bundle under desktoppane_style
 * keys.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;

import javax.swing.plaf.synth.Region;

public class DesktopPaneStyle extends BaseStyle {

	private static final long serialVersionUID = 1L;

	@Override
	public Region getPreferredRegion() {
		return Region.DESKTOP_PANE;
	}

	@Override
    protected void initPropertyTypes() {
		// Nothing to do
	}

	@Override
    protected void initStates() {
        this.addState(new NormalState(this, "ENABLED"));
        this.addState(new NormalState(this, "DISABLED"));
    }

	@Override
	public String getPluginID() {
		return this.getResourceBundle().getString("desktoppane_style.id");
	}

	@Override
	public String getPluginDescription() {
		return this.getResourceBundle().getString("desktoppane_style.description");
	}
}
