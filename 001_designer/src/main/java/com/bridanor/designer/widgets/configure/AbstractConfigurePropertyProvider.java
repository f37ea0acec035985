/*
 * Base for configuration property providers: it holds the optional change listener, and subclasses
 * call notifyListener after writing a setting so the owner can tell that configuration changed.
 */
package com.bridanor.designer.widgets.configure;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.property_sheet.PropertyProvider;

import java.util.ResourceBundle;

/**
 * 配置项属性提供者的基类，提供Properties文件中常用的属性支持。
 */
public abstract class AbstractConfigurePropertyProvider implements PropertyProvider {

	/** 国际化支持资源束。 */
	protected final static ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

	/** 通知属性设置者在哪有配置项改变的监听器。 */
	private final ConfigureChangedListener changeListener;

	/**
	 * 构造器，构造一个配置项属性提供者。
	 * @param changeListener 通知属性设置者在哪有配置项改变的监听器
	 */
	public AbstractConfigurePropertyProvider(ConfigureChangedListener changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * 通知属性设置者在哪有配置项改变的监听器。
	 */
	protected void notifyListener() {
		// A null listener is allowed; notifications are then simply dropped.
		if (changeListener != null) {
			changeListener.setConfigurationChanged();
		}
	}

}
