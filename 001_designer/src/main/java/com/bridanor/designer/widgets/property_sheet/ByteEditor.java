/*
 * Edits a Byte property in a text field. Gaining focus reloads the text from getCurrentValue and
 * selects it for overtyping. Each key release parses the text and passes the byte, or the earlier
 * value on failure, to setCurrentValue. Enter does the same through updateProperty.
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

/**
 * Byte 类型属性编辑器。
 */
public class ByteEditor extends PropertyEditor {
	
	public ByteEditor(Window comp) {
		super(comp);
	}
	
	public Component getEditorComp() {
		final JTextField editor = new JTextField();
		editorComp = editor;
		
		editor.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				Byte value = (Byte) getCurrentValue();
				if (value == null) {
					editor.setText("");
				} else {
					editor.setText(String.valueOf(value.byteValue()));
				}
				editor.selectAll();
			}
			
			public void focusLost(FocusEvent e) {
				// 清除选择区域
				editor.select(0, 0);
			}
			
		});
		
		editor.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				Byte curValue = (Byte) getCurrentValue();
				try {
					// parseByte accepts decimal -128 to 127. "-5" stores -5, while "200", "" or
					// "abc" throw and the value read just before is stored again.
					setCurrentValue(Byte.parseByte(editor.getText()));
				} catch(NumberFormatException ex) {
					setCurrentValue(curValue);
				}
			}
		});
		
		editor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The value is read before parsing so a failed parse resubmits the value already
				// in effect rather than a partial one.
				Byte curValue = (Byte) getCurrentValue();
				try {
					Byte val = Byte.parseByte(editor.getText());
					updateProperty(val);
				} catch(Exception ex) {
					updateProperty(curValue);
				}
			}
		});
		
		return editor;
	}
	
	/**
	 * Casts editorComp to JTextField, so this relies on getEditorComp having run and stored its
	 * text field.
	 */
	public void clearCurrentValue() {
	    super.clearCurrentValue();
		((JTextField) editorComp).setText("");
	}
	
	public void actionPerformed(ActionEvent e) {
	}
	
}
