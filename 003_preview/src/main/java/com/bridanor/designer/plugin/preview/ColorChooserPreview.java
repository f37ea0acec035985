/*
 * Shows a stock JColorChooser inside a transparent content panel. There are no controls, so the
 * control panel is an empty JPanel, and both panels are built once and then reused.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.synth.Region;

public class ColorChooserPreview extends BasePreview {

	private static final long serialVersionUID = 1L;

	private JColorChooser colorChooser;

	protected Region getPreferredRegion() {
		return Region.COLOR_CHOOSER;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.colorchooser.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.colorchooser.description");
	}

	/**
	 * This method initializes the content panel
	 * 
	 * @return the content panel
	 */
	@Override
	protected JComponent getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			colorChooser = new JColorChooser();
			contentPanel.add(colorChooser);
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
		// The panel is kept empty but non-null, so this method always returns a panel.
		if (controlPanel == null) {
			controlPanel = new JPanel();
		}
		return controlPanel;
	}

	@Override
	public JComponent[] getModelComponents() {
		// The entry is null until getContentPanel has created the chooser.
		return new JComponent[] { colorChooser };
	}

}
