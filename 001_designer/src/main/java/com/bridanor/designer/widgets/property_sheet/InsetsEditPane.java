package com.bridanor.designer.widgets.property_sheet;

import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.swing_hack.ProvableActionListener;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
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
 * A JPanel which solicits information common to Insets objects.
 * 
 */
public class InsetsEditPane extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerUtility.getLogger();

	private static final ResourceBundle BUNDLE = MiscUtility
			.getResourceBundle();

	private JFormattedTextField topEdit;
	private JFormattedTextField leftEdit;
	private JFormattedTextField bottomEdit;
	private JFormattedTextField rightEdit;

	/**
	 * Starts with all four insets at zero.
	 */
	public InsetsEditPane() {
		this(0, 0, 0, 0);
	}

	public InsetsEditPane(int top, int left, int bottom, int right) {
		// Label and field pairs flow left to right in top, left, bottom, right order, and wrap
		// when the pane is narrow.
		super(new FlowLayout(FlowLayout.LEFT, 5, 5));

		try {
			// The "#" pattern has no grouping or fraction digits, so the field shows plain
			// integers.
			topEdit = new JFormattedTextField(new DecimalFormat("#"));
			leftEdit = new JFormattedTextField(new DecimalFormat("#"));
			bottomEdit = new JFormattedTextField(new DecimalFormat("#"));
			rightEdit = new JFormattedTextField(new DecimalFormat("#"));

			// Width is fixed at 50 pixels. Height keeps the field's own preferred height so it
			// still fits the font.
			topEdit.setPreferredSize(new Dimension(50, topEdit
					.getPreferredSize().height));
			leftEdit.setPreferredSize(new Dimension(50, leftEdit
					.getPreferredSize().height));
			bottomEdit.setPreferredSize(new Dimension(50, bottomEdit
					.getPreferredSize().height));
			rightEdit.setPreferredSize(new Dimension(50, rightEdit
					.getPreferredSize().height));

			topEdit.setText(String.valueOf(top));
			leftEdit.setText(String.valueOf(left));
			bottomEdit.setText(String.valueOf(bottom));
			rightEdit.setText(String.valueOf(right));

			add(new JLabel(BUNDLE.getString("property.sheet.insets.editpane.top")));
			add(topEdit);
			add(new JLabel(BUNDLE.getString("property.sheet.insets.editpane.left")));
			add(leftEdit);
			add(new JLabel(BUNDLE.getString("property.sheet.insets.editpane.bottom")));
			add(bottomEdit);
			add(new JLabel(BUNDLE.getString("property.sheet.insets.editpane.right")));
			add(rightEdit);
		} catch (Exception E) {
			// Any failure here, such as a missing bundle key, is only logged, and the constructor
			// still returns normally.
			LOGGER.error(E.getMessage());
		}
	}

	/**
	 * Shows a modal dialog with an Insets editing pane in it. 0, 0, 0, 0 is the default Insets displayed. Returns
	 * the initial Insets if the Insets were not changed via the "ok" button, or a new Insets object if they were.
	 * 
	 * @param parentwindow
	 *            The frame or dialog which will be the dialog's parent. If parentwindow is null, a shared hidden frame
	 *            will be used as the parent frame.
	 */
	public static Insets showInsetsEditorDialog(Window parentwindow) {
		return showInsetsEditorDialog(parentwindow, 0, 0, 0, 0);
	}

	/**
	 * Shows a modal dialog with an Insets editing pane in it. Returns the initial Insets if the Insets were not
	 * changed via the "ok" button, or a new Insets object if they were.
	 * 
	 * @param parentwindow
	 *            The frame or dialog which will be the dialog's parent. If parentwindow is null, a shared hidden frame
	 *            will be used as the parent frame.
	 */
	public static Insets showInsetsEditorDialog(Window parentwindow, int top,
			int left, int bottom, int right) {
		// Snapshot of the starting values, returned whenever the dialog is not confirmed with OK.
		final Insets insets = new Insets(top, left, bottom, right);

		final JDialog dlg;

		// JDialog needs a Dialog or Frame owner. Any other Window, or null, gets a null Frame
		// owner. The last argument makes the dialog modal.
		if (parentwindow instanceof Dialog) {
			dlg = new JDialog((Dialog) parentwindow, BUNDLE
					.getString("property.sheet.insets.editpane.dialog.title"),
					true);
		} else if (parentwindow instanceof Frame) {
			dlg = new JDialog((Frame) parentwindow, BUNDLE
					.getString("property.sheet.insets.editpane.dialog.title"),
					true);
		} else {
			dlg = new JDialog((Frame) null, BUNDLE
					.getString("property.sheet.insets.editpane.dialog.title"),
					true);
		}

		final InsetsEditPane pane = new InsetsEditPane(top, left, bottom, right);

		final JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		final JButton button = new JButton(BUNDLE
				.getString("global.text.ok"));

		final ProvableActionListener listener = new ProvableActionListener() {
			@Override
			public void actionPerformed(ActionEvent E) {
				// Only the OK path sets this flag. Cancel and closing the window leave it false.
				setPerformed(true);
				dlg.setVisible(false);
			}
		};

		button.addActionListener(listener);
		
		final JButton cancelButton = new JButton(BUNDLE.getString("global.text.cancel"));
		
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				dlg.setVisible(false);
			}
		});
		
		panel.add(button);
		// Spacer label between the two buttons.
		panel.add(new JLabel("    "));
		panel.add(cancelButton);

		JPanel contentPanel = new JPanel(new BorderLayout());

		contentPanel.add(pane, BorderLayout.CENTER);
		contentPanel.add(panel, BorderLayout.SOUTH);

		dlg.setContentPane(contentPanel);
		// Pack before centering so centering uses the final size.
		dlg.pack();
		MiscUtility.centerWindowByParent(dlg);
		// Modal, so this blocks until OK, Cancel or a window close hides the dialog, and the code
		// below runs after that.
		dlg.setVisible(true);
		dlg.dispose();

		if (listener.isPerformed()) {
			// OK always builds a new Insets from the fields, even if nothing changed.
			return pane.createInsetsFromGUI();
		} else {
			return insets;
		}
	}

	/**
	 * Creates an Insets object out of the data entered via this InsetsEditPane.
	 */
	public Insets createInsetsFromGUI() {
		// Fields are parsed top, left, bottom, right. On the first failure, the fields after it
		// stay 0. For example, top "3", left "", bottom "5" gives Insets(3, 0, 0, 0).
		int top = 0;
		int left = 0;
		int bottom = 0;
		int right = 0;

		try {
			top = Integer.parseInt(topEdit.getText());
			left = Integer.parseInt(leftEdit.getText());
			bottom = Integer.parseInt(bottomEdit.getText());
			right = Integer.parseInt(rightEdit.getText());
		} catch (NumberFormatException E) {
			LOGGER.warn(E.getMessage());
		}

		return new Insets(top, left, bottom, right);
	}

	public String getTopValue() {
		return topEdit.getText();
	}

	public String getLeftValue() {
		return leftEdit.getText();
	}

	public String getBottomValue() {
		return bottomEdit.getText();
	}

	public String getRightValue() {
		return rightEdit.getText();
	}

	public void setTopValue(String value) {
		topEdit.setText(value);
	}

	public void setLeftValue(String value) {
		leftEdit.setText(value);
	}

	public void setBottomValue(String value) {
		bottomEdit.setText(value);
	}

	public void setRightValue(String value) {
		rightEdit.setText(value);
	}

	/**
	 * @return the bottomEdit
	 */
	public JFormattedTextField getBottomEdit() {
		return bottomEdit;
	}

	/**
	 * @return the leftEdit
	 */
	public JFormattedTextField getLeftEdit() {
		return leftEdit;
	}

	/**
	 * @return the rightEdit
	 */
	public JFormattedTextField getRightEdit() {
		return rightEdit;
	}

	/**
	 * @return the topEdit
	 */
	public JFormattedTextField getTopEdit() {
		return topEdit;
	}

}
