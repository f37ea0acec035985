/*
 * Exposes the preview server port as one integer property, labeled from BUNDLE and persisted
 * through MiscUtility under "preview.proxyapp.serverport". Writes store the value's text form and
 * then call notifyListener, so the listener passed to the constructor learns of the change.
 */
package com.bridanor.designer.widgets.configure;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;

public class PreviewPropertyProvider extends AbstractConfigurePropertyProvider
{
	private static final String PREVIEW_PORT;
	
	static
	{
		PREVIEW_PORT = BUNDLE.getString("configuration.preview.port");
	}
	
	/**
	 * Constructor.
	 * 
	 * @param listener the listener instance
	 */
	public PreviewPropertyProvider(ConfigureChangedListener listener)
	{
		super(listener);
	}

	@Override
	public Object[] getPropertyChoices(String name)
	{
		return null;
	}

	@Override
	public Class getPropertyClass(String name)
	{
		// Only the port label maps to a type; any other name yields null.
		if(name.equals(PREVIEW_PORT))
			return Integer.class;
		return null;
	}

	@Override
	public String[] getPropertyKeys()
	{
		return new String[] { PREVIEW_PORT };
	}

	@Override
	public Object getPropertyValue(String name)
	{
		if(name.equals(PREVIEW_PORT))
			return Integer.parseInt(MiscUtility.getConfigureProperty("preview.proxyapp.serverport"));
		else
			return null;
	}

	@Override
	public String getProviderName()
	{
		return BUNDLE.getString("configuration.preview");
	}

	@Override
	public boolean isPropertyReadOnly(String name)
	{
		return false;
	}

	@Override
	public boolean mustUseChoice(String name)
	{
		return false;
	}

	@Override
	public void setPropertyValue(String name, Object value)
	{
		if(name.equals(PREVIEW_PORT))
		{
			MiscUtility.setConfigureProperty("preview.proxyapp.serverport", ValueUtility.getObjectTextValue(value));
			notifyListener();
		}
	}	
}
