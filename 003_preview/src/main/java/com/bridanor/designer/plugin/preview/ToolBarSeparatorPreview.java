/*
 * Previews a JToolBar holding two labels split by one separator, with two grouped radio buttons
 * that switch it between horizontal and vertical. getControlPanel builds the toolbar as well as
 * the controls, and getContentPanel only places that toolbar, so getControlPanel has to run first
 * or the content panel would receive a null toolbar. The inherited contentPanel and controlPanel
 * fields cache both panels, so each is built once. The radio listeners change the orientation and
 * move the toolbar between the NORTH and WEST slots of the content panel's BorderLayout.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.plaf.synth.Region;

public class ToolBarSeparatorPreview extends BasePreview {

	private static final long serialVersionUID = 1L;
	private JRadioButton verticalEdit;
	private JRadioButton horizontalEdit;
	/**
	 * Created in getControlPanel, then shared by getContentPanel, both radio listeners and
	 * getModelComponents.
	 */
	private JToolBar toolbar;

	@Override
	protected JComponent getContentPanel() {
		if (contentPanel == null) {
			contentPanel = new TransparentPanel();
			contentPanel.setLayout(new BorderLayout());
			contentPanel.add(toolbar, BorderLayout.NORTH);
		}
		return contentPanel;
	}

	@Override
	protected JComponent getControlPanel() {
		if (controlPanel == null) {
			// The toolbar starts horizontal, matching horizontalEdit being preselected below.
			toolbar = new JToolBar(SwingConstants.HORIZONTAL);
			toolbar.add(new JLabel(getResourceBundle().getString(
					"preview.toolbar_separator.child1")));
			toolbar.addSeparator();
			toolbar.add(new JLabel(getResourceBundle().getString(
					"preview.toolbar_separator.child2")));
			controlPanel = new JPanel();
			BoxLayout layout = new BoxLayout(controlPanel, BoxLayout.Y_AXIS);
			controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			controlPanel.setLayout(layout);

			verticalEdit = new JRadioButton();
			verticalEdit.setSelected(false);
			controlPanel.add(verticalEdit);
			verticalEdit.setText(getResourceBundle().getString(
					"preview.control.vertical"));
			verticalEdit.setAlignmentX(0F);
			verticalEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Inside the button group a clicked radio button stays selected, so this
					// normally yields VERTICAL. Adding the toolbar again at WEST moves it out of
					// NORTH, because AWT removes a component from its current parent before adding
					// it.
					toolbar.setOrientation(verticalEdit.isSelected() ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL);
					contentPanel.add(toolbar, BorderLayout.WEST);
				}
			});

			horizontalEdit = new JRadioButton();
			horizontalEdit.setSelected(true);
			controlPanel.add(horizontalEdit);
			horizontalEdit.setText(getResourceBundle().getString(
					"preview.control.horizontal"));
			horizontalEdit.setAlignmentX(0F);
			horizontalEdit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					toolbar.setOrientation(horizontalEdit.isSelected() ? SwingConstants.HORIZONTAL : SwingConstants.VERTICAL);
					contentPanel.add(toolbar, BorderLayout.NORTH);
				}
			});

			// Grouping keeps only one orientation selected at a time.
			ButtonGroup group = new ButtonGroup();
			group.add(verticalEdit);
			group.add(horizontalEdit);
		}
		return controlPanel;
	}

	@Override
	public JComponent[] getModelComponents() {
		List<JComponent> list = new ArrayList<JComponent>();
		// Keeps only JToolBar.Separator children and skips the labels, so the single addSeparator
		// call gives the result [separator, toolbar]. toolbar is null until getControlPanel has
		// run.
		Component[] components = toolbar.getComponents();
		for(int index=0; index<components.length; index++) {
			if(components[index] instanceof JToolBar.Separator) {
				list.add((JToolBar.Separator)components[index]);
			}
		}
		list.add(toolbar);
		return list.toArray(new JComponent[list.size()]);
	}

	@Override
	protected Region getPreferredRegion() {
		return Region.TOOL_BAR_SEPARATOR;
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("preview.toolbar_separator.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("preview.toolbar_separator.description");
	}

}
