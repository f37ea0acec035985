/*
 * Edits a Character property in a text field whose typed text is read as a decimal character code,
 * not as the character itself. Typing "65" stores 'A'. Gaining focus fills the field with the
 * character itself, from getCurrentValue. Key release passes the result to setCurrentValue and
 * Enter to updateProperty. Out-of-range or non-numeric text makes both paths resubmit the value
 * read before parsing.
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
 * Character 属性编辑器。
 */
public class CharEditor extends PropertyEditor {
	
	public CharEditor(Window parentFrame) {
		super(parentFrame);
	}
	
	public Component getEditorComp() {
		final JTextField editor = new JTextField();
		editorComp = editor;
		
		editor.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				Character value = (Character) getCurrentValue();
				if (value == null) {
					editor.setText("");
				} else {
					editor.setText(String.valueOf(value.charValue()));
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
				Character curValue = (Character) getCurrentValue();
				try {
					int iv = Integer.parseInt(editor.getText());
					// 0 to 0xFFFF is the full char range. 70000 or -1 is rejected, while 65 is
					// cast to 'A'.
					if(iv < 0 || iv > 0xFFFF) {
						setCurrentValue(curValue);
					} else {
						Character val = new Character((char) iv);
						setCurrentValue(val);
					}
				} catch (Exception ex) {
					setCurrentValue(curValue);
				}
			}
		});
		
		editor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Character curValue = (Character) getCurrentValue();
				try {
					int iv = Integer.parseInt(editor.getText());
					if(iv < 0 || iv > 0xFFFF) {
						updateProperty(curValue);
					} else {
						Character val = new Character((char) iv);
						updateProperty(val);
					}
				} catch (Exception ex) {
					updateProperty(curValue);
				}
			}
		});
		
		return editor;
	}
	
	/**
	 * Relies on getEditorComp having stored its JTextField in editorComp before this cast.
	 */
	public void clearCurrentValue() {
	    super.clearCurrentValue();
		((JTextField) editorComp).setText("");
	}
	
	public void actionPerformed(ActionEvent e) {
	}
	
}
