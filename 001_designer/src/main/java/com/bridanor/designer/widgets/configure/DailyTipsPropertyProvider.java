/*
 * Provider for one boolean setting, stored under the configuration key "daily.tips" and shown
 * under a label from the resource bundle. Property names passed in are compared with that
 * localized label, while reads and writes always use the fixed configuration key. A write notifies
 * the listener only when the name matches.
 */
package com.bridanor.designer.widgets.configure;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;

/**
 * 每日一贴属性提供者类。
 */
public class DailyTipsPropertyProvider extends AbstractConfigurePropertyProvider {

	/** 是否有每日一贴功能的配置项。 */
	private final static String DAILY_TIPS_SHOW = BUNDLE
			.getString("configuration.daily.tips.show");

	/**
	 * 构造器，构造一个每日一贴属性提供者。
	 * @param changeListener ConfigureChangedListener
	 */
	public DailyTipsPropertyProvider(ConfigureChangedListener changeListener) {
		super(changeListener);
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.property_sheet.PropertyProvider#getPropertyChoices(java.lang.String)
	 */
	public Object[] getPropertyChoices(String name) {
		// No choice list is offered for this setting.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.property_sheet.PropertyProvider#getPropertyClass(java.lang.String)
	 */
	public Class getPropertyClass(String propertyName) {
		// Any name other than the localized label gets no class.
		if (propertyName.equals(DAILY_TIPS_SHOW)) {
			return Boolean.class;
		}

		return null;
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.property_sheet.PropertyProvider#getPropertyKeys()
	 */
	public String[] getPropertyKeys() {
		return new String[] { DAILY_TIPS_SHOW };
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.property_sheet.PropertyProvider#getPropertyValue(java.lang.String)
	 */
	public Object getPropertyValue(String name) {
		if (name.equals(DAILY_TIPS_SHOW)) {
			// parseBoolean gives true only for "true" in any case; a missing value, which is null,
			// or text such as "yes" gives false.
			return Boolean.parseBoolean(MiscUtility.getConfigureProperty(
					"daily.tips"));
		}

		return null;
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.property_sheet.PropertyProvider#getProviderName()
	 */
	public String getProviderName() {
		return BUNDLE.getString("configuration.daily.tips");
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.property_sheet.PropertyProvider#isPropertyReadOnly(java.lang.String)
	 */
	public boolean isPropertyReadOnly(String propertyName) {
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
		if (name.equals(DAILY_TIPS_SHOW)) {
			// The value is turned into text by ValueUtility before storing, and only then is the
			// listener told of the change.
			MiscUtility.setConfigureProperty(
					"daily.tips",
					ValueUtility.getObjectTextValue(value));

			// 通知配置发生了改变
			notifyListener();
		}
	}

}
