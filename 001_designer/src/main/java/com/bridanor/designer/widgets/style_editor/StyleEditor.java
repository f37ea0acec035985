package com.bridanor.designer.widgets.style_editor;

import com.bridanor.designer.events.AbstractEvent;
import com.bridanor.designer.events.EventListener;
import com.bridanor.designer.events.InitializedEvent;
import com.bridanor.designer.events.StyleUpdatedEvent;
import com.bridanor.designer.events.SwitchStateEvent;
import com.bridanor.designer.events.SwitchStyleEvent;
import com.bridanor.designer.plugin.Plugin;
import com.bridanor.designer.plugin.PluginManager;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.plugin.wizard.BaseWizard;
import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.widgets.style_editor.state_manager.StateManager;
import com.bridanor.designer.widgets.style_editor.view_manager.ViewManager;
import com.bridanor.designer.widgets.swing_hack.scrollable_pane.ScrollablePane;
import com.bridanor.designer.widgets.update.UpdateChecker;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Style Editor to present the core of synth file. Include following parts: view
 * tree, view layout, state manager and styles of selected component.
 */
public class StyleEditor extends JPanel implements EventListener {
	/* debugging logger */
	private static final Logger LOGGER = LoggerUtility.getLogger();
	/* default serial version unique ID */
	private static final long serialVersionUID = 1L;
	/* currently viewing styles */
	private BaseStyle curStyle;
	/* the parent frame */
	private final Frame parentFrame;
	/* state manager */
	private final StateManager stateManager;
	/* view manager */
	private final ViewManager viewManager;
	/* the command tool bar */
	private final JToolBar commandToolBar;
	/* the wizard tool bar */
	private final JToolBar wizardToolBar;
	/* update checker */
	private final UpdateChecker updateChecker;
	/* map from a button to a wizard */
	private final Map<JButton, BaseWizard> buttonWizardMap;

	/**
	 * Constructor.
	 * @param parentFrame the parent frame
	 */
	public StyleEditor(final Frame parentFrame) {
		super();
		this.parentFrame = parentFrame;
		setLayout(new BorderLayout());
		// place elements together
		// state manager pane
		stateManager = new StateManager(this.parentFrame);
		add(stateManager, BorderLayout.NORTH);
		// viewManager tree and editor
		viewManager = new ViewManager(parentFrame);
		add(viewManager, BorderLayout.CENTER);
		// views tool bar
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

	
		// The three view-manager toolbars stack vertically and scroll together in the west region.
		panel.add(viewManager.getViewsToolBar());
		panel.add(viewManager.getLayoutToolBar());
		panel.add(viewManager.getControlToolBar());
		add(new ScrollablePane(panel, SwingConstants.VERTICAL),
				BorderLayout.WEST);
		// command tool bar
		commandToolBar = new JToolBar(JToolBar.HORIZONTAL);
		add(commandToolBar, BorderLayout.SOUTH);
		// wizard tool bar
		buttonWizardMap = new HashMap<JButton, BaseWizard>();
		wizardToolBar = new JToolBar(JToolBar.VERTICAL);
		// curStyle is still null here, so each button starts with whatever supportStyle(null)
		// returns.
		initWizardToolBar();
		add(new ScrollablePane(wizardToolBar, SwingConstants.VERTICAL),
				BorderLayout.EAST);
		// updates
		updateChecker = new UpdateChecker(this.parentFrame);
		add(updateChecker, BorderLayout.SOUTH);
	}

	/**
	 * Update the wizard tool bar.
	 */
	private final void updateWizardToolBar() {
		// uses map to prevent unecessary JButton.addActionListener in
		// initWizardToolBar
		for (final JButton button : buttonWizardMap.keySet()) {
			// Buttons and their listeners are created once in initWizardToolBar; here only the
			// enabled flag is recomputed for the current style, which may be null.
			button.setEnabled(buttonWizardMap.get(button).supportStyle(
					curStyle));
		}
	}

	/**
	 * Init the wizard tool bar.
	 */
	private final void initWizardToolBar() {
		wizardToolBar.setFloatable(false);
		wizardToolBar.removeAll();
		final PluginManager pm = PluginManager.getInstance();
		final String[] classNames = pm.getClassNamesFromPluginType(Plugin.PluginType.WIZARD_PLUGIN);
		for (int i = 0; i < classNames.length; i++) {
			// Every wizard-type plugin must be a BaseWizard; any other class throws
			// ClassCastException here and aborts the constructor.
			final BaseWizard bw = (BaseWizard) pm.getPlugin(classNames[i]);
			final JButton button = new JButton(bw.getWizardIcon());
			buttonWizardMap.put(button, bw);
			button.setFocusable(false);
			button.setEnabled(bw.supportStyle(curStyle));
			button.setToolTipText(bw.getPluginDescription());
			// Copied into a final local so the anonymous listener can capture it.
			final String className = classNames[i];
			button.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					// run wizard in a new thread
					new Thread() {
						@Override
						public void run() {
							// Each click builds a new wizard from its class name; the instance
							// kept in buttonWizardMap only supplies the icon, the tooltip and
							// supportStyle checks. curStyle is read when this thread runs.
							try {
								// create a fresh wizard instance
								final BaseWizard bw = (BaseWizard) Class
										.forName(className).newInstance();
								bw.setStyle(curStyle);
								bw.popupWizard(parentFrame);
							} catch (final ClassNotFoundException cnfe) {
								LOGGER.error("Can not find class: " + className);
							} catch (final InstantiationException ie) {
								LOGGER.error("Can not create the instance for class: "
										+ className);
							} catch (final IllegalAccessException iae) {
								LOGGER.error("Access issue occured in class: "
										+ className);
							}
						}
					}.start();
				}
			});
			wizardToolBar.add(button);
		}
	}

	/**
	 * Return the current style.
	 * @return the currentl style
	 */
	public BaseStyle getCurStyle() {
		return curStyle;
	}

	/**
	 * Set the current style.
	 * @param curStyle the new style to set
	 */
	public void setCurStyle(final BaseStyle curStyle) {
		this.curStyle = curStyle;
	}

	/**
	 * Return the state manager.
	 * @return the state manager
	 */
	public StateManager getStateManager() {
		return stateManager;
	}

	/**
	 * Return the view manager.
	 * @return the view manager
	 */
	public ViewManager getViewManager() {
		return viewManager;
	}

	@Override
	public void handleEvent(final AbstractEvent event) {
		// verify the event type
		if (event instanceof SwitchStyleEvent) {
			// switching style
			final SwitchStyleEvent e = (SwitchStyleEvent) event;
			setCurStyle(e.getNewStyle());
			stateManager.handleEvent(e);
			viewManager.handleEvent(e);
			// setCurStyle runs first so this check tests the new style. The buttons are refreshed
			// on style and state switches only, not on StyleUpdatedEvent.
			updateWizardToolBar();
		} else if (event instanceof SwitchStateEvent) {
			// switching state
			final SwitchStateEvent e = (SwitchStateEvent) event;
			stateManager.handleEvent(e);
			viewManager.handleEvent(e);
			updateWizardToolBar();
		} else if (event instanceof StyleUpdatedEvent || event instanceof InitializedEvent) {
			// current style is updated, or a project is new or loaded; the state manager ignores
			// the latter
			stateManager.handleEvent(event);
			viewManager.handleEvent(event);
		}
	}
}
