/*
 * Opens the font dialog seeded with the current Font and passes its result to updateProperty;
 * cancelling with no current font returns null, which the check skips.
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;

public class FontEditor extends PropertyEditor {

	public FontEditor(Window parentFrame) {
		super(parentFrame);
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		
		Font currentFont=(Font)getCurrentValue();
		Font newFont=FontEditPane.showFontEditorDialog(parentFrame, currentFont);
		
		if (newFont!=null) {
			updateProperty(newFont);
		}
	}
}
