/*
 * Edits a Double property through a text field built by getEditorComp, which also stores the field
 * in editorComp. Gaining focus loads the current value and selects it, and each key release parses
 * the text into the current value. Enter commits the value through updateProperty. In both paths,
 * text that fails to parse keeps the previous value.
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

public class DoubleEditor extends PropertyEditor {

	public DoubleEditor(Window parentFrame) {
		super(parentFrame);
	}

	@Override
	public Component getEditorComp() {
		final JTextField editor = new JTextField();
		this.editorComp=editor;

		editor.addFocusListener(new FocusListener(){

			public void focusGained(FocusEvent event) {
				Double dbl = (Double)getCurrentValue();
				if (dbl==null) {
					editor.setText("");
				}
				else {
					editor.setText(String.valueOf(dbl.doubleValue()) );
				}
				editor.selectAll();
			}

			public void focusLost(FocusEvent event) {
				editor.select(0, 0);
			}});

		editor.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent event) {
				Double currentValue=(Double)getCurrentValue();
				// Runs on every key release, so partial input such as "-" fails and re-sets the
				// old value, while "1." already parses to 1.0.
				try {
					setCurrentValue( Double.parseDouble(editor.getText()) );
				}
				catch (NumberFormatException e) {
					setCurrentValue(currentValue);
				}
			}

		});

		editor.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent event) {
				Double currentValue=(Double)getCurrentValue();
				try {
					Double dbl = Double.parseDouble(editor.getText());
					updateProperty(dbl);
				}
				catch (Exception e) {
					//in case of exception updates the current double with previous value (i.e. discards the input value)
					updateProperty(currentValue);
				}
			}
		});
		return editor;
	}
	

	@Override
	public void actionPerformed(ActionEvent arg0) {

	}
	
	@Override
	public void clearCurrentValue() {
		// Blanks the text field as well; this relies on getEditorComp having run, so that
		// editorComp holds the field.
		super.clearCurrentValue();
		
		((JTextField)editorComp).setText("");
	}

}
