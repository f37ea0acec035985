/*
 * Shows a tabbed pane whose tabs each hold a small coloured panel and lets the user reconfigure it
 * live, for previewing the Synth region of single tabs. getContentPanel builds the pane once, and
 * getControlPanel builds, once, controls whose listeners change the pane directly: enabled state,
 * size, placement, tab count and wrap or scroll layout. Both panels are cached in fields that
 * BasePreview supplies, so getContentPanel must have set the tabbedPane field before any control
 * fires. Numbers that fail to parse are only logged, and DemoTabbedPane logs exceptions from
 * painting, layout and sizing instead of passing them on.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.BackgroundPanel;
import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.plaf.synth.Region;

public class TabbedPaneTabPreview extends BasePreview
{

	private static final long serialVersionUID = 1L;

	private JCheckBox enabledEdit;

	private JTextField widthEdit;

	private JTextField heightEdit;

	private JTextField tabCountEdit;

	/**
	 * Turns a combo box label into a JTabbedPane placement constant; its keys must equal the combo
	 * box items exactly.
	 */
	private Map<String, Integer> tabPlacementMap;

	private JComboBox tabPlacementEdit;

	private JToggleButton wrapLayout;

	private JToggleButton scrollLayout;

	/**
	 * Assigned only in getContentPanel; all listeners, the three update helpers and
	 * getModelComponents use it.
	 */
	private JTabbedPane tabbedPane;

	@Override
	protected JComponent getContentPanel()
	{
		// Built on the first call only; afterwards the cached panel is returned, keeping the
		// pane's current settings.
		if (contentPanel == null)
		{
			contentPanel = new TransparentPanel();
			contentPanel.setLayout(new FlowLayout());

			tabbedPane = new DemoTabbedPane();
			// Starts with three tabs, each holding its own labelled panel.
			updateTabCount(3);
			tabbedPane.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
			// Once set, this size is what DemoTabbedPane.getPreferredSize returns, without asking
			// the UI delegate.
			tabbedPane.setPreferredSize(new Dimension(150, 100));

			contentPanel.add(tabbedPane);
		}

		return contentPanel;
	}

	@Override
	protected JComponent getControlPanel()
	{
		if (controlPanel == null)
		{
			// Filled here because the placement listener is the only reader.
			tabPlacementMap = new HashMap<String, Integer>();
			tabPlacementMap.put("TOP", JTabbedPane.TOP);
			tabPlacementMap.put("LEFT", JTabbedPane.LEFT);
			tabPlacementMap.put("BOTTOM", JTabbedPane.BOTTOM);
			tabPlacementMap.put("RIGHT", JTabbedPane.RIGHT);

			controlPanel = new JPanel();
			BoxLayout layout = new BoxLayout(controlPanel, BoxLayout.Y_AXIS);
			controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			controlPanel.setLayout(layout);

			this.enabledEdit = new JCheckBox();
			enabledEdit.setSelected(true);
			controlPanel.add(enabledEdit);
			enabledEdit.setText(getResourceBundle().getString("preview.control.enabled"));
			enabledEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			enabledEdit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// The check box drives the pane's enabled flag so the disabled tab style can
					// be previewed.
					tabbedPane.setEnabled(enabledEdit.isSelected());
				}
			});

			JPanel panel = new JPanel();
			panel.setAlignmentX(Component.LEFT_ALIGNMENT);
			panel.setLayout(new BorderLayout(5, 5));
			controlPanel.add(panel);

			JLabel label = new JLabel();
			panel.add(label, BorderLayout.WEST);
			label.setText(getResourceBundle().getString("preview.control.width"));

			this.widthEdit = new JFormattedTextField(new DecimalFormat("#"));
			panel.add(widthEdit, BorderLayout.CENTER);
			widthEdit.setText(getResourceBundle().getString("preview.splitpane.splitpane.width"));
			// Enter in the field resizes the pane; the focus listener below does the same when
			// focus leaves.
			widthEdit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e)
				{
					updatePaneSize();
				}
			});

			widthEdit.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e)
				{
					updatePaneSize();
				}
			});

			JPanel panel1 = new JPanel();
			panel1.setAlignmentX(Component.LEFT_ALIGNMENT);
			panel1.setLayout(new BorderLayout(5, 5));
			controlPanel.add(panel1);

			JLabel label1 = new JLabel();
			panel1.add(label1, BorderLayout.WEST);
			label1.setText(getResourceBundle().getString("preview.control.height"));

			this.heightEdit = new JFormattedTextField(new DecimalFormat("#"));
			panel1.add(heightEdit, BorderLayout.CENTER);
			heightEdit.setText(getResourceBundle().getString("preview.splitpane.splitpane.height"));
			// Width and height share updatePaneSize, which always re-reads both fields.
			heightEdit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e)
				{
					updatePaneSize();
				}
			});

			heightEdit.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e)
				{
					updatePaneSize();
				}
			});

			JPanel panel2 = new JPanel();
			panel2.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
			panel2.setAlignmentX(Component.LEFT_ALIGNMENT);
			panel2.setLayout(new BorderLayout(5, 5));
			controlPanel.add(panel2);

			JLabel label2 = new JLabel();
			panel2.add(label2, BorderLayout.WEST);
			label2.setText(getResourceBundle().getString("preview.tabbedpane.tab.placement"));

			// Not editable, so getSelectedItem can only be one of these four strings, each a key
			// of tabPlacementMap.
			this.tabPlacementEdit = new JComboBox(new Object[] { "TOP", "LEFT", "BOTTOM", "RIGHT" });
			tabPlacementEdit.setEditable(false);
			tabPlacementEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
			tabPlacementEdit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// For example, choosing "BOTTOM" looks up JTabbedPane.BOTTOM and moves the
					// tabs below the content.
					tabbedPane.setTabPlacement(tabPlacementMap.get(tabPlacementEdit.getSelectedItem()));
				}
			});
			panel2.add(tabPlacementEdit, BorderLayout.CENTER);

			JPanel panel3 = new JPanel();
			panel3.setAlignmentX(Component.LEFT_ALIGNMENT);
			panel3.setLayout(new BorderLayout(5, 5));
			controlPanel.add(panel3);

			JLabel label3 = new JLabel();
			panel3.add(label3, BorderLayout.WEST);
			label3.setText(getResourceBundle().getString("preview.tabbedpane.tab.count"));

			this.tabCountEdit = new JFormattedTextField(new DecimalFormat("#"));
			panel3.add(tabCountEdit, BorderLayout.CENTER);
			tabCountEdit.setText(getResourceBundle().getString("preview.tabbedpane.tab.default.count"));
			tabCountEdit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Non-numeric or empty text throws NumberFormatException, which is logged
					// without changing the tabs; a negative value parses but is then ignored by
					// updateTabCount.
					try
					{
						updateTabCount(Integer.parseInt(tabCountEdit.getText()));
					}
					catch (NumberFormatException ex)
					{
						LOGGER.warn(ex);
					}
				}
			});

			tabCountEdit.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e)
				{
					// Leaving the field repeats the parse, so tabs are rebuilt even if the count
					// did not change.
					try
					{
						updateTabCount(Integer.parseInt(tabCountEdit.getText()));
					}
					catch (NumberFormatException ex)
					{
						LOGGER.warn(ex);
					}
				}
			});

			JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			panel4.setAlignmentX(Component.LEFT_ALIGNMENT);
			controlPanel.add(panel4);
			panel4.add(new JLabel(getResourceBundle().getString("preview.tabbedpane.tab.layout")));

			this.wrapLayout = new JToggleButton(getResourceBundle().getString("preview.tabbedpane.tab.layout.wrap"));
			// Selected at start, matching the WRAP_TAB_LAYOUT applied in getContentPanel.
			wrapLayout.setSelected(true);
			wrapLayout.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e)
				{
					updateTabLayout();
				}
			});

			this.scrollLayout = new JToggleButton(getResourceBundle().getString("preview.tabbedpane.tab.layout.scroll"));
			scrollLayout.setSelected(false);
			scrollLayout.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e)
				{
					updateTabLayout();
				}
			});

			panel4.add(wrapLayout);
			panel4.add(scrollLayout);

			// The group lets only one button be selected, which is why updateTabLayout checks
			// wrapLayout only.
			ButtonGroup group = new ButtonGroup();
			group.add(wrapLayout);
			group.add(scrollLayout);

		}

		return controlPanel;
	}

	/**
	 * Shared by both toggle listeners; it reads the selection rather than which button fired, so
	 * repeated clicks are harmless.
	 */
	private final void updateTabLayout()
	{
		if (wrapLayout.isSelected())
		{
			tabbedPane.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
		}
		else
		{
			tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		}
	}

	/**
	 * Removes every tab, then adds count new ones: for count 2 the titles are the tab label with 0
	 * and 1 appended, and each tab gets its own panel whose label is the component text with the
	 * same index. Zero leaves no tabs, and a negative count keeps the current tabs.
	 */
	private final void updateTabCount(int count)
	{
		if (count >= 0)
		{
			tabbedPane.removeAll();

			for (int i = 0; i < count; i++)
			{
				String title = getResourceBundle().getString("preview.tabbedpane.tab.label");
				String componentText = getResourceBundle().getString("preview.tabbedpane.component.label");
				// Each tab gets a new panel in a fixed pale yellow, so the selected tab's content
				// is visible against the tab itself.
				BackgroundPanel panel = new BackgroundPanel(new Color(255, 255, 200));
				panel.add(new JLabel(componentText + i));
				tabbedPane.addTab(title + i, panel);
			}
		}
	}

	/**
	 * Parses width, then height; a failure in either logs a warning and applies neither.
	 */
	private final void updatePaneSize()
	{
		try
		{
			int width = Integer.parseInt(widthEdit.getText());
			int height = Integer.parseInt(heightEdit.getText());

			// setSize resizes the pane right away, while the preferred size keeps that size
			// through later passes of the FlowLayout parent.
			tabbedPane.setPreferredSize(new Dimension(width, height));
			tabbedPane.setSize(new Dimension(width, height));
			revalidate();
		}
		catch (NumberFormatException e)
		{
			LOGGER.warn(e);
		}
	}

	/**
	 * Returns the live pane, not a copy; the element is null if getContentPanel has not been
	 * called yet.
	 */
	public JComponent[] getModelComponents()
	{
		return new JComponent[] { tabbedPane };
	}

	// Logs and swallows exceptions thrown while painting or laying out with an incomplete style
	private class DemoTabbedPane extends JTabbedPane
	{

		private static final long serialVersionUID = 1L;

		public void paint(Graphics graphics)
		{
			// Any Exception raised while painting is logged and the remaining drawing is skipped,
			// so the paint cycle carries on.
			try
			{
				super.paint(graphics);
			}
			catch (Exception ex)
			{
				LOGGER.warn("Meet exception when painting tabbed pane: " + ex);
				LOGGER.warn("Maybe no default font is defined?");
			}
		}

		public void doLayout()
		{
			// On failure the children keep their previous bounds and two warnings are logged.
			try
			{
				super.doLayout();
			}
			catch (Exception ex)
			{
				LOGGER.warn("Meet exception when layouting tabbed pane: " + ex);
				LOGGER.warn("Maybe no default font is defined?");
			}
		}

		public Dimension getPreferredSize()
		{
			// Catches only RuntimeException and then reports a zero size, so the parent layout can
			// still place the pane.
			try
			{
				return super.getPreferredSize();
			}
			catch (RuntimeException ex)
			{
				LOGGER.warn("Meet exception when getting preferred size of the tabbed pane: " + ex);
				LOGGER.warn("Maybe no default font is defined?");
			}

			return new Dimension(0, 0);
		}
	}

	@Override
	protected Region getPreferredRegion()
	{
		// Identifies the Synth region previewed here as the single tab, as opposed to the tab
		// area.
		return Region.TABBED_PANE_TAB;
	}

	@Override
	public String getPluginID()
	{
		// The ID and the description are looked up in the resource bundle; a missing key throws
		// MissingResourceException.
		return getResourceBundle().getString("preview.tabbedpane_tab.id");
	}

	@Override
	public String getPluginDescription()
	{
		return getResourceBundle().getString("preview.tabbedpane_tab.description");
	}
}
