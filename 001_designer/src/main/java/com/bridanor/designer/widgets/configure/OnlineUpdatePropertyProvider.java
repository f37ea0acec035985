/*
 * Exposes one boolean setting, the update reminder, to a configuration property editor. The
 * localized label from BUNDLE serves as the property name. Reads and writes go through MiscUtility
 * under the stored key "update.remind", and every successful write calls notifyListener.
 */
package com.bridanor.designer.widgets.configure;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;

/**
 * 
 * 自动更新配置项
 * 
 *
 */
public class OnlineUpdatePropertyProvider extends AbstractConfigurePropertyProvider {
	/**
	 * The localized label used both as the single property key and as the name that every accessor
	 * compares against.
	 */
	private static final String UPDATE_REMIND;

	static {
		UPDATE_REMIND = BUNDLE.getString("configuration.update.remind");
	}

	public OnlineUpdatePropertyProvider(ConfigureChangedListener listener) {
		super(listener);
	}

	@Override
	public Object[] getPropertyChoices(String name) {
		return null;
	}

	@Override
	public Class getPropertyClass(String name) {
		if (name.equals(UPDATE_REMIND)) {
			return Boolean.class;
		}
		return null;
	}

	@Override
	public String[] getPropertyKeys() {
		return new String[] { UPDATE_REMIND };
	}

	@Override
	public Object getPropertyValue(String name) {
		if (name.equals(UPDATE_REMIND)) {
			// A missing or non-"true" stored value reads as false, since Boolean.parseBoolean
			// returns false for null.
			return Boolean.parseBoolean(MiscUtility
					.getConfigureProperty("update.remind"));
		}
		return null;
	}

	@Override
	public String getProviderName() {
		return BUNDLE.getString("configuration.update");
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
		if (name.equals(UPDATE_REMIND)) {
			MiscUtility.setConfigureProperty("update.remind",
					ValueUtility.getObjectTextValue(value));
			notifyListener();
		}
	}

}
