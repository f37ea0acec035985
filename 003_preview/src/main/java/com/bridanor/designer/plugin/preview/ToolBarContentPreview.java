/*
 * Shows a JToolBar in a BorderLayout panel and lets the user switch its enabled state and
 * orientation and set its exact width and height. getControlPanel creates the toolbar, reads the
 * default size from the resource bundle and builds every control. It must therefore run before
 * getContentPanel, whose call to resetToolBarSize needs the toolbar and both size fields. Width
 * and height edits go through updateToolBarSize, which applies valid numbers and otherwise falls
 * back to resetToolBarSize. The orientation radio buttons also move the toolbar between the north
 * and west edges of the content panel.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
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
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.plaf.synth.Region;

public class ToolBarContentPreview extends BasePreview {

	private static final long serialVersionUID = 1L;

	private JCheckBox enabledEdit;

	private JRadioButton verticalEdit;

	private JRadioButton horizontalEdit;

	private JTextField widthEdit;

	private JTextField heightEdit;

	private JToolBar toolbar;

	/**
	 * Parsed once in getControlPanel; resetToolBarSize restores the toolbar to this size.
	 */
	private int defaultWidth, defaultHeight;

	@Override
	protected JComponent getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			contentPanel.setLayout(new BorderLayout());

			// toolbar, widthEdit and heightEdit are only assigned in getControlPanel, which is why
			// that method has to run first.
			resetToolBarSize();
			contentPanel.add(toolbar, BorderLayout.NORTH);
		}
		return contentPanel;
	}

	@Override
	protected JComponent getControlPanel() {
		if (controlPanel == null) {
			// The toolbar is created here, with the controls, rather than in getContentPanel.
			toolbar = new JToolBar(SwingConstants.HORIZONTAL);

			// Integer.parseInt throws NumberFormatException if the resource is not a plain
			// integer, and nothing here catches it.
			defaultWidth = Integer
					.parseInt(getResourceBundle().getString("preview.toolbar.default.width"));
			defaultHeight = Integer.parseInt(getResourceBundle()
					.getString("preview.toolbar.default.height"));

			controlPanel = new JPanel();

			BoxLayout boxLayout = new BoxLayout(controlPanel, BoxLayout.Y_AXIS);
			controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			controlPanel.setLayout(boxLayout);

			enabledEdit = new JCheckBox();
			enabledEdit.setSelected(true);
			controlPanel.add(enabledEdit);
			enabledEdit.setText(getResourceBundle().getString("preview.control.enabled"));
			enabledEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			enabledEdit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					toolbar.setEnabled(enabledEdit.isSelected());
				}
			});

			verticalEdit = new JRadioButton();
			verticalEdit.setSelected(false);
			controlPanel.add(verticalEdit);
			verticalEdit.setText(getResourceBundle().getString("preview.control.vertical"));
			verticalEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			verticalEdit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					toolbar.setOrientation(verticalEdit.isSelected() ? SwingConstants.VERTICAL
							: SwingConstants.HORIZONTAL);

					// Adding a component that is already in a container first removes it, so the
					// toolbar leaves the north slot instead of appearing twice.
					contentPanel.add(toolbar, BorderLayout.WEST);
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
					toolbar.setOrientation(horizontalEdit.isSelected() ? SwingConstants.HORIZONTAL
							: SwingConstants.VERTICAL);

					// Re-adding moves the toolbar back from the west slot to the north one.
					contentPanel.add(toolbar, BorderLayout.NORTH);
				}
			});

			// The group makes the two radio buttons exclusive. Horizontal starts selected to match
			// the toolbar's construction.
			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(verticalEdit);
			buttonGroup.add(horizontalEdit);

			JPanel panel1 = new JPanel();
			panel1.setAlignmentX(Component.LEFT_ALIGNMENT);
			panel1.setLayout(new BorderLayout(5, 5));
			controlPanel.add(panel1);

			JLabel label1 = new JLabel();
			panel1.add(label1, BorderLayout.WEST);
			label1.setText(getResourceBundle().getString("preview.control.width"));

			// The "#" pattern formats whole numbers without fraction digits or grouping
			// separators.
			widthEdit = new JFormattedTextField(new DecimalFormat("#"));
			panel1.add(widthEdit, BorderLayout.CENTER);
			widthEdit.setText(String.valueOf(defaultWidth));
			// Enter and focus loss both apply the typed size.
			widthEdit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					updateToolBarSize();
				}
			});
			widthEdit.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					updateToolBarSize();
				}
			});

			JPanel panel2 = new JPanel();
			panel2.setAlignmentX(Component.LEFT_ALIGNMENT);
			panel2.setLayout(new BorderLayout(5, 5));
			controlPanel.add(panel2);

			JLabel label2 = new JLabel();
			panel2.add(label2, BorderLayout.WEST);
			label2.setText(getResourceBundle().getString("preview.control.height"));

			heightEdit = new JFormattedTextField(new DecimalFormat("#"));
			panel2.add(heightEdit, BorderLayout.CENTER);
			heightEdit.setText(String.valueOf(defaultHeight));
			heightEdit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					updateToolBarSize();
				}
			});
			heightEdit.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					updateToolBarSize();
				}
			});
		}
		return controlPanel;
	}

	/**
	 * Both fields must hold ints. For example, 200 and 30 give a 200x30 toolbar, and 0 is
	 * accepted. A negative value in either field restores both defaults. Empty, non-numeric or
	 * too-large text throws NumberFormatException, which is logged before the same reset.
	 */
	private void updateToolBarSize() {
		try {
			int width = Integer.parseInt(widthEdit.getText());
			int height = Integer.parseInt(heightEdit.getText());
			if (width >= 0 && height >= 0) {
				Dimension dimension = new Dimension(width, height);
				toolbar.setPreferredSize(dimension);
				// The preferred size steers the next layout, setSize changes the current bounds at
				// once, and revalidate queues the re-layout of this preview.
				toolbar.setSize(dimension);
				revalidate();
			}
			else {
				resetToolBarSize();
			}
		}
		catch (NumberFormatException e) {
			LOGGER.warn(e);
			resetToolBarSize();
		}
	}

	/**
	 * Also writes the defaults back into both fields, so a rejected entry does not stay visible.
	 * Both fields must already exist.
	 */
	private void resetToolBarSize() {
		Dimension dimension = new Dimension(defaultWidth, defaultHeight);
		toolbar.setPreferredSize(dimension);
		toolbar.setSize(dimension);
		revalidate();
		widthEdit.setText(String.valueOf(defaultWidth));
		heightEdit.setText(String.valueOf(defaultHeight));
	}

	@Override
	public JComponent[] getModelComponents() {
		// Holds null until getControlPanel has created the toolbar.
		return new JComponent[] {toolbar};
	}

	@Override
	protected Region getPreferredRegion() {
		return Region.TOOL_BAR_CONTENT;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.toolbar_content.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.toolbar_content.description");
	}
}
