package com.bridanor.designer.widgets.style_editor.view_manager;

import com.bridanor.designer.events.AbstractEvent;
import com.bridanor.designer.events.EventListener;
import com.bridanor.designer.events.SwitchStyleEvent;
import com.bridanor.designer.plugin.Plugin;
import com.bridanor.designer.plugin.PluginManager;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.plugin.view.BaseView;
import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.log4j.Logger;

/**
 * Summary:<br>
 * ViewManager is the desktop pane that hosts all the view plugins.<br>
 * It furnishes the manipulation on these views, like showing or hiding
 * single views, rearranging the view layouts and maximizing, minimizing,
 * normalizing or switching the views, through its toolbars.
 */
public class ViewManager extends JDesktopPane implements EventListener,
		InternalFrameListener {
	private static final long serialVersionUID = 1L;
	/** The class level logger. */
	private static final Logger LOGGER = LoggerUtility.getLogger();
	/** The plugin resource bundle. */
	private static final ResourceBundle BUNDLE = MiscUtility
			.getResourceBundle();
	/** The widget layout vertical icon. */
	private static final Icon ICON_LAYOUT_VER = MiscUtility
			.getIcon("/images/ViewLayoutVer32.png");
	/** The widget layout horizontal icon. */
	private static final Icon ICON_LAYOUT_HOR = MiscUtility
			.getIcon("/images/ViewLayoutHor32.png");
	/** The widget layout cascade icon. */
	private static final Icon ICON_LAYOUT_CAS = MiscUtility
			.getIcon("/images/ViewLayoutCas32.png");
	/** The widget control maximize icon. */
	private static final Icon ICON_CONTROL_MAX = MiscUtility
			.getIcon("/images/ViewCtrlMax32.png");
	/** The widget control minimize icon. */
	private static final Icon ICON_CONTROL_MIN = MiscUtility
			.getIcon("/images/ViewCtrlMin32.png");
	/** The widget control normal size icon. */
	private static final Icon ICON_CONTROL_NOR = MiscUtility
			.getIcon("/images/ViewCtrlNormal32.png");
	/** The widget control next icon. */
	private static final Icon ICON_CONTROL_NEXT = MiscUtility
			.getIcon("/images/ViewCtrlNext32.png");

	/** The current style of the plug-in common resources. */
	private BaseStyle curStyle;

	/** The registered views and their toolbar buttons. */
	private Map<BaseView, JToggleButton> viewButtonMap;

	/** The current views' layout type, the default layout type is VERTICAL_TILE. */
	private ViewsLayout viewsLayout;

	/** The parent frame of the views. */
	private final Frame parentFrame;

	/** The toolbar which contains all the view switch buttons. */
	private JToolBar viewsToolBar;

	/** The toolbar which contains the view layout type buttons. */
	private JToolBar layoutToolBar;

	/** The toolbar which contains the view control buttons. */
	private JToolBar controlToolBar;

	/** The cascade layout type button. */
	private JToggleButton casLayoutButton;

	/**
	 * Instantiates a new view manager.
	 * 
	 * @param parentFrame
	 *            The parent frame.
	 */
	public ViewManager(Frame parentFrame) {
		this.parentFrame = parentFrame;
		this.setBackground(Color.LIGHT_GRAY);
		// initial layout
		viewsLayout = ViewsLayout.VERTICAL_TILE;
		// initial view toolbar
		initViewsToolBar();
		// initial layout toolbar
		initLayoutToolBar();
		// initialize view control toolbar
		initControlToolBar();
	}

	/**
	 * Inits the control toolbar.
	 */
	private final void initControlToolBar() {
		controlToolBar = new JToolBar(JToolBar.VERTICAL);

		// maximize all windows
		JButton maximizeButton = new JButton(ICON_CONTROL_MAX);
		maximizeButton.setFocusable(false);
		maximizeButton.setToolTipText(BUNDLE.getString("views.control.maximize"));
		maximizeButton.addActionListener(new ActionListener() {
			/**
			 * Action when maximize button is clicked.
			 * 
			 * @param e
			 *            the e
			 */
			@Override
			public void actionPerformed(ActionEvent e) {
				for (BaseView view : viewButtonMap.keySet()) {
					try {
						if (view.isVisible()) {
							// Restoring first clears the iconified state, so each visible view is
							// maximized from its normal state.
							restoreView(view);
							view.setMaximum(true);
						}
					} catch (PropertyVetoException ex) {
						LOGGER.error(ex);
					}
				}
			}
		});
		controlToolBar.add(maximizeButton);

		// minimize all windows
		JButton minimizeButton = new JButton(ICON_CONTROL_MIN);
		minimizeButton.setFocusable(false);
		minimizeButton.setToolTipText(BUNDLE.getString("views.control.minimize"));
		minimizeButton.addActionListener(new ActionListener() {
			/**
			 * Action when minimize button is clicked.
			 * 
			 * @param e
			 *            the e
			 */
			@Override
			public void actionPerformed(ActionEvent e) {
				for (BaseView view : viewButtonMap.keySet()) {
					try {
						if (view.isVisible()) {
							// A maximized view is brought back to normal size before it is
							// iconified.
							restoreView(view);
							view.setIcon(true);
						}
					} catch (PropertyVetoException ex) {
						LOGGER.error(ex);
					}
				}
			}
		});
		controlToolBar.add(minimizeButton);

		// normalize all windows
		JButton normalizeButton = new JButton(ICON_CONTROL_NOR);
		normalizeButton.setFocusable(false);
		normalizeButton.setToolTipText(BUNDLE.getString("views.control.normalize"));
		normalizeButton.addActionListener(new ActionListener() {
			/**
			 * Action when normalize button is clicked.
			 * 
			 * @param e
			 *            the e
			 */
			@Override
			public void actionPerformed(ActionEvent e) {
				for (BaseView view : viewButtonMap.keySet()) {
					if (view.isVisible()) {
						restoreView(view);
					}
				}
			}
		});
		controlToolBar.add(normalizeButton);

		// switch all windows
		JButton nextButton = new JButton(ICON_CONTROL_NEXT);
		nextButton.setFocusable(false);
		nextButton.setToolTipText(BUNDLE.getString("views.control.next"));
		nextButton.addActionListener(new ActionListener() {
			/**
			 * Action when next button is clicked.
			 * 
			 * @param e
			 *            the e
			 */
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// getSelectedFrame returns null when nothing is selected; in that case, or
					// when the selected view is hidden, no index matches, so every visible view is
					// sent back and nextIndex goes from -1 to 0.
					BaseView selectedView = getSelectedView();
					BaseView[] views = getVisibleViews();
					int nextIndex = -1;
					// Views before the selected one are pushed back and deselected; the loop stops
					// at the selected view, so later views keep their stacking order.
					for (int i = 0; i < views.length; i++) {
						if (selectedView == views[i]) {
							nextIndex = i;
							break;
						}
						views[i].toBack();
						views[i].setSelected(false);
					}
					// get next view
					nextIndex++;
					// Wraps around: with 3 visible views and the third selected, nextIndex becomes
					// 3 and is reset to 0.
					if (nextIndex >= views.length) {
						nextIndex = 0;
					}

					// With no visible views, nextIndex is still set to 0, so this guard is what
					// prevents indexing an empty array.
					if (views.length > 0) {
						if (views[nextIndex].isIcon()
								&& views[nextIndex].isVisible()) {
							restoreView(views[nextIndex]);
						}
						views[nextIndex].toFront();
						views[nextIndex].setSelected(true);
					}
				} catch (PropertyVetoException ex) {
					LOGGER.warn(ex);
				}
			}
		});
		controlToolBar.add(nextButton);

	}

	/**
	 * Inits the layout toolbar.
	 */
	private final void initLayoutToolBar() {
		layoutToolBar = new JToolBar(JToolBar.VERTICAL);

		// layout the windows vertically
		JToggleButton verticalButton = new JToggleButton(ICON_LAYOUT_VER);
		verticalButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				viewsLayout = ViewsLayout.VERTICAL_TILE;
				layoutViews();
			}
		});
		verticalButton.setFocusable(false);
		// Matches the initial VERTICAL_TILE layout set in the constructor.
		verticalButton.setSelected(true); // default
		verticalButton.setToolTipText(BUNDLE.getString("views.layout.vertical"));
		layoutToolBar.add(verticalButton);

		// layout the windows horizontally
		JToggleButton horizontalButton = new JToggleButton(ICON_LAYOUT_HOR);
		horizontalButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				viewsLayout = ViewsLayout.HORIZONTAL_TILE;
				layoutViews();
			}
		});
		horizontalButton.setFocusable(false);
		horizontalButton.setToolTipText(BUNDLE.getString("views.layout.horizontal"));
		layoutToolBar.add(horizontalButton);

		// cascade the windows
		casLayoutButton = new JToggleButton(ICON_LAYOUT_CAS);
		casLayoutButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				viewsLayout = ViewsLayout.CASCADE;
				layoutViews();
			}
		});
		casLayoutButton.setFocusable(false);
		casLayoutButton.setToolTipText(BUNDLE.getString("views.layout.cascade"));
		layoutToolBar.add(casLayoutButton);

		// keep only one button selectable of the ButtonGroup
		ButtonGroup group = new ButtonGroup();
		group.add(verticalButton);
		group.add(horizontalButton);
		group.add(casLayoutButton);
	}

	/**
	 * Initialize the views' toolbar.
	 */
	private final void initViewsToolBar() {
		viewsToolBar = new JToolBar(JToolBar.VERTICAL);
		// LinkedHashMap keeps plugin registration order, which fixes the order of the toolbar
		// buttons, of the tiled views and of the "next" cycle.
		viewButtonMap = new LinkedHashMap<BaseView, JToggleButton>();

		// Get PluginManager instance and all the views
		PluginManager pluginManager = PluginManager.getInstance();
		String[] classNamesFromPluginType = pluginManager
				.getClassNamesFromPluginType(Plugin.PluginType.VIEW_PLUGIN);

		// Add all the views into the desktop pane together with their toolbar buttons
		for (int i = 0; i < classNamesFromPluginType.length; i++) {
			Plugin plugin = pluginManager
					.getPlugin(classNamesFromPluginType[i]);
			// Plugins of the view type that are not BaseView instances are skipped and get no
			// button.
			if (plugin instanceof BaseView) {
				final BaseView curView = (BaseView) plugin;
				// Initialization
				curView.setOwner(parentFrame);
				this.add(curView);
				curView.addInternalFrameListener(this);
				curView.addPropertyChangeListener(new PropertyChangeListener() {
					@Override
					public void propertyChange(PropertyChangeEvent evt) {
						// Maximizing any view presses the cascade button, which switches the
						// layout to CASCADE so later layoutViews calls leave the maximized view
						// alone instead of tiling it back. casLayoutButton is only assigned in
						// initLayoutToolBar, which the constructor runs after this method, so no
						// view may become maximized before then.
						if (evt.getPropertyName().equals("maximum")
								&& evt.getNewValue().equals(true)) {
							casLayoutButton.doClick();
						}
					}
				});
				// set view's default visible
				curView.setVisible(curView.isVisibleByDefault());

				// set view's initial bounds
				curView.setBounds(0, 0, 400, 300);

				// create button
				JToggleButton button = new JToggleButton(curView.getViewIcon());
				button.setFocusable(false);
				button.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// The toggle state drives the view. A closed view is added to the pane
						// again before it is reopened, and a view that is only hidden is just made
						// visible.
						if (((JToggleButton) e.getSource()).isSelected()) {
							if (curView.isClosed()) {
								ViewManager.this.add(curView);
								curView.setVisible(true);
								try {
									curView.setClosed(false);
								} catch (PropertyVetoException ex) {
									LOGGER
											.error("Can not open the internal frame: "
													+ curView);
								}
							} else if (!curView.isVisible()) {
								curView.setVisible(true);
							}
						} else {
							// if deselected then close the view
							if (!curView.isClosed()) {
								// The view is brought back to normal size before closing, so it
								// reopens at its normal bounds rather than iconified or maximized.
								restoreView(curView);
								try {
									curView.setClosed(true);
								} catch (PropertyVetoException ex) {
									LOGGER
											.error("Can not close the internal frame: "
													+ curView);
								}
							}
						}
					}
				});
				button.setSelected(curView.isVisibleByDefault());
				// Strips every bracketed segment, brackets included, from the plugin ID;
				// "Preview[core]" becomes "Preview". Nested brackets are not handled.
				button.setToolTipText(curView.getPluginID().replaceAll(
						"\\[[^\\]]*\\]", "")); // tooltip
				viewButtonMap.put(curView, button);
				viewsToolBar.add(button);
			}
		}
	}

	/**
	 * Restore view if it is closed or size.
	 * 
	 * @param view
	 *            the view
	 */
	private void restoreView(BaseView view) {
		// quick return
		if (view.isVisible() == false) {
			return;
		}
		// in case the view is an icon
		if (view.isIcon()) {
			try {
				view.setIcon(false);
			} catch (PropertyVetoException ex) {
				LOGGER.error("Can not restore the internal frame from icon: "
						+ view);
			}
		}
		// in case the view is a maximum frame
		if (view.isMaximum()) {
			try {
				view.setMaximum(false);
			} catch (PropertyVetoException ex) {
				LOGGER
						.error("Can not restore the internal frame from maximum size: "
								+ view);
			}
		}
		// in case the view is just hided
		if (view.isClosed()) {
			// A closed view is removed and added again so the pane holds it exactly once before it
			// is shown.
			this.remove(view);
			this.add(view);
			view.setVisible(true);
		}
	}

	/**
	 * Gets the visible views count.
	 * 
	 * @return the visible views count
	 */
	private int getVisibleViewCount() {
		int i = 0;
		for (BaseView view : viewButtonMap.keySet()) {
			if (view.isVisible()) {
				i++;
			}
		}
		return i;
	}

	/**
	 * Gets the visible views.
	 * 
	 * @return a BaseView array contains all visible views
	 */
	private BaseView[] getVisibleViews() {
		List<BaseView> list = new ArrayList<BaseView>();
		for (BaseView view : viewButtonMap.keySet()) {
			if (view.isVisible()) {
				list.add(view);
			}
		}
		return list.toArray(new BaseView[list.size()]);
	}

	/**
	 * Arrange all the views depending the views' layout
	 * 
	 * @see ViewManager.ViewsLayout
	 */
	public final void layoutViews() {
		Rectangle bounds = getBounds();

		Set<BaseView> set = viewButtonMap.keySet();
		int visibleViewCount = getVisibleViewCount();
		switch (this.viewsLayout) {
		case VERTICAL_TILE: {
			int width = bounds.width;
			int height;
			if (set.size() == 0) {
				height = bounds.height;
			} else {
				// Integer division leaves the remainder unused: a height of 601 with 3 visible
				// views gives 200 pixels each, and the bottom pixel stays empty. Dividing by 1
				// when nothing is visible avoids a division by zero.
				height = bounds.height
						/ (visibleViewCount == 0 ? 1 : visibleViewCount);
			}
			int i = 0;
			for (BaseView view : set) {
				if (view.isVisible()) {
					// Views are restored first because an iconified or maximized frame would not
					// take the new bounds as its normal size.
					this.restoreView(view);
					// Only the width and height of the pane's bounds are used; tiles always start
					// at the pane's origin.
					view.setBounds(new Rectangle(0, i * height, width, height));
					i++;
				}
			}
		}
			break;
		case HORIZONTAL_TILE: {
			// Same integer split across the width, e.g. 1000 / 3 gives 333 pixels per view.
			int width = bounds.width
					/ (visibleViewCount == 0 ? 1 : visibleViewCount);
			int height = bounds.height;
			int i = 0;
			for (BaseView view : set) {
				if (view.isVisible()) {
					this.restoreView(view);
					view.setBounds(new Rectangle(i * width, 0, width, height));
					i++;
				}
			}
		}
			break;
		case CASCADE:
			// views keep their current bounds
			break;
		}
	}

	/**
	 * Gets the current selected view.
	 * 
	 * @return the selected view
	 */
	public final BaseView getSelectedView() {
		// Every internal frame that can be selected in this pane must be a BaseView, otherwise
		// this cast throws ClassCastException. Returns null when no frame is selected.
		return (BaseView) this.getSelectedFrame();
	}

	/**
	 * Sets the current style.
	 * 
	 * @param curStyle
	 *            the new current style
	 */
	public void setCurStyle(BaseStyle curStyle) {
		this.curStyle = curStyle;
	}

	/**
	 * Gets the current style.
	 * 
	 * @return the current style
	 */
	public BaseStyle getCurStyle() {
		return curStyle;
	}

	/**
	 * Summary:<br>
	 * Handles all the events.
	 * 
	 * @param event
	 *            the event
	 */
	@Override
	public void handleEvent(AbstractEvent event) {
		if (event instanceof SwitchStyleEvent) {
			// The style is stored before the event is forwarded, so views that query this manager
			// during handling see the new style.
			setCurStyle(((SwitchStyleEvent) event).getNewStyle());
		}
		// forward event
		for (BaseView view : viewButtonMap.keySet()) {
			view.handleEvent(event);
		}
	}

	/**
	 * Gets the views' toolbar.
	 * 
	 * @return the toolbar of views
	 */
	public JToolBar getViewsToolBar() {
		return viewsToolBar;
	}

	/**
	 * Gets the layout toolbar.
	 * 
	 * @return the layout toolbar
	 */
	public JToolBar getLayoutToolBar() {
		return layoutToolBar;
	}

	/**
	 * Gets the control toolbar.
	 * 
	 * @return the control toolbar
	 */
	public JToolBar getControlToolBar() {
		return controlToolBar;
	}

	/**
	 * Gets all the views.
	 * 
	 * @return all the views
	 */
	public BaseView[] getAllViews() {
		return viewButtonMap.keySet().toArray(new BaseView[viewButtonMap.size()]);
	}

	/**
	 * Summary:<br>
	 * Selects the view's toolbar button once the view is opened.
	 * 
	 * @param event
	 *            the event
	 */
	@Override
	public void internalFrameOpened(InternalFrameEvent event) {
		// Views that are not in the map, such as other internal frames, are ignored.
		JToggleButton button = viewButtonMap.get(event.getInternalFrame());
		if (button != null) {
			button.setSelected(true);
		}
	}

	/**
	 * Internal frame closing.
	 * 
	 * @param e
	 *            the event
	 */
	@Override
	public void internalFrameClosing(InternalFrameEvent e) {
		// do nothing
	}

	/**
	 * Internal frame closed.
	 * 
	 * @param event
	 *            the event
	 */
	@Override
	public void internalFrameClosed(InternalFrameEvent event) {
		// Keeps the toggle button in sync when a view is closed through its own frame controls
		// rather than through the toolbar.
		JToggleButton button = viewButtonMap.get(event.getInternalFrame());
		if (button != null) {
			button.setSelected(false);
		}
	}

	/**
	 * Internal frame iconified.
	 * 
	 * @param e
	 *            the event
	 */
	@Override
	public void internalFrameIconified(InternalFrameEvent e) {
		// do nothing
	}

	/**
	 * Internal frame deiconified.
	 * 
	 * @param e
	 *            the event
	 */
	@Override
	public void internalFrameDeiconified(InternalFrameEvent e) {
		// do nothing
	}

	/**
	 * Internal frame activated.
	 * 
	 * @param e
	 *            the event
	 */
	@Override
	public void internalFrameActivated(InternalFrameEvent e) {
		// do nothing
	}

	/**
	 * Internal frame deactivated.
	 * 
	 * @param e
	 *            the event
	 */
	@Override
	public void internalFrameDeactivated(InternalFrameEvent e) {
		// do nothing
	}

	/**
	 * Summary: <br>
	 * Enum ViewsLayout describes three layout types:
	 * VERTICAL_TILE|HORIZONTAL_TILE|CASCADE.
	 */
	public enum ViewsLayout {
		VERTICAL_TILE, HORIZONTAL_TILE, CASCADE
	}
}
