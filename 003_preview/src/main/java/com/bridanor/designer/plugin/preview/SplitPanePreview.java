/*
 * Builds a live split pane sample with two coloured children, and a control panel whose checkbox,
 * orientation radio buttons and width and height fields change that sample in place. Both panels
 * are created lazily and stored in fields inherited from the base class. The pane itself is made
 * only in getContentPanel, so the listeners, updatePaneSize and getModelComponents need that
 * method to run first. The code matches the divider preview apart from its larger starting size,
 * its bundle keys and the Synth region it reports.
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

public class SplitPanePreview extends BasePreview {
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
			// Sets 150 by 100 here, independent of the starting text the size fields read from the
			// resource bundle; the two agree only once updatePaneSize has run.
			splitPane.setPreferredSize(new Dimension(150, 100));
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
			// Starts checked because a new split pane is enabled.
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
			// The initial radio states mirror the HORIZONTAL_SPLIT passed to the constructor; if
			// that constructor argument changes, these two lines must change with it.
			verticalEdit.setSelected(false);
			controlPanel.add(verticalEdit);
			verticalEdit.setText(getResourceBundle().getString("preview.control.vertical"));
			verticalEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			verticalEdit.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Each orientation also has its own colour pair: choosing vertical installs
					// new children in the second pair, and the horizontal listener puts back the
					// original pair.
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

			// Without the group both buttons could be selected at once; with it, choosing one
			// deselects the other without firing the other's listener.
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
			// Reading uses the raw text, not the formatted value, so the "#" pattern does not
			// decide what is accepted; Integer.parseInt does.
			widthEdit = new JFormattedTextField(new DecimalFormat("#"));
			widthPanel.add(widthEdit, BorderLayout.CENTER);
			widthEdit.setText(getResourceBundle().getString("preview.splitpane.splitpane.width"));
			// Both Enter and focus loss apply the size, and each call reads the width and height
			// fields together.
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
			heightEdit.setText(getResourceBundle().getString("preview.splitpane.splitpane.height"));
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
	 * Reads width and height before touching the pane, so a failure in either field changes
	 * nothing. Width "300" with height "abc" throws on the height, logs a warning and keeps the
	 * old size; "300" and "120" set both the preferred and the actual size to 300 x 120, and
	 * revalidate then re-lays out the content panel.
	 */
	private final void updatePaneSize() {
		try {
			int width = Integer.parseInt(widthEdit.getText());
			int height = Integer.parseInt(heightEdit.getText());
			splitPane.setPreferredSize(new Dimension(width, height));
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
		// Reports the whole split pane region, not its divider.
		return Region.SPLIT_PANE;
	}

	@Override
	public String getPluginID() {
		// The ID is read from the resource bundle, so changing that entry changes the plugin's
		// identity.
		return getResourceBundle().getString("preview.splitpane.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.splitpane.description");
	}
}
