/*
 * Defines the file chooser style entry. It registers twelve icon properties, each through
 * addIconProperty with a null default, adds one ENABLED state, and reads its plugin id and
 * description from bundle keys.
 */
package com.bridanor.designer.plugin.style;

import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;

import javax.swing.Icon;
import javax.swing.plaf.synth.Region;

public class FileChooserStyle extends BaseStyle {

	private static final long serialVersionUID = 1L;

	@Override
	public Region getPreferredRegion() {
		return Region.FILE_CHOOSER;
	}

	@Override
    protected void initPropertyTypes() {
		// These calls add the properties to the base class in this order, and the list includes
		// both FileChooser and FileView keys.
		this.addIconProperty("FileChooser.cancelIcon");
		this.addIconProperty("FileChooser.okIcon");
		this.addIconProperty("FileView.directoryIcon");
		this.addIconProperty("FileView.fileIcon");
		this.addIconProperty("FileView.computerIcon");
		this.addIconProperty("FileView.hardDriveIcon");
		this.addIconProperty("FileView.floppyDriveIcon");
		this.addIconProperty("FileChooser.newFolderIcon");
		this.addIconProperty("FileChooser.upFolderIcon");
		this.addIconProperty("FileChooser.homeFolderIcon");
		this.addIconProperty("FileChooser.detailsViewIcon");
		this.addIconProperty("FileChooser.listViewIcon");
	}

	/**
	 * Uses the property name itself as the bundle key for its description, so each name passed in
	 * is also looked up in the bundle.
	 */
	private void addIconProperty(final String propertyName) {
		 final String informationStr = this.getResourceBundle().getString(propertyName);
		 this.addPropertyType(new PropertyType(propertyName, Icon.class, null, informationStr));
	}

	@Override
    protected void initStates() {
        this.addState(new NormalState(this, "ENABLED"));
    }

	@Override
	public String getPluginID() {
		return this.getResourceBundle().getString("filechooser_style.id");
	}

	@Override
	public String getPluginDescription() {
		return this.getResourceBundle().getString("filechooser_style.description");
	}
}
