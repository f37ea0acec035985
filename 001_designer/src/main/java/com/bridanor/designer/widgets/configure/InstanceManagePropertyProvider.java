/*
 * Provider for two instance settings: whether several instances may run, stored as
 * "instance.allow.multiple", and the bind port, stored as "instance.bind.port". Both are shown
 * under localized labels and matched against them by name. Reads convert the stored text to
 * Boolean or Integer, and writes store text and notify the listener.
 */
package com.bridanor.designer.widgets.configure;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;

/**
 * 多实例管理的配置属性提供者类。
 */
public class InstanceManagePropertyProvider extends AbstractConfigurePropertyProvider {

	/** 是否允许多实例的配置项。 */
	private final static String ALLOW_MULTIPLE_INSTANCES = BUNDLE
			.getString("configuration.instance.multiple.allowed");

	/** 绑定端口号配置项。 */
	private final static String BIND_PORT = BUNDLE
			.getString("configuration.instance.bind.port");

	/**
	 * 构造器，构造一个多实例管理的配置属性提供者。
	 * @param changeListener ConfigureChangedListener
	 */
	public InstanceManagePropertyProvider(ConfigureChangedListener changeListener) {
		super(changeListener);
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.property_sheet.PropertyProvider#getPropertyChoices(java.lang.String)
	 */
	public Object[] getPropertyChoices(String name) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.property_sheet.PropertyProvider#getPropertyClass(java.lang.String)
	 */
	public Class getPropertyClass(String propertyName) {
		// The boolean setting is edited as Boolean, the port as Integer, and any other name gets
		// null.
		if (propertyName.equals(ALLOW_MULTIPLE_INSTANCES)) {
			return Boolean.class;
		}

		if (propertyName.equals(BIND_PORT)) {
			return Integer.class;
		}

		return null;
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.property_sheet.PropertyProvider#getPropertyKeys()
	 */
	public String[] getPropertyKeys() {
		// The key order here is the order the two settings are reported to the sheet.
		return new String[] { ALLOW_MULTIPLE_INSTANCES, BIND_PORT };
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.property_sheet.PropertyProvider#getPropertyValue(java.lang.String)
	 */
	public Object getPropertyValue(String name) {
		if (name.equals(ALLOW_MULTIPLE_INSTANCES)) {
			// True only when the stored text is "true" in any case; anything else, including a
			// missing value, reads as false.
			return Boolean.parseBoolean(MiscUtility.getConfigureProperty(
					"instance.allow.multiple"));
		}

		if (name.equals(BIND_PORT)) {
			// The stored text must be a decimal integer, for example "8899" reads as 8899;
			// otherwise, including when the value is missing, parseInt throws
			// NumberFormatException.
			return Integer.parseInt(MiscUtility.getConfigureProperty(
					"instance.bind.port"));
		}

		return null;
	}

	/* (non-Javadoc)
	 * @see com.bridanor.designer.widgets.property_sheet.PropertyProvider#getProviderName()
	 */
	public String getProviderName() {
		return BUNDLE.getString("configuration.instance");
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
		if (name.equals(ALLOW_MULTIPLE_INSTANCES)) {
			MiscUtility.setConfigureProperty(
					"instance.allow.multiple",
					ValueUtility.getObjectTextValue(value));

			// 通知配置发生了改变
			notifyListener();
		}

		// Checked separately from the boolean setting; each name that matches writes its own key
		// and sends its own notification.
		if (name.equals(BIND_PORT)) {
			MiscUtility.setConfigureProperty(
					"instance.bind.port",
					ValueUtility.getObjectTextValue(value));

			// 通知配置发生了改变
			notifyListener();
		}
	}

}
