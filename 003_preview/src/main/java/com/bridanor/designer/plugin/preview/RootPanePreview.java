/*
 * Shows an empty JRootPane at a size the user types into width and height fields. getContentPanel
 * puts the pane in a flow layout at a default size read from the resource bundle. getControlPanel
 * adds an enabled check box and the two fields; on both Enter and focus loss, each field calls
 * updatePaneSize. That method always reads both fields, so a change to either one sets the pane's
 * full size from the current text of both.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.plaf.synth.Region;

public class RootPanePreview extends BasePreview {
	private static final long serialVersionUID = 1L;

	/**
	 * Parsed once, when the class is initialized; a bundle value that is not an integer makes
	 * class initialization fail with the NumberFormatException wrapped in an
	 * ExceptionInInitializerError.
	 */
	private static final int DEFAULT_WIDTH = Integer.parseInt(getResourceBundle().getString("preview.rootpane.width"));
	private static final int DEFAULT_HEIGHT = Integer.parseInt(getResourceBundle().getString("preview.rootpane.height"));

	private JCheckBox enabledEdit;
	private JTextField widthEdit;
	private JTextField heightEdit;

	private JRootPane rootPane;

	protected JComponent getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			// FlowLayout gives each child its preferred size, which is why setting the pane's
			// preferred size is enough to resize it.
			contentPanel.setLayout(new FlowLayout());

			rootPane = new JRootPane();
			// A null layout replaces the root pane's own layout, so nothing positions its inner
			// panes; the pane's size comes only from the preferred size set next.
			rootPane.setLayout(null);
			rootPane.setPreferredSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
			contentPanel.add(rootPane);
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
			enabledEdit.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only the root pane's own enabled flag changes.
					rootPane.setEnabled(enabledEdit.isSelected());
				};
			});

			JPanel textHolder = new JPanel();
			textHolder.setAlignmentX(Component.LEFT_ALIGNMENT);
			textHolder.setLayout(new BorderLayout(5, 5));
			controlPanel.add(textHolder);

			JLabel textLabel = new JLabel();
			textHolder.add(textLabel, BorderLayout.WEST);
			textLabel.setText(getResourceBundle().getString(
					"preview.control.width"));

			// The pattern has no grouping separator and no fraction digits, so a value it formats
			// is a plain integer that Integer.parseInt in updatePaneSize can read back.
			widthEdit = new JFormattedTextField(new DecimalFormat("#"));
			textHolder.add(widthEdit, BorderLayout.CENTER);
			widthEdit.setText(String.valueOf(DEFAULT_WIDTH));
			widthEdit.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					updatePaneSize();
				}
			});
			widthEdit.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent event) {
					updatePaneSize();
				}
			});

			JPanel heightHolder = new JPanel();
			heightHolder.setAlignmentX(Component.LEFT_ALIGNMENT);
			heightHolder.setLayout(new BorderLayout(5, 5));
			controlPanel.add(heightHolder);

			JLabel heightLabel = new JLabel();
			heightHolder.add(heightLabel, BorderLayout.WEST);
			heightLabel.setText(getResourceBundle().getString(
					"preview.control.height"));

			heightEdit = new JFormattedTextField(new DecimalFormat("#"));
			heightHolder.add(heightEdit, BorderLayout.CENTER);
			heightEdit.setText(String.valueOf(DEFAULT_HEIGHT));
			heightEdit.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					updatePaneSize();
				}
			});
			heightEdit.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent event) {
					updatePaneSize();
				}
			});
		}
		return controlPanel;
	}

	/**
	 * Both fields are parsed from their raw text, so 300 and 200 give a 300 by 200 pane. setSize
	 * resizes the pane at once, and setPreferredSize keeps that size when revalidate runs the flow
	 * layout again.
	 */
	private void updatePaneSize() {
		try {
			int newWidth = Integer.parseInt(widthEdit.getText());
			int newHeight = Integer.parseInt(heightEdit.getText());
			Dimension size = new Dimension(newWidth, newHeight);
			rootPane.setPreferredSize(size);
			rootPane.setSize(size);

			revalidate();
		} catch (NumberFormatException ex) {
			LOGGER.warn(ex);
		}
	}

	/**
	 * The array holds null until getContentPanel has created the root pane.
	 */
	public JComponent[] getModelComponents() {
		return new JComponent[] { rootPane };
	}

	protected Region getPreferredRegion() {
		return Region.ROOT_PANE;
	}

	public String getPluginID() {
		return getResourceBundle().getString("preview.rootpane.id");
	}

	public String getPluginDescription() {
		return getResourceBundle().getString("preview.rootpane.description");
	}
}
