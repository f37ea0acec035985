/*
 * Picks a File property value with a JFileChooser shown on each action. The approved selection
 * goes to updateProperty, and cancelling changes nothing.
 */
package com.bridanor.designer.widgets.property_sheet;

import com.bridanor.designer.utilities.MiscUtility;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class FileEditor extends PropertyEditor {

	private final static ResourceBundle BUNDLE=MiscUtility.getResourceBundle();
	
	private JFileChooser fileChooser;
	/**
	 * Shared by every instance; holds the last approved directory.
	 */
	private static File currentDirectory;
	
	public FileEditor(Window parentFram) {
		super(parentFram);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// Built once per editor on its first action. The filter accepts every file, and the dialog
		// starts in the process's working directory, which new File("") resolves to.
		if (fileChooser==null) {
			fileChooser = new JFileChooser();
			
			fileChooser.setFileFilter(new FileFilter() {
				@Override
				public String getDescription() {
					return BUNDLE.getString("property.sheet.file.editor.allfile");
				}
				@Override
				public boolean accept(File f) {
					return true;
				}
			});
			//Resets to default directory of the application.
			currentDirectory=new File((new File("")).getAbsolutePath());
			fileChooser.setCurrentDirectory(currentDirectory);
		}

		if (fileChooser.showDialog(parentFrame,null)==JFileChooser.APPROVE_OPTION) {
			currentDirectory=fileChooser.getCurrentDirectory();
			updateProperty(fileChooser.getSelectedFile());
		}
	}
}
