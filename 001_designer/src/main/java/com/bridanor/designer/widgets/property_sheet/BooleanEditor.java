/*
 * Edits a Boolean property through a panel that holds a checkbox and a label showing the value as
 * text. getEditorComp builds the panel, stores it in editorComp and seeds both controls from
 * getCurrentValue. It also wires a click listener that flips the stored value and hands the result
 * to updateProperty. The method returns super.getEditorComp() rather than the local panel.
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BooleanEditor extends PropertyEditor {
	
	public BooleanEditor(Window comp) {
		super(comp);
	}
	
	public Component getEditorComp() {
		final LabelCheckBox editor = new LabelCheckBox();
		editorComp = editor;
		
		editor.getCheckbox().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The toggle is computed from the stored value, not the checkbox state, and null
				// counts as false. So the first click on an unset property produces true and the
				// label reads "true".
				Boolean currentValue = (Boolean) getCurrentValue();
				if (currentValue == null) {
					currentValue = Boolean.FALSE;
				}
				
				currentValue = !currentValue.booleanValue();
				
				editor.getLabel().setText(String.valueOf(currentValue.booleanValue()));
				updateProperty(new Boolean(currentValue.booleanValue()));
			}
		});
		
		JCheckBox checkbox = editor.getCheckbox();
		JLabel label = editor.getLabel();
		
		Boolean currentValue = (Boolean) getCurrentValue();
		// A null value leaves the label blank, so an unset property looks different from false
		// even though the checkbox is unchecked in both cases.
		if (currentValue == null) {
			label.setText("");
			currentValue = Boolean.FALSE;
		} else {
			label.setText(String.valueOf(currentValue.booleanValue()));
		}
		
		checkbox.setSelected(currentValue.booleanValue());
		
		return super.getEditorComp();
	}
	
	public void actionPerformed(ActionEvent e) {
	}
	
	/**
	 * The checkbox sits at the west edge and the label fills the rest of the row.
	 */
	private class LabelCheckBox extends JPanel {
		
		private static final long serialVersionUID = 2744961085529303038L;
		
		private JCheckBox checkbox;
		private JLabel label;
		
		public LabelCheckBox() {
		    this.setLayout(new BorderLayout());
		    
			checkbox = new JCheckBox();
			label = new JLabel();
			label.setFocusable(true);
			
			add(checkbox, BorderLayout.WEST);
			add(label, BorderLayout.CENTER);
		}
		
		public JCheckBox getCheckbox() {
			return checkbox;
		}
		
		public JLabel getLabel() {
			return label;
		}
	}
}
