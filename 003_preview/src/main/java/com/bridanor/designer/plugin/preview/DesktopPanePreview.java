/*
 * Previews a plain desktop pane at a size the user can edit, and can switch its enabled state on
 * and off. getContentPanel builds the pane once at default dimensions read from the resource
 * bundle. getControlPanel builds an enabled check box and width and height fields, and both fields
 * call updatePaneSize on Enter or on focus loss. updatePaneSize reads both fields every time, so
 * editing either one reapplies the full size. desktopPane is set only in getContentPanel, which
 * every listener and getModelComponents depend on.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.synth.Region;

public class DesktopPanePreview extends BasePreview {

	private static final long serialVersionUID = 1L;

	/**
	 * Parsed once, when the class is initialised. A bundle value that is not an integer makes the
	 * class fail to initialise, because the NumberFormatException is thrown from a static
	 * initialiser.
	 */
	private static final int DEFAULT_WIDTH = Integer.parseInt(getResourceBundle().getString("preview.desktoppane.width"));
	private static final int DEFAULT_HEIGHT = Integer.parseInt(getResourceBundle().getString("preview.desktoppane.height"));

	private JCheckBox enabledEdit;
	private JTextField widthEdit;
	private JTextField heightEdit;

	private JDesktopPane desktopPane;

	@Override
	protected JComponent getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			// FlowLayout lays children out at their preferred size rather than stretching them,
			// which is what lets the size fields take effect.
			contentPanel.setLayout(new FlowLayout());
			{
				desktopPane = new JDesktopPane();
				desktopPane.setPreferredSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
				contentPanel.add(desktopPane);
			}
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
			{
				enabledEdit = new JCheckBox();
				// Starts selected to match a new component's default enabled state.
				enabledEdit.setSelected(true);
				controlPanel.add(enabledEdit);
				enabledEdit.setText(getResourceBundle().getString("preview.control.enabled"));
				enabledEdit.setAlignmentX(0.0f);
				enabledEdit.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(final ActionEvent event) {
						desktopPane.setEnabled(enabledEdit.isSelected());
					}
				});
			}
			{
				JPanel panel = new JPanel();
				panel.setAlignmentX(0.0f);
				panel.setLayout(new BorderLayout(5, 5));
				controlPanel.add(panel);
				{
					JLabel label = new JLabel();
					panel.add(label, BorderLayout.WEST);
					label.setText(getResourceBundle().getString("preview.control.width"));
				}
				{
					// The DecimalFormat("#") pattern has no grouping or fraction digits. The text
					// is still set and read raw, so updatePaneSize parses exactly the characters
					// shown.
					widthEdit = new JFormattedTextField(new DecimalFormat("#"));
					panel.add(widthEdit, BorderLayout.CENTER);
					widthEdit.setText(String.valueOf(DEFAULT_WIDTH));
					widthEdit.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(final ActionEvent event) {
							updatePaneSize();
						}
					});
					widthEdit.addFocusListener(new FocusAdapter() {
						@Override
						public void focusLost(final FocusEvent event) {
							updatePaneSize();
						}
					});
				}
			}
			{
				JPanel panel = new JPanel();
				panel.setAlignmentX(0.0f);
				panel.setLayout(new BorderLayout(5, 5));
				controlPanel.add(panel);
				{
					JLabel label = new JLabel();
					panel.add(label, BorderLayout.WEST);
					label.setText(getResourceBundle().getString("preview.control.height"));
				}
				{
					heightEdit = new JFormattedTextField(new DecimalFormat("#"));
					panel.add(heightEdit, BorderLayout.CENTER);
					heightEdit.setText(String.valueOf(DEFAULT_HEIGHT));
					heightEdit.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(final ActionEvent event) {
							updatePaneSize();
						}
					});
					heightEdit.addFocusListener(new FocusAdapter() {
						@Override
						public void focusLost(final FocusEvent event) {
							updatePaneSize();
						}
					});
				}
			}
		}
		return controlPanel;
	}

	/**
	 * Both fields go through Integer.parseInt. Empty text, text such as "12a", or a value beyond
	 * the int range throws, and the catch logs it and leaves the size as it was. For example,
	 * width "400" and height "250" give Dimension(400, 250). Negative numbers parse and are passed
	 * on unchanged.
	 */
	private void updatePaneSize() {
		try {
			int width = Integer.parseInt(widthEdit.getText());
			int height = Integer.parseInt(heightEdit.getText());
			Dimension dimension = new Dimension(width, height);
			// The preferred size feeds FlowLayout on the next layout. setSize changes the pane at
			// once, before that layout runs.
			desktopPane.setPreferredSize(dimension);
			desktopPane.setSize(dimension);
			// Revalidating the preview makes the enclosing layout pick up the new preferred size.
			revalidate();
		} catch (NumberFormatException e) {
			LOGGER.warn(e);
		}
	}

	@Override
	public JComponent[] getModelComponents() {
		return new JComponent[] { desktopPane };
	}

	@Override
	protected Region getPreferredRegion() {
		// Tells the preview which Synth region the model component belongs to.
		return Region.DESKTOP_PANE;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.desktoppane.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.desktoppane.description");
	}

}
