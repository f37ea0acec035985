/*
 * Builds a panel for choosing a font family, size, bold and italic, with a live preview label, and
 * can show it in a modal OK/Cancel dialog. The family, size and style controls all feed
 * updatePreview. The size combo's listener also parses its text into fontSize, the only size
 * state. updatePreview and createFontFromGUI both read that field and the current selections.
 * showFontEditorDialog creates the pane, waits for the modal dialog to close, and only then calls
 * createFontFromGUI, if OK was pressed.
 */
package com.bridanor.designer.widgets.property_sheet;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.swing_hack.ProvableActionListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A Swing Pane for editing java.awt.Font
 * @see FontEditor
 */
public class FontEditPane extends JPanel {

	private static final long serialVersionUID = 1L;

	private final static ResourceBundle BUNDLE=MiscUtility.getResourceBundle();

	/**
	 * Offered in the editable size combo; any integer can also be typed. Index 4 is "12", the
	 * default when no font is given.
	 */
	private final static String[] PREFERRED_FONT_SIZES=new String[]
	             {
					"6","8","10","11","12","14","16","18","20","22","24","26","28","32","40","48","56","64","72"
	             };
	
	private JComboBox fontNameEdit;
	private JComboBox fontSizeEdit;
	private JCheckBox boldEdit;
	private JCheckBox italicEdit;
	private JLabel previewLabel;
	
	/**
	 * Point size used for the preview and the result; it is 0 until the size combo first fires,
	 * which the constructor forces by selecting a size.
	 */
	private int fontSize;
	
	public FontEditPane(Font font) {

		//main panel
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		
		//first panel
		JPanel panel1=new JPanel();

		String[] allFonts=GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		Arrays.sort(allFonts); //sort alphabetically.
		fontNameEdit=new JComboBox(allFonts);
		fontNameEdit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				updatePreview();
			}
		});
		panel1.add(fontNameEdit);

		fontSizeEdit=new JComboBox(PREFERRED_FONT_SIZES);
		fontSizeEdit.setEditable(true);
		fontSizeEdit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) {
				// Typed text that is not an integer, such as "12.5" or "abc", throws and keeps the
				// previous size; the preview refreshes either way.
				int previousSize=fontSize;
				try {
					fontSize=Integer.valueOf((String)((JComboBox)event.getSource()).getSelectedItem());
				}
				catch (NumberFormatException e) {
					fontSize=previousSize; //revert to prev size on error
				}
				updatePreview();
			}
		});
		panel1.add(fontSizeEdit);

		boldEdit=new JCheckBox(BUNDLE.getString("property.sheet.font.editpane.bold"));
		boldEdit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				updatePreview();
			}
		});
		panel1.add(boldEdit);

		italicEdit=new JCheckBox(BUNDLE.getString("property.sheet.font.editpane.italic"));
		italicEdit.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				updatePreview();
			}
		});
		panel1.add(italicEdit);

		add(panel1);

		//second panel
		GridLayout  panel2_layout=new GridLayout(1,2);
		panel2_layout.setHgap(20);
		
		JPanel panel2=new JPanel(panel2_layout);

		previewLabel=new JLabel(BUNDLE.getString("property.sheet.font.editpane.preview.text"));
		
		previewLabel.setHorizontalAlignment(JLabel.CENTER);
		previewLabel.setOpaque(true);
		previewLabel.setBackground(Color.WHITE);
		previewLabel.setBorder(BorderFactory.createEtchedBorder());
		
		JScrollPane pane=new JScrollPane(previewLabel);
		pane.setPreferredSize(new Dimension(160, 80));
		panel2.add(pane);

		add(panel2);		

		// These selections, with the refresh after them, make fontSize and the preview follow
		// the initial font. Without a font, the first family and size 12 are used.
		if (font!=null) {
			fontNameEdit.setSelectedItem(font.getName());			
			fontSizeEdit.setSelectedItem(String.valueOf(font.getSize()));
			boldEdit.setSelected(font.isBold());
			italicEdit.setSelected(font.isItalic());
			// setSelected on the check boxes fires no action event, so this call is what brings
			// bold and italic into the preview.
			updatePreview();
		} else {
			fontNameEdit.setSelectedIndex(0);
			fontSizeEdit.setSelectedIndex(4);
			boldEdit.setSelected(false);
			italicEdit.setSelected(false);
		}
	}
	
	/**
	 * Shows FontEditPane as a dialog, and returns created font, if user presses Ok.
	 * Otherwise returns initial Font.
	 */
	public static Font showFontEditorDialog(Window parentWin,Font font) {
		
		// The dialog is modal and parented to the given Dialog or Frame when there is one, else to
		// no owner.
		final JDialog dlg;
		
		String dialogTitle=BUNDLE.getString("property.sheet.font.editpane.dialog.title");
		if (parentWin instanceof Dialog) {
			dlg=new JDialog((Dialog)parentWin,dialogTitle, true);
		} else if (parentWin instanceof Frame){
			dlg=new JDialog((Frame)parentWin,dialogTitle, true);
		} else {
			dlg=new JDialog((Frame)null,dialogTitle, true);
		}

		final FontEditPane pane=new FontEditPane(font);
		
		JPanel btnPanel=new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton okButton=new JButton(BUNDLE.getString("global.text.ok"));
		// OK records that it was pressed before hiding the dialog. Cancel and the window's close
		// box hide it without that record, so the initial font comes back.
		ProvableActionListener listener= new ProvableActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				setPerformed(true);
				dlg.setVisible(false);
			}
		};
		okButton.addActionListener(listener);

		JButton cancelButton=new JButton(BUNDLE.getString("global.text.cancel"));
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				dlg.setVisible(false);
			}
		});
	
		btnPanel.add(okButton);
		// A blank label spaces the two buttons apart.
		btnPanel.add(new JLabel("    "));
		btnPanel.add(cancelButton);

		JPanel contentPane=new JPanel(new BorderLayout());
		contentPane.add(pane,BorderLayout.CENTER);
		contentPane.add(btnPanel,BorderLayout.SOUTH);
		
		dlg.setContentPane(contentPane);
		dlg.pack();
		dlg.getRootPane().setDefaultButton(okButton); //sets default pressed button.
		
		MiscUtility.centerWindowByParent(dlg);
		
		// With a modal dialog this call blocks until OK or Cancel hides it. The pane's controls
		// keep their state after dispose, which is why createFontFromGUI can run afterwards.
		dlg.setVisible(true);
		dlg.dispose();
		
		if (listener.isPerformed()) {
			return pane.createFontFromGUI();
		} else {
			return font;
		}
	}
	
	/**
	 * Rebuilds the preview font from the selections and fontSize; style flags are OR-ed, so bold
	 * plus italic gives Font.BOLD|Font.ITALIC.
	 */
	private void updatePreview(){
		String fontName=(String)fontNameEdit.getSelectedItem();
		boolean bold=boldEdit.isSelected();
		boolean italic=italicEdit.isSelected();

		int style=Font.PLAIN;
		if (bold) {
			style|=Font.BOLD;
		}
		if (italic) {
			style|=Font.ITALIC;
		}

		Font font=new Font(fontName,style,fontSize);
		previewLabel.setFont(font);
	}
	
	/**
	 * Builds the font the same way as updatePreview, so the result matches what the preview shows.
	 */
	public Font createFontFromGUI() {
		
		String fontName=(String)fontNameEdit.getSelectedItem();
		boolean bold=boldEdit.isSelected();
		boolean italic=italicEdit.isSelected();

		int style=Font.PLAIN;
		if (bold) {
			style|=Font.BOLD;
		}
		if (italic) {
			style|=Font.ITALIC;
		}

		Font font=new Font(fontName,style,fontSize);
		return font;
	}
}
