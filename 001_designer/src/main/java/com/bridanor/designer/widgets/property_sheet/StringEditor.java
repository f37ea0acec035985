/*
 * Edits a string property in two ways: getEditorComp builds an inline text field, and
 * actionPerformed opens a modal dialog with a multi-line text area. Both read the value through
 * getCurrentValue and write it back through setCurrentValue or updateProperty, which come from
 * PropertyEditor. The field and the dialog therefore share one stored value.
 */
package com.bridanor.designer.widgets.property_sheet;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * 
 * @Description: String Editor
 */
 
public class StringEditor extends PropertyEditor {

	private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

	/**
	 * StringEditor construction
	 * 
	 * @param parentFrame
	 */
	public StringEditor(Window parentFrame) {
		super(parentFrame);
	}

	/*
	 * Creates the inline text field editor
	 */
	
	public Component getEditorComp() {
		final JTextField editor = new JTextField();

		// Records the field in the inherited editorComp, replacing any editor that an earlier call
		// made.
		editorComp = editor;

		editor.addFocusListener(new FocusListener() {

			// On focus the field is refilled from the current value, with null shown as an empty
			// string, and all text is selected so typing replaces it.
			public void focusGained(FocusEvent e) {
				String val = (String) getCurrentValue();
				if (val == null)
					editor.setText(""); 
				else
					editor.setText(val);
				editor.selectAll();
			}

			public void focusLost(FocusEvent e) {
				// Clears the selection so the highlight does not stay once focus moves away.
				editor.select(0, 0);
			}
		});

		
		editor.addKeyListener(new KeyAdapter() {
			// Each key release copies the whole text into the current value without calling
			// updateProperty; the property is updated only on Enter or through the dialog.
			public void keyReleased(KeyEvent e) {
				setCurrentValue(editor.getText());
			}
		});

		editor.addActionListener(new ActionListener() {

			// Enter commits the text through updateProperty; if that throws, the value read before
			// the commit is written back instead.
			public void actionPerformed(ActionEvent e) {
				String oldValue = (String) getCurrentValue();
				try {
					String valstr = editor.getText();
					updateProperty(valstr);
				} catch (Exception ev) {
					updateProperty(oldValue);
				}
			}
		});

		return editor;
	}

	/*
	 * Opens a modal dialog to edit the value as multi-line text
	 */
	public void actionPerformed(ActionEvent e) {
		final JDialog editDlg;
		// The dialog takes a Dialog or Frame owner when parentFrame is one, and otherwise has no
		// owner; it is modal in every case.
		if (parentFrame instanceof java.awt.Dialog)
			editDlg = new JDialog((java.awt.Dialog) parentFrame, true);
		else if (parentFrame instanceof Frame)
			editDlg = new JDialog((Frame) parentFrame, true);
		else
			editDlg = new JDialog((Frame) null, true);

		editDlg.setTitle(BUNDLE.getString("property.sheet.string.editor.dialog.title")); //$NON-NLS-1$
		
		JPanel dlgpane = new JPanel(new BorderLayout());
		dlgpane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		final JTextArea editor = new JTextArea(ValueUtility.getObjectTextValue(getCurrentValue()), 3, 20);
		editor.selectAll();
		
		JScrollPane txtScr = new JScrollPane(editor);

		JPanel tmpPanel = new JPanel(new BorderLayout());
		tmpPanel.add(txtScr, BorderLayout.CENTER);
		dlgpane.add(tmpPanel, BorderLayout.CENTER);

		
		JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton OKButton = new JButton(BUNDLE.getString("global.text.ok")); //$NON-NLS-1$
		OKButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// OK writes the edited text and hides the dialog; Cancel only hides it and leaves
				// the property unchanged.
				updateProperty(editor.getText());
				editDlg.setVisible(false);
			}
		});
		
		
		JButton cancelButton = new JButton(BUNDLE.getString("global.text.cancel")); //$NON-NLS-1$
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				editDlg.setVisible(false);
			}
		});
		
		btnPanel.add(OKButton);
		btnPanel.add(new JLabel("    ")); //$NON-NLS-1$
		btnPanel.add(cancelButton);
		dlgpane.add(btnPanel, BorderLayout.SOUTH);

		editDlg.setContentPane(dlgpane);
		editDlg.getRootPane().setDefaultButton(OKButton);

		editDlg.pack();
		MiscUtility.centerWindowByParent(editDlg);
		// Because the dialog is modal, this blocks until a button hides it; dispose then frees its
		// native resources.
		editDlg.setVisible(true);
		editDlg.dispose();
	}

}
