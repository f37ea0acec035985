/*
 * Provider for the default look-and-feel setting, stored under "lookandfeel.default". It offers
 * the class names of the look and feels available from LookAndFeelManager as choices. Values are
 * plain strings read and written through MiscUtility, and every matching write notifies the
 * listener.
 */
package com.bridanor.designer.widgets.configure;

import com.bridanor.designer.laf.manage.LookAndFeelManager;
import com.bridanor.designer.laf.manage.LookAndFeelWrapper;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;

/**
 * 默认界面观感属性提供者类。
 */
public class DefaultLookAndFeelProvider extends AbstractConfigurePropertyProvider {

	/** 默认界面观感配置项。 */
	private final static String DEFAULT_LOOKANDFEEL = BUNDLE
			.getString("configuration.lookandfeel.default");

	/**
	 * 构造器，构造一个默认界面观感属性提供者。
	 * @param changeListener ConfigureChangedListener
	 */
	public DefaultLookAndFeelProvider(ConfigureChangedListener changeListener) {
		super(changeListener);
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.property_sheet.PropertyProvider#getPropertyChoices(java.lang.String)
	 */
	public Object[] getPropertyChoices(String name) {
		// The list is rebuilt on every call, whatever the name, with one class name per available
		// look and feel.
		LookAndFeelWrapper[] lafWrapper = LookAndFeelManager.getInstance()
				.getAvailableLookAndFeels();
		String[] choises = new String[lafWrapper.length];

		for (int i = 0; i < choises.length; i++) {
			choises[i] = lafWrapper[i].getLnfClassName();
		}

		return choises;
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.property_sheet.PropertyProvider#getPropertyClass(java.lang.String)
	 */
	public Class getPropertyClass(String propertyName) {
		// Returns String for every name, including names this provider does not own.
		return String.class;
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.property_sheet.PropertyProvider#getPropertyKeys()
	 */
	public String[] getPropertyKeys() {
		// Reads the same bundle key as DEFAULT_LOOKANDFEEL, so the key shown matches the one
		// compared in getPropertyValue and setPropertyValue.
		return new String[] { BUNDLE
				.getString("configuration.lookandfeel.default") };
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.property_sheet.PropertyProvider#getPropertyValue(java.lang.String)
	 */
	public Object getPropertyValue(String name) {
		if (name.equals(DEFAULT_LOOKANDFEEL)) {
			// The stored text is returned unchanged, with no check against the available choices.
			return MiscUtility.getConfigureProperty(
					"lookandfeel.default");
		}

		return null;
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.property_sheet.PropertyProvider#getProviderName()
	 */
	public String getProviderName() {
		return BUNDLE.getString("configuration.lookandfeel");
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.property_sheet.PropertyProvider#isPropertyReadOnly(java.lang.String)
	 */
	public boolean isPropertyReadOnly(String name) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.property_sheet.PropertyProvider#mustUseChoice(java.lang.String)
	 */
	public boolean mustUseChoice(String propertyName) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.property_sheet.PropertyProvider#setPropertyValue(java.lang.String, java.lang.Object)
	 */
	public void setPropertyValue(String name, Object value) {
		if (name.equals(DEFAULT_LOOKANDFEEL)) {
			// Stored as text through ValueUtility, then the listener is notified.
			MiscUtility.setConfigureProperty(
					"lookandfeel.default",
					ValueUtility.getObjectTextValue(value));

			// 通知配置发生了改变
			notifyListener();
		}
	}

}
