/*
 * Exposes main window settings (start maximized, initial width, initial height) as editable
 * properties labeled from BUNDLE. They are persisted through MiscUtility under
 * "mainframe.maximized", "mainframe.width" and "mainframe.height". getPropertyClass gives a
 * boolean for the first and integers for the sizes, and getPropertyValue parses the stored text
 * into those types. setPropertyValue stores the text form and calls notifyListener.
 */
package com.bridanor.designer.widgets.configure;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;

/**
 * 窗口配置项
 * 
 * 
 */
public class WindowPropertyProvider extends AbstractConfigurePropertyProvider {
	private static final String MAXIMIZE;
	private static final String INIT_WIDTH;
	private static final String INIT_HEIGHT;

	static {
		MAXIMIZE = BUNDLE.getString("configuration.window.maximize");
		INIT_WIDTH = BUNDLE.getString("configuration.window.initial.width");
		INIT_HEIGHT = BUNDLE.getString("configuration.window.initial.height");
	}

	public WindowPropertyProvider(ConfigureChangedListener listener) {
		super(listener);
	}

	@Override
	public Object[] getPropertyChoices(String name) {
		return null;
	}

	@Override
	public Class getPropertyClass(String name) {
		// Width and height both report Integer, so the editor handles both as whole numbers.
		if (name.equals(MAXIMIZE))
			return Boolean.class;
		else if (name.equals(INIT_WIDTH))
			return Integer.class;
		else if (name.equals(INIT_HEIGHT))
			return Integer.class;
		return null;
	}

	@Override
	public String[] getPropertyKeys() {
		return new String[] { MAXIMIZE, INIT_WIDTH, INIT_HEIGHT };
	}

	@Override
	public Object getPropertyValue(String name) {
		if (name.equals(MAXIMIZE))
			return Boolean.parseBoolean(MiscUtility
					.getConfigureProperty("mainframe.maximized"));
		else if (name.equals(INIT_WIDTH))
			return Integer.parseInt(MiscUtility
					.getConfigureProperty("mainframe.width"));
		else if (name.equals(INIT_HEIGHT))
			return Integer.parseInt(MiscUtility
					.getConfigureProperty("mainframe.height"));
		return null;
	}

	@Override
	public String getProviderName() {
		return BUNDLE.getString("configuration.window");
	}

	@Override
	public boolean isPropertyReadOnly(String name) {
		return false;
	}

	@Override
	public boolean mustUseChoice(String name) {
		return false;
	}

	@Override
	public void setPropertyValue(String name, Object value) {
		// Each matched label triggers its own notifyListener call; a name matching none of the
		// labels changes nothing.
		if (name.equals(MAXIMIZE)) {
			MiscUtility.setConfigureProperty("mainframe.maximized",
					ValueUtility.getObjectTextValue(value));
			notifyListener();
		}
		if (name.equals(INIT_WIDTH)) {
			MiscUtility.setConfigureProperty("mainframe.width",
					ValueUtility.getObjectTextValue(value));
			notifyListener();
		}
		if (name.equals(INIT_HEIGHT)) {
			MiscUtility.setConfigureProperty("mainframe.height",
					ValueUtility.getObjectTextValue(value));
			notifyListener();
		}
	}

}
