/*
 * Defines the internal frame title pane style entry. It registers four button icons through
 * addIconProperty, then two integer spacings, a maximum frame icon size and a title alignment
 * string, each described by the bundle entry named after the property. It also adds enabled and
 * disabled states and reads its plugin id and description from bundle keys.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.plaf.synth.Region;

public class InternalFrameTitlePaneStyle extends BaseStyle {

	private static final long serialVersionUID = 1L;

	@Override
	public Region getPreferredRegion() {
		return Region.INTERNAL_FRAME_TITLE_PANE;
	}

	@Override
    protected void initPropertyTypes() {

		// The icons are registered first, so the base class receives them before the sizing
		// properties.
		this.addIconProperty("InternalFrameTitlePane.maximizeIcon");
		this.addIconProperty("InternalFrameTitlePane.minimizeIcon");
		this.addIconProperty("InternalFrameTitlePane.iconifyIcon");
		this.addIconProperty("InternalFrameTitlePane.closeIcon");

        String informationStr = this.getResourceBundle().getString("InternalFrameTitlePane.titleSpacing");
        // Both spacing defaults are 2.
        this.addPropertyType(new PropertyType("InternalFrameTitlePane.titleSpacing", Integer.class, 2, informationStr));

        informationStr = this.getResourceBundle().getString("InternalFrameTitlePane.buttonSpacing");
		this.addPropertyType(new PropertyType("InternalFrameTitlePane.buttonSpacing", Integer.class, 2, informationStr));

		informationStr = this.getResourceBundle().getString("InternalFrameTitlePane.maxFrameIconSize");
		// The default limits the frame icon to 16 by 16, and a new Dimension is built for this
		// registration.
		this.addPropertyType(new PropertyType("InternalFrameTitlePane.maxFrameIconSize",
				Dimension.class, new Dimension(16, 16), informationStr));

		informationStr = this.getResourceBundle().getString("InternalFrameTitlePane.titleAlignment");
		// The alignment is held as a String with the default "leading", not as a restricted
		// choice.
		this.addPropertyType(new PropertyType("InternalFrameTitlePane.titleAlignment", String.class,
				"leading", informationStr));
	}

	/**
	 * Works the same way as the helper in FileChooserStyle: the property name is the bundle key,
	 * the value class is Icon and the default is null.
	 */
	private void addIconProperty(final String propertyName) {
		final String informationStr = this.getResourceBundle().getString(propertyName);
		this.addPropertyType(new PropertyType(propertyName, Icon.class, null, informationStr));
	}

	@Override
    protected void initStates() {
        this.addState(new NormalState(this, "ENABLED"));
        this.addState(new NormalState(this, "DISABLED"));
    }

	@Override
	public String getPluginID() {
		return this.getResourceBundle().getString("internalframe_titlepane_style.id");
	}

	@Override
	public String getPluginDescription() {
		return this.getResourceBundle().getString("internalframe_titlepane_style.description");
	}
}
