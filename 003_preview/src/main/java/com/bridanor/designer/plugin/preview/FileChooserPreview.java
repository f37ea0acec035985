/*
 * Embeds a default JFileChooser in a transparent panel as the component to style for the
 * file-chooser region. No settings are offered. Both panels are built lazily once, and
 * getModelComponents returns the chooser created by getContentPanel.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.plaf.synth.Region;

public class FileChooserPreview extends BasePreview {

	private static final long serialVersionUID = 1L;

	private JFileChooser fileChooser;

	@Override
	protected JComponent getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			fileChooser = new JFileChooser();
			contentPanel.add(fileChooser);
		}
		return contentPanel;
	}

	@Override
	protected JComponent getControlPanel() {
		if (controlPanel == null) {
			// Left empty because this preview exposes no adjustable properties.
			controlPanel = new JPanel();
		}
		return controlPanel;
	}

	@Override
	public JComponent[] getModelComponents() {
		return new JComponent[] { fileChooser };
	}

	@Override
	protected Region getPreferredRegion() {
		return Region.FILE_CHOOSER;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.filechooser.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.filechooser.description");
	}

}
