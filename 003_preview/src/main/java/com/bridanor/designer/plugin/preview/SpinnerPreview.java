/*
 * Shows one spinner as a live sample beside a panel of controls that change it: a checkbox turns
 * the spinner on or off, and a text field sets its width. Both panels are built on first request
 * and kept in fields inherited from the base class. The spinner exists only after getContentPanel
 * has run, so the control listeners, updateSpinnerWidth and getModelComponents all need that call
 * to come first.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.plaf.synth.Region;

public class SpinnerPreview extends BasePreview {
	private static final long serialVersionUID = 1L;
	private JCheckBox enabledEdit;
	private JTextField widthEdit;
	private JSpinner spinner;

	@Override
	protected JComponent getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			contentPanel.setLayout(new FlowLayout());
			spinner = new JSpinner();
			Dimension spinnerDimension = spinner.getPreferredSize();
			// Only the width is fixed, at 100 pixels; the height stays at the spinner's own
			// preferred height.
			spinner.setPreferredSize(new Dimension(100, (int) spinnerDimension.getHeight()));
			contentPanel.add(spinner);
		}

		return contentPanel;
	}

	@Override
	protected JComponent getControlPanel() {
		if (controlPanel == null) {
			controlPanel = new JPanel();
			BoxLayout layout = new BoxLayout(controlPanel, BoxLayout.Y_AXIS);
			controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			controlPanel.setLayout(layout);
			enabledEdit = new JCheckBox();
			// Starts checked to match the spinner, which is enabled when created.
			enabledEdit.setSelected(true);
			controlPanel.add(enabledEdit);
			enabledEdit.setText(getResourceBundle().getString("preview.control.enabled"));
			enabledEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			enabledEdit.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent arg0) {
					spinner.setEnabled(enabledEdit.isSelected());
				}
			});

			JPanel widthPanel = new JPanel();
			widthPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			widthPanel.setLayout(new BorderLayout(5, 5));
			controlPanel.add(widthPanel);
			JLabel widthLabel = new JLabel();
			widthPanel.add(widthLabel, BorderLayout.WEST);
			widthLabel.setText(getResourceBundle().getString("preview.control.width"));
			widthEdit = new JTextField();
			widthPanel.add(widthEdit, BorderLayout.CENTER);
			// The starting text comes from the resource bundle, not from the 100 set above, so the
			// field and the spinner can differ until the first update runs.
			widthEdit.setText(getResourceBundle().getString("preview.spinner.spinner.width"));
			// Pressing Enter and leaving the field both apply the width, so Enter followed by
			// tabbing away applies the same value twice, with the same result.
			widthEdit.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					updateSpinnerWidth();
				}
			});
			widthEdit.addFocusListener(new FocusAdapter() {

				@Override
				public void focusLost(FocusEvent e) {
					updateSpinnerWidth();
				}
			});
		}
		return controlPanel;
	}

	/**
	 * Parses the field as a plain integer and uses it as the width, keeping the current preferred
	 * height. For "140" on a spinner 24 high, both the preferred and the actual size become 140 x
	 * 24. Text such as "" or "12px" throws NumberFormatException, which is only logged, so the
	 * spinner keeps its old size.
	 */
	private final void updateSpinnerWidth() {
		try {
			int width = Integer.parseInt(widthEdit.getText());
			Dimension spinnerDimension = spinner.getPreferredSize();
			spinner.setPreferredSize(new Dimension(width, (int) spinnerDimension.getHeight()));
			// setSize resizes at once, while the preferred size set above is what the layout uses
			// after revalidate.
			spinner.setSize(new Dimension(width, (int) spinnerDimension.getHeight()));
			revalidate();
		} catch (NumberFormatException e) {
			LOGGER.warn(e);
		}
	}

	@Override
	public JComponent[] getModelComponents() {
		return new JComponent[] { spinner };
	}

	@Override
	protected Region getPreferredRegion() {
		return Region.SPINNER;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.spinner.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.spinner.description");
	}
}
