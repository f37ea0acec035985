/*
 * Edits a Float property through a text field created by getEditorComp and kept in editorComp.
 * Gaining focus shows the current value selected, each key release parses the text into the
 * current value, and Enter commits through updateProperty. updateCurrentValueFromInnerEditor reads
 * the field on request. Unparsable text keeps the previous value throughout.
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public class FloatEditor extends PropertyEditor {

	public FloatEditor(Window parentFrame) {
		super(parentFrame);
	}

	@Override
	public Component getEditorComp() {
		final JTextField editor = new JTextField();
		this.editorComp=editor;

		editor.addFocusListener(new FocusListener(){

			public void focusGained(FocusEvent event) {
				Float dbl = (Float)getCurrentValue();
				if (dbl == null){
					editor.setText("");
				}else {
				editor.setText(String.valueOf(dbl) );
				}
				editor.selectAll();
			}

			public void focusLost(FocusEvent event) {
				editor.select(0, 0);
			}});

		editor.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent event) {
				// Partial input such as "-" or "." throws and re-sets the value read before the
				// parse, so the current value only follows text that parses.
				Float currentValue=(Float)getCurrentValue();
				try {
					setCurrentValue(Float.parseFloat(editor.getText()) );
				}
				catch (NumberFormatException e) {
					setCurrentValue(currentValue);
				}
			}
		});

		editor.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent event) {
				Float currentValue=(Float)getCurrentValue();
				try {
					Float dbl = Float.parseFloat(editor.getText());
					updateProperty(dbl);
				}
				catch (Exception e) {
					//in case of exception updates the current Float with previous value (i.e. discards the input value)
					updateProperty(currentValue);
				}
			}
		});
		return editor;
	}
	

	@Override
	public void actionPerformed(ActionEvent e) {
		
	}
	
	@Override
	public void updateCurrentValueFromInnerEditor() {
		try {
			String stringValue=((JTextField)editorComp).getText();
			// Empty text maps to null, clearing the value; text like "abc" throws and is ignored,
			// leaving the current value as it was.
			if(stringValue==null||stringValue.length() == 0){
				setCurrentValue(null);
			}else{
				setCurrentValue(Float.valueOf(stringValue));
			}
		}
		catch (NumberFormatException e) {
		}
	}
	
	@Override
	public void clearCurrentValue() {
		super.clearCurrentValue();
		
		((JTextField)editorComp).setText("");
	}

}
