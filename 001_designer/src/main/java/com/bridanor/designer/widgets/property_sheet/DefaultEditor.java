/*
 * Fallback editor that opens a BeanEditPane dialog for the value. It names the class of the
 * current value, or, when the value is null, the type given to setPropertyType. Whatever the
 * dialog returns is passed to updateProperty.
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.Window;
import java.awt.event.ActionEvent;

/**
 * 缺省属性编辑器。弹出 {@link BeanEditPane} "Bean 编辑器" 对话框来编辑 javaBean。
 */
public class DefaultEditor extends PropertyEditor {
	
	private Class propType;
	
	public DefaultEditor(Window parentFrame) {
		super(parentFrame);
	}
	
	public void actionPerformed(ActionEvent e) {
	    Class valCls = getCurrentValue() == null ? null : getCurrentValue().getClass();
	    String clsName = valCls == null ? null : valCls.getName();
        // When both the value and propType are null, a null class name is passed to the dialog.
        if (clsName == null) {
            clsName = propType == null ? null : propType.getName();
        }
	    Object val = BeanEditPane.showBeanEditorDialog(parentFrame, clsName, getCurrentValue());
		updateProperty(val);
	}
	
	/**
	 * 设置属性类型，用于初始化 BeanEditPane 的时候，如果属性值为 null 时需要知道其类型。
	 * @param cls 属性类型。
	 */
	public void setPropertyType(Class cls) {
	    propType = cls;
	}
	
}
