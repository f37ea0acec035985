/*
 * Builds a preview page with several stock Swing components that draw arrow buttons: a combo box,
 * two scroll bars, two one-touch-expandable split panes and a spinner, each in a labelled row. A
 * single checkbox enables or disables all of them. getContentPanel and getControlPanel each build
 * their panel on the first call and return the cached one afterwards. The checkbox listener
 * reaches the components through getModelComponents, so the content panel must be built before the
 * checkbox is clicked.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.BackgroundPanel;
import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.plaf.synth.Region;

public class ArrowButtonPreview extends BasePreview {

	private static final long serialVersionUID = 1L;

	private JCheckBox enabledEdit;
	private JComboBox comboBox;
	private JScrollBar horScrollBar;
	private JScrollBar verScrollBar;
	private JSplitPane horSplitPane;
	private JSplitPane verSplitPane;
	private JSpinner spinner;

	/**
	 * Reports Region.ARROW_BUTTON, the Synth region of the small arrow buttons inside the sample
	 * components below.
	 */
	protected Region getPreferredRegion() {
		return Region.ARROW_BUTTON;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.arrow_button.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.arrow_button.description");
	}

	/**
	 * This method initializes the content panel
	 * 
	 * @return the content panel
	 */
	@Override
	protected JComponent getContentPanel() {
		// The panel is built once: later calls find contentPanel already set and return the same
		// panel, so the component fields are assigned only on the first call.
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			BoxLayout boxlayout = new BoxLayout(contentPanel, BoxLayout.Y_AXIS);
			contentPanel.setLayout(boxlayout);
			
			// Each row is a left-aligned FlowLayout with a 10-pixel horizontal and 5-pixel
			// vertical gap. The row is made non-opaque so the transparent content panel shows
			// between the components.
			JPanel comboBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
			comboBoxPanel.setOpaque(false);
			comboBoxPanel.add(new JLabel(getResourceBundle().getString("preview.arrow_button.combobox")));
			comboBox = new JComboBox<>(new Object[] { getResourceBundle().getString("preview.arrow_button.combobox.item1"),
					getResourceBundle().getString("preview.arrow_button.combobox.item2"),
					getResourceBundle().getString("preview.arrow_button.combobox.item3") });
			// Setting opaque together with a distinct background colour makes the component paint
			// its own background, which sets the area around its arrow button apart from the page.
			comboBox.setOpaque(true);
			comboBox.setBackground(new Color(250, 180, 250));
			comboBoxPanel.add(comboBox);
			
			JPanel scrollBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
			scrollBarPanel.setOpaque(false);
			scrollBarPanel.add(new JLabel(getResourceBundle().getString("preview.arrow_button.scrollbar")));
			horScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
			horScrollBar.setOpaque(true);
			horScrollBar.setBackground(new Color(250, 210, 100));
			scrollBarPanel.add(horScrollBar);
			verScrollBar = new JScrollBar(JScrollBar.VERTICAL);
			verScrollBar.setOpaque(true);
			verScrollBar.setBackground(new Color(210, 250, 100));
			scrollBarPanel.add(verScrollBar);

			JPanel splitPanePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
			splitPanePanel.setOpaque(false);
			splitPanePanel.add(new JLabel(getResourceBundle().getString("preview.arrow_button.splitpane")));
			// One-touch expandable adds small arrow buttons to the divider; without it the split
			// pane would show no arrow button at all.
			horSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			horSplitPane.setOneTouchExpandable(true);
			// A fixed 50 by 50 preferred size keeps the split pane compact in its FlowLayout row.
			// The differently coloured halves make the divider position visible.
			horSplitPane.setPreferredSize(new Dimension(50, 50));
			horSplitPane.setLeftComponent(new BackgroundPanel(new Color(200, 255, 255)));
			horSplitPane.setRightComponent(new BackgroundPanel(new Color(255, 255, 200)));
			splitPanePanel.add(horSplitPane);
			verSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			verSplitPane.setOneTouchExpandable(true);
			verSplitPane.setPreferredSize(new Dimension(50, 50));
			verSplitPane.setLeftComponent(new BackgroundPanel(new Color(255, 200, 200)));
			verSplitPane.setRightComponent(new BackgroundPanel(new Color(200, 200, 255)));
			splitPanePanel.add(verSplitPane);
			
			JPanel spinnerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
			spinnerPanel.setOpaque(false);
			spinnerPanel.add(new JLabel(getResourceBundle().getString("preview.arrow_button.spinner")));
			spinner = new JSpinner();
			// Only the width is forced to 50; the height comes from the spinner's own preferred
			// size, so its field and arrow buttons keep their natural height.
			Dimension spinnerPrefSize = spinner.getPreferredSize();
			spinner.setPreferredSize(new Dimension(50, spinnerPrefSize.height));
			spinnerPanel.add(spinner);

			// The Y_AXIS BoxLayout stacks the rows top to bottom in the order they are added.
			contentPanel.add(comboBoxPanel);
			contentPanel.add(scrollBarPanel);
			contentPanel.add(splitPanePanel);
			contentPanel.add(spinnerPanel);
		}
		return contentPanel;
	}

	/**
	 * This method initializes the control panel
	 * 
	 * @return the control panel
	 */
	@Override
	protected JComponent getControlPanel() {
		// Created once, like the content panel. The checkbox starts selected to match the sample
		// components, which are enabled when created.
		if (controlPanel == null) {
			controlPanel = new JPanel();
			BoxLayout lm = new BoxLayout(controlPanel, BoxLayout.Y_AXIS);
			controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			controlPanel.setLayout(lm);
			enabledEdit = new JCheckBox();
			enabledEdit.setSelected(true);
			controlPanel.add(enabledEdit);
			enabledEdit.setText(getResourceBundle().getString("preview.control.enabled"));
			enabledEdit.setAlignmentX(0);
			enabledEdit.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Applies the checkbox state to every component returned by
					// getModelComponents, so a sample added to that array also comes under this
					// control.
					JComponent[] components = getModelComponents();
					for (int i = 0; i < components.length; i++) {
						components[i].setEnabled(enabledEdit.isSelected());
					}
				}
			});
		}
		return controlPanel;
	}

	@Override
	public JComponent[] getModelComponents() {
		// Returns a new array on each call. Its entries are null until getContentPanel has run,
		// because these fields are assigned only there.
		return new JComponent[] { comboBox, horScrollBar, verScrollBar, horSplitPane, verSplitPane, spinner };
	}

}
