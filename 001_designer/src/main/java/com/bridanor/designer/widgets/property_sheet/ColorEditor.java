/*
 * Edits a Color property with JColorChooser.showDialog, seeded with the current color. The chosen
 * color goes to updateProperty. Cancelling returns null and leaves the property unchanged.
 */
package com.bridanor.designer.widgets.property_sheet;

import com.bridanor.designer.utilities.MiscUtility;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JColorChooser;

/**
 * 界面元素的颜色属性的编辑器。
 * 采用的是 JColorChooser "颜色选择器"。
 */
public class ColorEditor extends PropertyEditor {	
	
	private final static ResourceBundle BUNDLE = MiscUtility.getResourceBundle();
	
	public ColorEditor(Window frame) {
		super(frame);
	}
		
	public void actionPerformed(ActionEvent e) {
		Color color = JColorChooser.showDialog(parentFrame,
				BUNDLE.getString("property.sheet.color.editor.dialog.title"), 
				(Color) getCurrentValue());
		if (color != null) {
			updateProperty(color);
		}
	}

}
