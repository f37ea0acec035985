/*
 * Exposes template settings, a boolean usage flag and a path string, as editable properties keyed
 * by localized labels from BUNDLE. They are persisted through MiscUtility as "template.usage" and
 * "template.path". Reads parse the stored text, and writes store the value's text form and then
 * call notifyListener.
 */
package com.bridanor.designer.widgets.configure;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;

/**
 * 配置模板属性
 * 
 * 
 */
public class TemplatePropertyProvider extends
		AbstractConfigurePropertyProvider {
	private static final String USE_TEMPLATE;
	private static final String TEMPLATE_PATH;
	
	static {
		USE_TEMPLATE = BUNDLE.getString("configuration.template.usage");
		TEMPLATE_PATH = BUNDLE.getString("configuration.template.path");
	}
	
	public TemplatePropertyProvider(ConfigureChangedListener listener) {
		super(listener);
	}

	@Override
	public Object[] getPropertyChoices(String name) {
		return null;
	}

	@Override
	public Class getPropertyClass(String name) {
		if(name.equals(USE_TEMPLATE))		
			return Boolean.class;
		else if(name.equals(TEMPLATE_PATH))
			return String.class;
		return null;
	}

	@Override
	public String[] getPropertyKeys() {
		return new String[] {USE_TEMPLATE, TEMPLATE_PATH};
	}

	@Override
	public Object getPropertyValue(String name) {
		if(name.equals(USE_TEMPLATE))
			return Boolean.parseBoolean(
					MiscUtility.getConfigureProperty("template.usage"));
		else if(name.equals(TEMPLATE_PATH))
			return MiscUtility.getConfigureProperty("template.path");
		else
			return null;
	}

	@Override
	public String getProviderName() {
		return BUNDLE.getString("configuration.template");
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
		// A name matching neither label falls through both checks, so nothing is stored and the
		// listener is not notified.
		if(name.equals(USE_TEMPLATE))
		{
			MiscUtility.setConfigureProperty("template.usage", 
					ValueUtility.getObjectTextValue(value));
			notifyListener();
		}
		if(name.equals(TEMPLATE_PATH))
		{
			MiscUtility.setConfigureProperty("template.path", 
					ValueUtility.getObjectTextValue(value));
			notifyListener();		
		}
	}

}
