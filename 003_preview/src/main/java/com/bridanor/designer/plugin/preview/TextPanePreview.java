/*
 * Previews a JTextPane and lets the user switch its enabled, focusable and editable flags.
 * getContentPanel creates the pane once and puts it in the centre of a border layout, so it fills
 * the content panel and has no size controls. getControlPanel adds three check boxes that each
 * pass their checked state to one property of the pane. The boxes use the pane made by
 * getContentPanel, so that method must run before they are clicked.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.plaf.synth.Region;

public class TextPanePreview extends BasePreview {
	private static final long serialVersionUID = 1L;

	private JCheckBox enabledEdit;
	private JCheckBox focusableEdit;
	private JCheckBox editableEdit;

	private JTextPane textPane;

	/**
	 * Construct panel with text pane
	 */
	@Override
	protected JComponent getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			// With a border layout the pane takes the panel's full area, unlike the flow-laid text
			// previews, which keep their preferred size.
			contentPanel.setLayout(new BorderLayout());

			// The pane starts empty, and nothing here fills in text or styles.
			textPane = new JTextPane();

			contentPanel.add(textPane, BorderLayout.CENTER);
			
		}

		return contentPanel;
	}

	/**
	 * Makes control panel
	 */
	@Override
	protected JComponent getControlPanel() {
		if (controlPanel == null) {
			controlPanel = new JPanel();

			BoxLayout layout = new BoxLayout(controlPanel, BoxLayout.Y_AXIS);
			controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			controlPanel.setLayout(layout);

			enabledEdit = new JCheckBox();
			// All three boxes start checked to match a new JTextPane, which is enabled, focusable
			// and editable, so the first click on any box turns that property off.
			enabledEdit.setSelected(true);
			controlPanel.add(enabledEdit);
			enabledEdit.setText(getResourceBundle().getString("preview.control.enabled"));
			enabledEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			enabledEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					textPane.setEnabled(enabledEdit.isSelected());
				}
			});

			focusableEdit = new JCheckBox();
			focusableEdit.setSelected(true);
			controlPanel.add(focusableEdit);
			focusableEdit.setText(getResourceBundle().getString("preview.control.focusable"));
			focusableEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			focusableEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A pane that cannot take focus cannot get a caret from the keyboard, even
					// while it stays enabled and editable.
					textPane.setFocusable(focusableEdit.isSelected());
				}
			});

			editableEdit = new JCheckBox();
			editableEdit.setSelected(true);
			controlPanel.add(editableEdit);
			editableEdit.setText(getResourceBundle().getString("preview.control.editable"));
			editableEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			editableEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Turning editable off keeps the pane enabled, so the read-only and disabled
					// looks can be compared separately.
					textPane.setEditable(editableEdit.isSelected());
				}
			});
		}

		return controlPanel;
	}

	@Override
	public JComponent[] getModelComponents() {
		// The pane is the only component returned for styling, in line with the TEXT_PANE region.
		return new JComponent[] { textPane };
	}

	/**
	 * Returns preferred synth region
	 */
	@Override
	protected Region getPreferredRegion() {
		return Region.TEXT_PANE;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.textpane.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.textpane.description");
	}
}
