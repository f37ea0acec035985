/*
 * Lets the user edit a Dimension in two formatted fields for width and height.
 * showDimensionEditorDialog puts a new pane and OK/Cancel buttons into a modal JDialog. It blocks
 * until a button hides the dialog, then disposes it. It returns createDimensionFromGUI's parse of
 * the fields after OK, or a Dimension built from the passed numbers otherwise.
 */
package com.bridanor.designer.widgets.property_sheet;

import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.swing_hack.ProvableActionListener;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * java.awt.Dimension 类型属性的 GUI 编辑 Panel。
 */
public class DimensionEditPane extends JPanel {

	private static final long serialVersionUID = 1L;
	
	private final static Logger LOGGER = LoggerUtility.getLogger();
	
	private final static ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

	private JFormattedTextField widthEdit;
	private JFormattedTextField heightEdit;
	
	public DimensionEditPane() {
	    this(0, 0);
	}
	
	public DimensionEditPane(int width, int height) {
		super(new FlowLayout(FlowLayout.LEFT, 5, 5));		
		try {
			// The "#" pattern formats whole numbers without grouping, but the result is read back
			// from getText, not from the formatter's value.
			widthEdit = new JFormattedTextField(new DecimalFormat("#"));
			heightEdit = new JFormattedTextField(new DecimalFormat("#"));
			// Fixes the width at 80 pixels and keeps the field's own preferred height.
			widthEdit.setPreferredSize(new Dimension(80, widthEdit
					.getPreferredSize().height));
			heightEdit.setPreferredSize(new Dimension(80, heightEdit
					.getPreferredSize().height));
			
			widthEdit.setText(String.valueOf(width));
			heightEdit.setText(String.valueOf(height));

			add(
			        new JLabel(BUNDLE.getString("property.sheet.dimension.editpane.width")));
			add(widthEdit);
			add(
			        new JLabel(BUNDLE.getString("property.sheet.dimension.editpane.height")));
			add(heightEdit);
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
		}
	}
	
	/**
	 * 弹出一个 Dimension 值编辑对话框，将用户修改后的值返回。
	 * @param window 该对话框的父窗口。
	 * @return 用户修改后的值。
	 */
	public static Dimension showDimensionEditorDialog(Window window) {
	    return showDimensionEditorDialog(window, 0, 0);
	}
    
	/**
	 * 弹出一个 Dimension 值编辑对话框，将用户修改后的值返回。
	 * @param w 该对话框的父窗口。
	 * @param width Dimension 值的宽度。
	 * @param height Dimension 值的高度。
	 * @return 用户修改后的值。
	 */
	public static Dimension showDimensionEditorDialog(Window w, int width, int height) {
	    // A new object built from the numbers, returned on Cancel or when the window is closed.
	    final Dimension oldBean = new Dimension(width, height);
	    final JDialog dlg;
	    // Uses the parent as owner when it is a Dialog or a Frame, and otherwise creates an
	    // ownerless dialog. All three are modal.
	    if (w instanceof Dialog) {
	        dlg = new JDialog((Dialog) w, BUNDLE.getString("property.sheet.dimension.editpane.dialog.title"),
	                true);
	    } else if (w instanceof Frame) {
	        dlg = new JDialog((Frame) w, BUNDLE.getString("property.sheet.dimension.editpane.dialog.title"),
	                true);
	    } else {
	        dlg = new JDialog((Frame) null, BUNDLE.getString("property.sheet.dimension.editpane.dialog.title"),
	                true);
	    }

        // 构造 Dimension 编辑界面
	    final DimensionEditPane pane = new DimensionEditPane(width, height);
        
        final JPanel btnArea = new JPanel(new FlowLayout(FlowLayout.CENTER));
        final JButton okBtn = new JButton(BUNDLE.getString("global.text.ok"));		
		// Records that OK was pressed; Cancel and closing the window never set it, which decides
		// the return value.
		final ProvableActionListener al = new ProvableActionListener() {
			public void actionPerformed(ActionEvent e) {
				setPerformed(true);
				// Hiding the dialog releases the blocking setVisible(true) call below.
				dlg.setVisible(false);
			}
		};
		okBtn.addActionListener(al);
		
		final JButton cancelBtn = new JButton(BUNDLE.getString("global.text.cancel"));
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dlg.setVisible(false);
			}
		});

		// 构造按钮区域
		btnArea.add(okBtn);
		btnArea.add(new JLabel("    "));
		btnArea.add(cancelBtn);
        
        // 控件排版
		final JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.add(pane, BorderLayout.CENTER);
		contentPane.add(btnArea, BorderLayout.SOUTH);        
	  
        // 显示对话框
        dlg.setContentPane(contentPane);
        dlg.pack();
        dlg.setResizable(false);
        // 将对话框移至父窗口中央
        MiscUtility.centerWindowByParent(dlg);
        // Blocks here, because the dialog is modal, until one of the buttons hides it.
        dlg.setVisible(true);
        dlg.dispose();
        
        // 如果单击 OK 按钮的话，返回修改后的值  
        return al.isPerformed() ? pane.createDimensionFromGUI() : oldBean;
	}
	    
	/**
	 * 返回用户修改后的 Dimension 值。
	 * @return 用户修改后的 Dimension 值。
	 */
	public Dimension createDimensionFromGUI() {
		// Reads the raw text of both fields.
		final String widthText = widthEdit.getText();
		final String heightText = heightEdit.getText();
		int width = 0;
		int height = 0;
		// Both values parse in one try block. ("100", "abc") gives 100x0, a failed width leaves
		// both at 0, and "-5" is accepted as -5.
		try {
			width = Integer.parseInt(widthText);
			height = Integer.parseInt(heightText);
		} catch (NumberFormatException e) {
			LOGGER.warn(e.getMessage());
		}

		return new Dimension(width, height);
	}
	
}
