package com.bridanor.designer.widgets.swing_hack.scrollable_popupmenu;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * A menu with scrollbar functionality.
 */
public class ScrollablePopupMenu extends JPopupMenu implements ActionListener {

	private static final long serialVersionUID = 1L;
	private JPanel itemsPanel;
	private JScrollPane scroller;
	private Dimension prefDm;

	/**
	 * Creates a scrollable menu
	 */
	public ScrollablePopupMenu() {
		// Default limit is 200 wide by 500 high; item lists smaller than that are not padded to
		// it.
		this(new Dimension(200, 500));
	}

	/**
	 * Creates a scrollable menu with specific preferred dimension for its
	 * scroll pane
	 * 
	 * @param prefDm
	 *            the preferred dimension for scrollable menu
	 */
	public ScrollablePopupMenu(Dimension prefDm) {
		this.prefDm = prefDm;

		itemsPanel = new JPanel();
		itemsPanel.setLayout(new BoxLayout(itemsPanel, BoxLayout.PAGE_AXIS));
		itemsPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		itemsPanel.setAlignmentY(Component.CENTER_ALIGNMENT);

		scroller = new JScrollPane();
		scroller.setViewportView(itemsPanel);
		scroller.setBorder(null);

		add(scroller);
	}

	@Override
	public void show(Component contex, int x, int y) {
		// The popup is packed and the items panel validated first, so the panel's preferred size
		// covers all items added so far.
		pack();

		itemsPanel.validate();
		Dimension prefDmLP = itemsPanel.getPreferredSize();

		int extraVScroll = 0, extraHScroll = 0;
		int hScrollingVal = 0;
		int vScrollingVal = 0;

		// A scrollbar's thickness is reserved only on an axis whose content exceeds the limit.
		if (prefDmLP.width > prefDm.width) {
			hScrollingVal = scroller.getHorizontalScrollBar()
					.getPreferredSize().height;
		}
		if (prefDmLP.height > prefDm.height) {
			vScrollingVal = scroller.getVerticalScrollBar().getPreferredSize().width;
		}

		// Each axis is sized to the smaller of content and limit. For example, 300x800 content
		// with a 200x500 limit gives 200 plus the vertical bar width, by 500 plus the horizontal
		// bar height.
		extraVScroll = (prefDmLP.width > prefDm.width) ? prefDm.width
				: prefDmLP.width;
		extraHScroll = (prefDmLP.height > prefDm.height) ? prefDm.height
				: prefDmLP.height;

		// limit the viewport to the preferred dimension, leaving room for scrollbars
		scroller.setPreferredSize(new Dimension(extraVScroll + vScrollingVal,
				extraHScroll + hScrollingVal));

		super.show(contex, x, y);
	}

	/**
	 * Hides the menu
	 */
	public void hideMenu() {
		if (isVisible()) {
			setVisible(false);
		}
	}

	/**
	 * Adds custom item to the menu
	 * 
	 * @param customItem
	 *            the menu item to be added
	 */
	public void addItem(final SimulatedMenuItem customItem) {
		Dimension dm = customItem.getPreferredSize();
		// An unbounded width with a fixed height lets BoxLayout stretch items across the panel
		// without growing them vertically.
		customItem.setMaximumSize(new Dimension(Short.MAX_VALUE, dm.height));
		// Removing first keeps this menu registered only once when the same item is added again.
		customItem.removeActionListener(this);
		customItem.addActionListener(this);
		customItem.setToolTipText(customItem.getText());

		// On the event dispatch thread the item joins the panel at once; from another thread it
		// joins when this task runs on the event dispatch thread.
		runOnEdt(new Runnable() {
			public void run() {
				itemsPanel.add(customItem);
			}
		});
	}

	public void addSeparator() {
		final JSeparator sperator = new JSeparator();

		runOnEdt(new Runnable() {
			public void run() {
				itemsPanel.add(sperator);
			}
		});
	}

	/**
	 * Any action from an added item closes the menu.
	 */
	public void actionPerformed(ActionEvent e) {
		hideMenu();
	}

	private static void runOnEdt(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}

	/**
	 * Menu items are looked up in the items panel and give -1 if absent. Other components use the
	 * popup's own list.
	 */
	public int getComponentIndex(Component comp) {
		if (comp instanceof SimulatedMenuItem) {
			int cnt = itemsPanel.getComponentCount();
			for (int i = 0; i < cnt; i++)
				if (itemsPanel.getComponent(i) == comp)
					return i;
			return -1;
		}
		return super.getComponentIndex(comp);
	}

	/**
	 * Only the items panel is cleared; the scroll pane stays in the popup.
	 */
	@Override
	public void removeAll() {
		// remove the items on the event dispatch thread
		runOnEdt(new Runnable() {
			public void run() {
				itemsPanel.removeAll();
			}
		});
	}
}
