package com.bridanor.designer.widgets.configure;

/**
 * 配置文件中的属性改变后，用于标识改变的监听器。
 */
public interface ConfigureChangedListener {

	/**
	 * 配置属性发生改变的通知方法。
	 */
	public void setConfigurationChanged();

}
