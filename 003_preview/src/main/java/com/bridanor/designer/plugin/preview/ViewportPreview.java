/*
 * Previews an empty JViewport, with no view component set, filling the centre of a BorderLayout
 * content panel, plus a checkbox that enables or disables it. The viewport is created in
 * getContentPanel and used by the checkbox listener in getControlPanel and by getModelComponents,
 * so the content panel has to be built before either is relied on. The inherited contentPanel and
 * controlPanel fields make each builder do its work only on the first call.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.plaf.synth.Region;

public class ViewportPreview extends BasePreview {

	private static final long serialVersionUID = 1L;
	private JCheckBox enabledEdit;
	private JViewport viewport;

	protected JComponent getContentPanel() {
		if(contentPanel == null) {
			contentPanel = new TransparentPanel();
			contentPanel.setLayout(new BorderLayout());
			viewport = new JViewport();
			contentPanel.add(viewport, BorderLayout.CENTER);
		}
		return contentPanel;
	}
	
	protected JComponent getControlPanel() {
		if(controlPanel == null) {
			// A vertical BoxLayout with a 5-pixel empty border on each side, the same control
			// layout every preview here uses.
			controlPanel = new JPanel();
			BoxLayout layout = new BoxLayout(controlPanel, BoxLayout.Y_AXIS);
			controlPanel.setLayout(layout);
			controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			
			enabledEdit = new JCheckBox();
			enabledEdit.setSelected(true);
			controlPanel.add(enabledEdit);
			enabledEdit.setText(getResourceBundle().getString("preview.control.enabled"));
			enabledEdit.setAlignmentX(0F);
			enabledEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					viewport.setEnabled(enabledEdit.isSelected());
				}
			});
			
			JLabel label = new JLabel(getResourceBundle().getString("preview.control.text"));
			controlPanel.add(label);
		}
		return controlPanel;
	}

	public JComponent[] getModelComponents() {
		// The element is null until getContentPanel has created the viewport.
		return new JComponent[]{viewport};
	}

	@Override
	protected Region getPreferredRegion() {
		return Region.VIEWPORT;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.viewport.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.viewport.description");
	}

}
