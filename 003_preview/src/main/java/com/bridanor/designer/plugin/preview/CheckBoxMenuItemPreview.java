/*
 * Shows one JCheckBoxMenuItem placed directly in the content panel rather than in a menu, with
 * controls to enable it and to change its text. The item is a private subclass that catches
 * failures from painting and from size computation and logs them through the inherited LOGGER. A
 * look and feel that cannot render the item therefore does not break the page. Both panels are
 * created lazily and cached, and the control listeners use the item field that getContentPanel
 * sets.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.synth.Region;

public class CheckBoxMenuItemPreview extends BasePreview {

	private static final long serialVersionUID = 1L;

	private JCheckBox enabledEdit;
	private JTextField textEdit;
	private JCheckBoxMenuItem checkboxMenuItem;

	protected Region getPreferredRegion() {
		return Region.CHECK_BOX_MENU_ITEM;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.checkboxmenuitem.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.checkboxmenuitem.description");
	}

	/**
	 * This method initializes the content panel.
	 * 
	 * @return the content panel
	 */
	@Override
	protected JComponent getContentPanel() {
		// Runs on the first call only; the item and the panel are kept and returned again on every
		// later call.
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			checkboxMenuItem = new DemoCheckBoxMenuItem();
			checkboxMenuItem.setText(getResourceBundle().getString("preview.checkboxmenuitem.checkbox.text"));
			contentPanel.add(checkboxMenuItem);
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
		if (controlPanel == null) {
			controlPanel = new JPanel();
			BoxLayout lm = new BoxLayout(controlPanel, BoxLayout.Y_AXIS);
			controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			controlPanel.setLayout(lm);
			// Starts selected to match the item, which is enabled when created.
			enabledEdit = new JCheckBox();
			enabledEdit.setSelected(true);
			controlPanel.add(enabledEdit);
			enabledEdit.setText(getResourceBundle().getString("preview.control.enabled"));
			enabledEdit.setAlignmentX(0);
			enabledEdit.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					checkboxMenuItem.setEnabled(enabledEdit.isSelected());
				}
			});
			JPanel jPanel1 = new JPanel();
			jPanel1.setAlignmentX(0);
			jPanel1.setLayout(new BorderLayout(5, 5));
			controlPanel.add(jPanel1);
			JLabel jLabel = new JLabel();
			jPanel1.add(jLabel, BorderLayout.WEST);
			jLabel.setText(getResourceBundle().getString("preview.control.text"));
			textEdit = new JTextField();
			jPanel1.add(textEdit, BorderLayout.CENTER);
			// The field is seeded with the same resource string as the item's initial text, so the
			// two agree before any edit.
			textEdit.setText(getResourceBundle().getString("preview.checkboxmenuitem.checkbox.text"));
			// Text is pushed to the item when Enter is pressed and again when the field loses
			// focus.
			textEdit.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					checkboxMenuItem.setText(textEdit.getText());
				}
			});
			textEdit.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusLost(java.awt.event.FocusEvent e) {
					checkboxMenuItem.setText(textEdit.getText());
				}
			});
		}
		return controlPanel;
	}

	@Override
	public JComponent[] getModelComponents() {
		return new JComponent[] { checkboxMenuItem };
	}

	/**
	 * Menu item that logs painting and sizing failures instead of throwing them.
	 */
	private class DemoCheckBoxMenuItem extends JCheckBoxMenuItem {

		private static final long serialVersionUID = 1L;

		@Override
		public void paint(Graphics g) {
			try {
				// Any Exception thrown by the look and feel while painting is caught and logged.
				// The item may then be left partly or wholly unpainted for that pass, but the
				// exception does not reach the caller.
				super.paint(g);
			} catch (Exception e) {
				LOGGER.warn("Meet exception when painting check box menu item: " + e);
				LOGGER.warn("Maybe no default font is defined?");
			}
		}

		@Override
		public Dimension getPreferredSize() {
			Dimension dim = null;
			// Only RuntimeException is caught here. On failure the item reports a 0 by 0 size, so
			// the layout gives it no space instead of failing.
			try {
				dim = super.getPreferredSize();
			} catch (RuntimeException rt) {
				LOGGER.warn("Meet exception when getting preferred size of the check box menu item: " + rt);
				LOGGER.warn("Maybe no default font is defined?");
				dim = new Dimension(0, 0);
			}
			return dim;
		}

	}

}
