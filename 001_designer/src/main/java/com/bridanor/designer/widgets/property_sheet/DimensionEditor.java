/*
 * Edits a Dimension property through the DimensionEditPane dialog, seeded with the current width
 * and height, or 0x0 when the value is null. The returned Dimension always goes to updateProperty.
 * After Cancel it is a new Dimension equal to the seed, so a null value becomes 0x0.
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;

/**
 * java.awt.Dimension 类型属性编辑器。
 */
public class DimensionEditor extends PropertyEditor {
	
	public DimensionEditor(Window parentFrame) {
		super(parentFrame);
	}
	
	public void actionPerformed(ActionEvent e) {
		final Dimension valueBean = (Dimension) getCurrentValue();
		int width = 0;
		int height = 0;
		if (valueBean != null) {
		    width = valueBean.width;
		    height = valueBean.height;
		}
		updateProperty(DimensionEditPane.showDimensionEditorDialog(parentFrame, width, height));
	}
	
}
