/*
 * Edits a Class property in two ways. Typing a class name into the text field and pressing Enter
 * loads it with Class.forName. actionPerformed opens a JavaClassChooser and loads the chosen name.
 * A load failure shows a localized error dialog. The text path then resubmits the prior value
 * through updateProperty, while the chooser path leaves the property alone. Gaining focus
 * refreshes the text with the current class's getName.
 */
package com.bridanor.designer.widgets.property_sheet;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.swing_hack.JavaClassChooser;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Java 类属性编辑器。
 */
public class ClassEditor extends PropertyEditor {

	private final static ResourceBundle BUNDLE = MiscUtility.getResourceBundle();
	
	public ClassEditor(Window parentFrame) {
		super(parentFrame);
	}

	public Component getEditorComp() {
		final JTextField editor = new JTextField();
		editorComp = editor;
		
		editor.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				Class value = (Class) getCurrentValue();
				if (value == null) {
					editor.setText("");
				} else {
					editor.setText(value.getName());
				}
				editor.selectAll();
			}	
			
			public void focusLost(FocusEvent e) {
				// 清除选择区域
		        editor.select(0, 0);
			}
		});
		
		editor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Class curValue = (Class) getCurrentValue();
				try {
					// Needs the fully qualified name, such as "java.lang.String". A bare "String"
					// throws ClassNotFoundException. forName also initializes the class it loads.
					Class val = Class.forName(editor.getText());
					updateProperty(val);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(parentFrame,
							BUNDLE.getString("property.sheet.class.editor.error.message") 
							+ " " + ex.getMessage(),
							BUNDLE.getString("property.sheet.class.editor.error.title"),
							JOptionPane.ERROR_MESSAGE);
					updateProperty(curValue);
				}

			}
		});
		
		return editor;
	}
	
	public void actionPerformed(ActionEvent e) {
		JavaClassChooser chooser = null;
		// The owner must be a Frame or a Dialog; any other Window fails the cast in the else
		// branch.
		if (parentFrame instanceof Frame) {
			chooser = new JavaClassChooser((Frame) parentFrame);
		} else {
			chooser = new JavaClassChooser((Dialog) parentFrame);
		}
		chooser.setVisible(true);
		chooser.dispose();
		
		// Only an approved choice is loaded; a cancelled chooser changes nothing.
		if (chooser.isApproved()) {
			try {
				Class cls = Class.forName(chooser.getSelectedClassName());
				updateProperty(cls);
			} catch (ClassNotFoundException ex) {
				JOptionPane.showMessageDialog(parentFrame,
						BUNDLE.getString("property.sheet.class.editor.error.message") 
						+ " " + ex.getMessage(),
						BUNDLE.getString("property.sheet.class.editor.error.title"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
}
