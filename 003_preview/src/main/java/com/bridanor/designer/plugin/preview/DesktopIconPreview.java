/*
 * Shows an internal frame that has been iconified inside a desktop pane, so that the frame's
 * desktop icon can be previewed, and offers a text field that changes the frame's title.
 * getContentPanel builds the pane and the frame once. doLayout centres the frame's desktop icon on
 * every layout pass, and getModelComponents hands that icon out as the styled component.
 * internalFrame and desktopPane are set only in getContentPanel, so doLayout, getModelComponents
 * and the title listeners all rely on it having run first.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentDesktopPane;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.synth.Region;

public class DesktopIconPreview extends BasePreview {

	private static final long serialVersionUID = 1L;

	private JTextField textEdit;
	private JDesktopPane desktopPane;
	private JInternalFrame internalFrame;

	@Override
	protected JComponent getContentPanel() {
		// Built only on the first call. Later calls return the same panel, so the frame and its
		// listeners are never duplicated.
		if (contentPanel == null) {
			contentPanel = new JPanel();
			contentPanel.setLayout(new BorderLayout());

			desktopPane = new TransparentDesktopPane();
			contentPanel.add(desktopPane, BorderLayout.CENTER);

			// Initialize an internal frame
			internalFrame = new JInternalFrame(getResourceBundle().getString("preview.desktopicon.title"));
			// The frame is added to the pane before it is iconified, so the icon has a desktop
			// pane to be placed in.
			desktopPane.add(internalFrame);
			// This 100x80 box is the frame's restored size. While the frame is iconified, only the
			// icon is visible.
			internalFrame.setBounds(0, 0, 100, 80);
			internalFrame.setIconifiable(true);
			internalFrame.setMaximizable(true);
			internalFrame.setClosable(true);
			internalFrame.setResizable(true);
			// Only the closed property is vetoed, so the close button can never remove the frame
			// and its icon. Iconify, maximise and restore still go through.
			internalFrame.addVetoableChangeListener(new VetoableChangeListener() {
				@Override
				public void vetoableChange(final PropertyChangeEvent event) throws PropertyVetoException {
					if (event.getPropertyName().equals(JInternalFrame.IS_CLOSED_PROPERTY)) {
						throw new PropertyVetoException("This internal frame can not be closed", event);
					}
				}
			});
			try {
				// Iconifying here is what makes the desktop icon the visible component. If this is
				// vetoed, the warning is logged and the frame stays in its normal state.
				internalFrame.setIcon(true);
			} catch (PropertyVetoException e) {
				LOGGER.warn(e);
			}
			internalFrame.setVisible(true);
		}
		return contentPanel;
	}

	@Override
	public void doLayout() {
		super.doLayout();
		// Compute and set the position of the internal frame icon
		int x = (desktopPane.getWidth() - internalFrame.getDesktopIcon().getWidth()) / 2;
		int y = (desktopPane.getHeight() - internalFrame.getDesktopIcon().getHeight()) / 2;
		internalFrame.getDesktopIcon().setLocation(new Point(x, y));
	}

	@Override
	protected JComponent getControlPanel() {
		if (controlPanel == null) {
			controlPanel = new JPanel();
			BoxLayout layout = new BoxLayout(controlPanel, BoxLayout.Y_AXIS);
			controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			controlPanel.setLayout(layout);
			{
				JPanel panel = new JPanel();
				panel.setAlignmentX(0.0f);
				panel.setLayout(new BorderLayout(5, 5));
				controlPanel.add(panel);
				{
					JLabel label = new JLabel();
					panel.add(label, BorderLayout.WEST);
					label.setText(getResourceBundle().getString("preview.control.title"));
				}
				{
					textEdit = new JTextField();
					panel.add(textEdit, BorderLayout.CENTER);
					// Starts with the same resource string as the frame's initial title, so the
					// field and the frame agree before any edit.
					textEdit.setText(getResourceBundle().getString("preview.desktopicon.title"));
					// Pressing Enter and leaving the field both copy the whole current text into
					// the title, and an empty text is applied as is.
					textEdit.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(final ActionEvent event) {
							internalFrame.setTitle(textEdit.getText());
						}
					});
					textEdit.addFocusListener(new FocusAdapter() {
						@Override
						public void focusLost(final FocusEvent event) {
							internalFrame.setTitle(textEdit.getText());
						}
					});
				}
			}
		}
		return controlPanel;
	}

	@Override
	public JComponent[] getModelComponents() {
		// A new array on each call. It holds the frame's desktop icon, not the frame, to match the
		// DESKTOP_ICON region.
		return new JComponent[] { internalFrame.getDesktopIcon() };
	}

	@Override
	protected Region getPreferredRegion() {
		return Region.DESKTOP_ICON;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.desktopicon.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.desktopicon.description");
	}

}
