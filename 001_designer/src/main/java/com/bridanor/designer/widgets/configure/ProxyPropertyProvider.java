/*
 * Exposes three proxy settings (use proxy, host name, port) as editable properties named by
 * localized labels from BUNDLE. Through MiscUtility they map to the stored keys "proxy.usage",
 * "proxy.hostname" and "proxy.port". getPropertyKeys fixes their order and getPropertyClass gives
 * each its editing type. setPropertyValue writes the value's text form and calls notifyListener
 * for each label the name matches.
 */
package com.bridanor.designer.widgets.configure;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;

/**
 * 代理配置项
 * 
 * 
 */
public class ProxyPropertyProvider extends AbstractConfigurePropertyProvider {
	private static final String USE_PROXY;
	private static final String PROXY_HOSTNAME;
	private static final String PROXY_PORT;

	static {
		USE_PROXY = BUNDLE.getString("configuration.proxy.usage");
		PROXY_HOSTNAME = BUNDLE.getString("configuration.proxy.hostname");
		PROXY_PORT = BUNDLE.getString("configuration.proxy.port");
	}

	public ProxyPropertyProvider(ConfigureChangedListener listener) {
		super(listener);
	}

	@Override
	public Object[] getPropertyChoices(String name) {
		return null;
	}

	@Override
	public Class getPropertyClass(String name) {
		if (name.equals(USE_PROXY))
			return Boolean.class;
		else if (name.equals(PROXY_HOSTNAME))
			return String.class;
		else if (name.equals(PROXY_PORT))
			return Integer.class;
		return null;
	}

	@Override
	public String[] getPropertyKeys() {
		// The order of this array is the order in which callers receive the three settings.
		return new String[] { USE_PROXY, PROXY_HOSTNAME, PROXY_PORT };
	}

	@Override
	public Object getPropertyValue(String name) {
		if (name.equals(USE_PROXY))
			return Boolean.parseBoolean(MiscUtility
					.getConfigureProperty("proxy.usage"));
		else if (name.equals(PROXY_HOSTNAME))
			return MiscUtility.getConfigureProperty("proxy.hostname");
		else if (name.equals(PROXY_PORT)) {
			String port = MiscUtility.getConfigureProperty("proxy.port");
			// An absent or empty stored port reads as null instead of reaching Integer.parseInt,
			// which would throw on ""; a stored "3128" becomes Integer 3128.
			if (port == null || port.length() == 0)
				return null;
			return Integer.parseInt(port);
		}
		return null;
	}

	@Override
	public String getProviderName() {
		return BUNDLE.getString("configuration.proxy");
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
		// The three checks are separate ifs, so with distinct labels at most one branch runs per
		// call; a name matching none stores nothing and sends no notification.
		if (name.equals(USE_PROXY)) {
			MiscUtility.setConfigureProperty("proxy.usage",
					ValueUtility.getObjectTextValue(value));
			notifyListener();
		}
		if (name.equals(PROXY_HOSTNAME)) {
			MiscUtility.setConfigureProperty("proxy.hostname",
					ValueUtility.getObjectTextValue(value));
			notifyListener();
		}
		if (name.equals(PROXY_PORT)) {
			MiscUtility.setConfigureProperty("proxy.port",
					ValueUtility.getObjectTextValue(value));
			notifyListener();
		}
	}

}
