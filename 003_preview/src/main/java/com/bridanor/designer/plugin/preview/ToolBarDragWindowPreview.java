/*
 * Shows a horizontal JToolBar holding one label, with an empty padded control panel and no
 * editable settings. getControlPanel creates the toolbar and reads the default size, so it must
 * run before getContentPanel, whose call to resetToolBarSize sizes that toolbar.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.plaf.synth.Region;

public class ToolBarDragWindowPreview extends BasePreview {

	private static final long serialVersionUID = 1L;

	private JToolBar toolbar;

	private int defaultWidth, defaultHeight;

	@Override
	protected JComponent getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			contentPanel.setLayout(new BorderLayout());

			resetToolBarSize();
			contentPanel.add(toolbar, BorderLayout.NORTH);
		}
		return contentPanel;
	}

	@Override
	protected JComponent getControlPanel() {
		if (controlPanel == null) {
			// The toolbar keeps JToolBar's default floatable setting, so it can be dragged off its
			// edge.
			toolbar = new JToolBar(SwingConstants.HORIZONTAL);

			// The same prompt text serves as the label and the toolbar's tooltip.
			String dragme = getResourceBundle().getString("preview.toolbar_dragwindow.prompt.dragme");
			JLabel label = new JLabel(dragme);
			toolbar.add(label);
			toolbar.setToolTipText(dragme);

			// A resource that is not a plain integer makes Integer.parseInt throw here.
			defaultWidth = Integer
					.parseInt(getResourceBundle().getString("preview.toolbar.default.width"));
			defaultHeight = Integer.parseInt(getResourceBundle()
					.getString("preview.toolbar.default.height"));

			controlPanel = new JPanel();

			BoxLayout boxLayout = new BoxLayout(controlPanel, BoxLayout.Y_AXIS);
			controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			controlPanel.setLayout(boxLayout);
		}
		return controlPanel;
	}

	/**
	 * Fixes the toolbar at the resource-bundle default size; there are no size fields to update.
	 */
	private void resetToolBarSize() {
		Dimension dimension = new Dimension(defaultWidth, defaultHeight);
		toolbar.setPreferredSize(dimension);
		toolbar.setSize(dimension);
		revalidate();
	}

	@Override
	public JComponent[] getModelComponents() {
		return new JComponent[] {toolbar};
	}

	@Override
	protected Region getPreferredRegion() {
		return Region.TOOL_BAR_DRAG_WINDOW;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.toolbar_dragwindow.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.toolbar_dragwindow.description");
	}
}
