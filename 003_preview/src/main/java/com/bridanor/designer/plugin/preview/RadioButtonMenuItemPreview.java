/*
 * Builds a preview of three radio-button menu items stacked vertically, next to a control panel
 * whose check boxes and text field change those items live. getContentPanel creates the items and
 * joins them in one ButtonGroup. getControlPanel's listeners then toggle the items' enabled state,
 * take them out of that group or put them back, and rewrite their labels. Both panels are built
 * once and cached in the inherited contentPanel and controlPanel fields. The listeners reach the
 * items through this class's fields, so the content panel must exist before any control is used.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.plaf.synth.Region;

public class RadioButtonMenuItemPreview extends BasePreview {
	private static final long serialVersionUID = 1L;

	private JCheckBox enabledEdit;
	private JCheckBox groupedEdit;
	private JTextField textEdit;

	/**
	 * Filled by getContentPanel and emptied and refilled by the grouped check box; while the items
	 * are in it, at most one of them can be selected.
	 */
	private ButtonGroup buttonGroup;

	private JRadioButtonMenuItem radioButtonMenuItem1;

	private JRadioButtonMenuItem radioButtonMenuItem2;

	private JRadioButtonMenuItem radioButtonMenuItem3;

	protected JComponent getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			contentPanel
					.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));

			// Each label is the bundle's base text plus a digit from 1 to 3; the text field's
			// listeners add the same suffixes again when the text changes.
			radioButtonMenuItem1 = new DemoRadioButtonMenuItem();
			radioButtonMenuItem1.setText(getResourceBundle().getString(
					"preview.radiobutton_menuitem.radiobutton.text")
					+ "1");
			contentPanel.add(radioButtonMenuItem1);

			radioButtonMenuItem2 = new DemoRadioButtonMenuItem();
			radioButtonMenuItem2.setText(getResourceBundle().getString(
					"preview.radiobutton_menuitem.radiobutton.text")
					+ "2");
			contentPanel.add(radioButtonMenuItem2);

			radioButtonMenuItem3 = new DemoRadioButtonMenuItem();
			radioButtonMenuItem3.setText(getResourceBundle().getString(
					"preview.radiobutton_menuitem.radiobutton.text")
					+ "3");
			contentPanel.add(radioButtonMenuItem3);

			// The items are grouped only after all three exist, which matches the grouped check
			// box starting out selected.
			buttonGroup = new ButtonGroup();
			buttonGroup.add(radioButtonMenuItem1);
			buttonGroup.add(radioButtonMenuItem2);
			buttonGroup.add(radioButtonMenuItem3);
		}

		return contentPanel;
	}

	protected JComponent getControlPanel() {
		if (controlPanel == null) {
			controlPanel = new JPanel();
			BoxLayout controlPanelLayout = new BoxLayout(controlPanel,
					javax.swing.BoxLayout.Y_AXIS);
			controlPanel
					.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			controlPanel.setLayout(controlPanelLayout);

			enabledEdit = new JCheckBox();
			enabledEdit.setSelected(true);
			controlPanel.add(enabledEdit);
			enabledEdit.setText(getResourceBundle().getString(
					"preview.control.enabled"));
			enabledEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			// One check box drives all three items, so they are always enabled or disabled
			// together.
			enabledEdit.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					radioButtonMenuItem1.setEnabled(enabledEdit.isSelected());
					radioButtonMenuItem2.setEnabled(enabledEdit.isSelected());
					radioButtonMenuItem3.setEnabled(enabledEdit.isSelected());
				};
			});

			groupedEdit = new JCheckBox();
			groupedEdit.setSelected(true);
			controlPanel.add(groupedEdit);
			groupedEdit.setText(getResourceBundle().getString(
					"preview.control.grouped"));
			groupedEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			groupedEdit.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The add and remove calls alternate because each click flips the box, so no
					// item is added to the group twice. Removal leaves each item's selection as it
					// is, so several items can become selected; adding them back makes ButtonGroup
					// keep the first selected item in the order 1, 2, 3 and deselect any later
					// one.
					if (groupedEdit.isSelected()) {
						buttonGroup.add(radioButtonMenuItem1);
						buttonGroup.add(radioButtonMenuItem2);
						buttonGroup.add(radioButtonMenuItem3);
					} else {
						buttonGroup.remove(radioButtonMenuItem1);
						buttonGroup.remove(radioButtonMenuItem2);
						buttonGroup.remove(radioButtonMenuItem3);
					}
				};
			});

			JPanel textHolder = new JPanel();
			textHolder.setAlignmentX(Component.LEFT_ALIGNMENT);
			textHolder.setLayout(new BorderLayout(5, 5));
			controlPanel.add(textHolder);

			JLabel textLabel = new JLabel();
			textHolder.add(textLabel, BorderLayout.WEST);
			textLabel.setText(getResourceBundle()
					.getString("preview.control.text"));

			textEdit = new JTextField();
			textHolder.add(textEdit, BorderLayout.CENTER);
			textEdit.setText(getResourceBundle().getString(
					"preview.radiobutton_menuitem.radiobutton.text"));
			// Enter applies the typed text with the numeric suffixes, so typing Item gives Item1,
			// Item2 and Item3.
			textEdit.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					radioButtonMenuItem1.setText(textEdit.getText() + "1");
					radioButtonMenuItem2.setText(textEdit.getText() + "2");
					radioButtonMenuItem3.setText(textEdit.getText() + "3");
				}
			});
			// The text is also applied when the field loses focus, so an edit that is left without
			// pressing Enter still reaches the items.
			textEdit.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent event) {
					radioButtonMenuItem1.setText(textEdit.getText() + "1");
					radioButtonMenuItem2.setText(textEdit.getText() + "2");
					radioButtonMenuItem3.setText(textEdit.getText() + "3");
				}
			});
		}

		return controlPanel;
	}

	/**
	 * Returns the item fields directly, so the array holds three nulls until getContentPanel has
	 * run.
	 */
	public JComponent[] getModelComponents() {
		return new JComponent[] { radioButtonMenuItem1, radioButtonMenuItem2,
				radioButtonMenuItem3 };
	}

	protected Region getPreferredRegion() {
		return Region.RADIO_BUTTON_MENU_ITEM;
	}

	public String getPluginID() {
		return getResourceBundle()
				.getString("preview.radiobutton_menuitem.id");
	}

	public String getPluginDescription() {
		return getResourceBundle().getString(
				"preview.radiobutton_menuitem.description");
	}

	/**
	 * Wraps the standard menu item so that an exception thrown inside look-and-feel painting or
	 * sizing is logged instead of escaping from the preview's paint or layout pass.
	 */
	private class DemoRadioButtonMenuItem extends JRadioButtonMenuItem {
		private static final long serialVersionUID = 1L;

		@Override
		public void paint(Graphics g) {
			try {
				super.paint(g);
			} catch (Exception ex) {
				LOGGER.warn("Meet exception when painting radio button menu item: " + ex);
				LOGGER.warn("Maybe no default font is defined?");
			}
		}

		@Override
		public Dimension getPreferredSize() {
			try {
				return super.getPreferredSize();
			} catch (RuntimeException ex) {
				LOGGER.warn("Meet exception when getting preferred size of the radio button menu item: " + ex);
				LOGGER.warn("Maybe no default font is defined?");
				// A zero size lets layout go on, with the failing item taking no space.
				return new Dimension(0, 0);
			}
		}
	}
}
