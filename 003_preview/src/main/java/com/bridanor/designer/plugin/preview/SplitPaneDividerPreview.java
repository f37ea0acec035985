/*
 * Shows a small horizontal split pane with two coloured children as a live sample, next to
 * controls that change it. A checkbox toggles the enabled state. Two exclusive radio buttons
 * switch the orientation and swap in a different colour pair. Two integer fields set the width and
 * height. Both panels are built lazily into fields inherited from the base class, and splitPane
 * exists only after getContentPanel has run, so every listener, updatePaneSize and
 * getModelComponents depend on that call coming first.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.BackgroundPanel;
import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.plaf.synth.Region;

public class SplitPaneDividerPreview extends BasePreview {
	private static final long serialVersionUID = 1L;
	private JCheckBox enabledEdit;
	private JRadioButton verticalEdit;
	private JRadioButton horizontalEdit;
	private JTextField widthEdit;
	private JTextField heightEdit;
	private JSplitPane splitPane;

	@Override
	protected JComponent getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			contentPanel.setLayout(new FlowLayout());
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			splitPane.setLeftComponent(new BackgroundPanel(new Color(200, 255, 255)));
			splitPane.setRightComponent(new BackgroundPanel(new Color(255, 255, 200)));
			// The 50 by 80 starting size is set here in code, while the size fields get their
			// starting text from the resource bundle, so the pane matches the fields only after
			// the first update.
			splitPane.setPreferredSize(new Dimension(50, 80));
			contentPanel.add(splitPane);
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
			enabledEdit.setSelected(true);
			controlPanel.add(enabledEdit);
			enabledEdit.setText(getResourceBundle().getString("preview.control.enabled"));
			enabledEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			enabledEdit.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent arg0) {
					splitPane.setEnabled(enabledEdit.isSelected());
				}
			});

			verticalEdit = new JRadioButton();
			// Vertical starts unselected and horizontal selected, matching the HORIZONTAL_SPLIT
			// the pane was created with.
			verticalEdit.setSelected(false);
			controlPanel.add(verticalEdit);
			verticalEdit.setText(getResourceBundle().getString("preview.control.vertical"));
			verticalEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			verticalEdit.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Besides switching orientation, this replaces both children with a second
					// colour pair, so the vertical layout is also marked by its colours; the
					// horizontal listener below restores the first pair.
					splitPane.setOrientation(verticalEdit.isSelected() ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT);
					splitPane.setLeftComponent(new BackgroundPanel(new Color(255, 200, 200)));
					splitPane.setRightComponent(new BackgroundPanel(new Color(200, 200, 255)));
				}
			});

			horizontalEdit = new JRadioButton();
			horizontalEdit.setSelected(true);
			controlPanel.add(horizontalEdit);
			horizontalEdit.setText(getResourceBundle().getString("preview.control.horizontal"));
			horizontalEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			horizontalEdit.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					splitPane.setOrientation(horizontalEdit.isSelected() ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT);
					splitPane.setLeftComponent(new BackgroundPanel(new Color(200, 255, 255)));
					splitPane.setRightComponent(new BackgroundPanel(new Color(255, 255, 200)));
				}
			});

			// Grouping makes the two buttons exclusive, so selecting one clears the other; only
			// the clicked button fires its own listener.
			ButtonGroup group = new ButtonGroup();
			group.add(verticalEdit);
			group.add(horizontalEdit);

			JPanel widthPanel = new JPanel();
			widthPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			widthPanel.setLayout(new BorderLayout(5, 5));
			controlPanel.add(widthPanel);
			JLabel widthLabel = new JLabel();
			widthPanel.add(widthLabel, BorderLayout.WEST);
			widthLabel.setText(getResourceBundle().getString("preview.control.width"));
			// The "#" pattern handles whole numbers, but updatePaneSize reads the raw text, so the
			// value that counts is whatever Integer.parseInt accepts from what was typed.
			widthEdit = new JFormattedTextField(new DecimalFormat("#"));
			widthPanel.add(widthEdit, BorderLayout.CENTER);
			widthEdit.setText(getResourceBundle().getString("preview.splitpane_divider.splitpane.width"));
			// Enter and focus loss both call updatePaneSize, which reads both fields, so editing
			// one field also applies the other's current value.
			widthEdit.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					updatePaneSize();
				}
			});
			widthEdit.addFocusListener(new FocusAdapter() {

				@Override
				public void focusLost(FocusEvent e) {
					updatePaneSize();
				}
			});

			JPanel heightPanel = new JPanel();
			heightPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			heightPanel.setLayout(new BorderLayout(5, 5));
			controlPanel.add(heightPanel);
			JLabel heightLabel = new JLabel();
			heightPanel.add(heightLabel, BorderLayout.WEST);
			heightLabel.setText(getResourceBundle().getString("preview.control.height"));
			heightEdit = new JFormattedTextField(new DecimalFormat("#"));
			heightPanel.add(heightEdit, BorderLayout.CENTER);
			heightEdit.setText(getResourceBundle().getString("preview.splitpane_divider.splitpane.height"));
			heightEdit.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					updatePaneSize();
				}
			});
			heightEdit.addFocusListener(new FocusAdapter() {

				@Override
				public void focusLost(FocusEvent e) {
					updatePaneSize();
				}
			});
		}
		return controlPanel;
	}

	/**
	 * Parses both fields before changing anything, so one bad field leaves the pane untouched. For
	 * example, width "200" with height "" throws on the height, and the pane keeps its old size
	 * while the exception is only logged. With "120" and "90", the preferred and actual size both
	 * become 120 x 90.
	 */
	private final void updatePaneSize() {
		try {
			int width = Integer.parseInt(widthEdit.getText());
			int height = Integer.parseInt(heightEdit.getText());
			splitPane.setPreferredSize(new Dimension(width, height));
			// setSize takes effect at once, while revalidate lets the layout pick up the new
			// preferred size.
			splitPane.setSize(new Dimension(width, height));
			revalidate();
		} catch (NumberFormatException e) {
			LOGGER.warn(e);
		}
	}

	@Override
	public JComponent[] getModelComponents() {
		return new JComponent[] { splitPane };
	}

	@Override
	protected Region getPreferredRegion() {
		// Reports the divider region to the base class rather than the whole split pane, which is
		// what sets this preview apart from the split pane preview.
		return Region.SPLIT_PANE_DIVIDER;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.splitpane_divider.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.splitpane_divider.description");
	}
}
