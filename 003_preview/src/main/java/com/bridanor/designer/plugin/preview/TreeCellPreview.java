/*
 * Previews tree cells through a plain JTree made with Swing's no-argument constructor, which fills
 * it with a sample model, and a checkbox that enables or disables the whole tree. getContentPanel
 * creates the tree and getControlPanel's listener writes to it, so the content panel must be built
 * before the checkbox is used. The inherited contentPanel and controlPanel fields keep each panel
 * built once.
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
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.plaf.synth.Region;

public class TreeCellPreview extends BasePreview {

	private static final long serialVersionUID = 1L;
	private JCheckBox enabledEdit;
	private JTree tree;

	protected JComponent getContentPanel() {
		if(contentPanel == null) {
			contentPanel = new TransparentPanel();
			contentPanel.setLayout(new BorderLayout());
			tree = new JTree();
			contentPanel.add(tree, BorderLayout.CENTER);
		}
		return contentPanel;
	}
	
	protected JComponent getControlPanel() {
		if(controlPanel == null) {
			controlPanel = new JPanel();
			BoxLayout layout = new BoxLayout(controlPanel, BoxLayout.Y_AXIS);
			controlPanel.setLayout(layout);
			controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			
			enabledEdit = new JCheckBox();
			// Starts checked because a new JTree is enabled.
			enabledEdit.setSelected(true);
			controlPanel.add(enabledEdit);
			enabledEdit.setText(getResourceBundle().getString("preview.control.enabled"));
			enabledEdit.setAlignmentX(0F);
			enabledEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					tree.setEnabled(enabledEdit.isSelected());
				}
			});
		}
		return controlPanel;
	}
	
	/**
	 * Returns the tree itself, not individual cells. The array's only element is null until
	 * getContentPanel has created the tree.
	 */
	public JComponent[] getModelComponents() {
		return new JComponent[]{tree};
	}

	@Override
	protected Region getPreferredRegion() {
		return  Region.TREE_CELL;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.tree_cell.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.tree_cell.description");
	}

}
