/*
 * Shows the current style's states as a row of tabs, each with an icon that reflects the state's
 * diagnosis result. A button menu adds or removes states, and a right-click menu on the selected
 * tab moves, edits or removes that state. setCurStyle rebuilds the tabs from the style and runs
 * again on style switches, state switches and style updates. The loading and switching flags keep
 * those rebuilds and the user's own tab clicks from triggering each other. A tab picked by hand
 * becomes a SelectState command, which runs on the event thread while a worker thread drives a
 * progress dialog; diagnosis results repaint the icons and refresh the tab tool tips.
 */
package com.bridanor.designer.widgets.style_editor.state_manager;

import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.command.state_manage.MoveState;
import com.bridanor.designer.command.state_manage.SelectState;
import com.bridanor.designer.events.AbstractEvent;
import com.bridanor.designer.events.EventListener;
import com.bridanor.designer.events.StyleUpdatedEvent;
import com.bridanor.designer.events.SwitchStateEvent;
import com.bridanor.designer.events.SwitchStyleEvent;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.diagnose.DiagnoseManager;
import com.bridanor.designer.synth.diagnose.DiagnoseResultListener;
import com.bridanor.designer.synth.diagnose.Problem;
import com.bridanor.designer.synth.diagnose.ProblemSet;
import com.bridanor.designer.synth.states.AbstractState;
import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.swing_hack.ProgressDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class StateManager extends JPanel implements EventListener
{
	private static final long       serialVersionUID      = 1L;
	private static final Logger     LOGGER                = LoggerUtility.getLogger();
	
	private static final ResourceBundle BUNDLE            = MiscUtility.getResourceBundle();
	
	private static final Icon       STATE_ICON_OK         = MiscUtility.getIcon("/images/StateNormal24.png");
	private static final Icon       STATE_ICON_WARNING    = MiscUtility.getIcon("/images/StateWarning24.png");
	private static final Icon       STATE_ICON_ERROR      = MiscUtility.getIcon("/images/StateError24.png");
	
	private static final Icon       STATE_MANAGE_ICON     = MiscUtility.getIcon("/images/StateManage24.png");
	private static final Icon       ERROR_ICON            = MiscUtility.getIcon("/images/ErrorMid24.png");
	private static final Icon       WARN_ICON             = MiscUtility.getIcon("/images/WarnningMid24.png");
	private static final Icon       LEFT_ICON             = MiscUtility.getIcon("/images/Left24.png");
	private static final Icon       RIGHT_ICON            = MiscUtility.getIcon("/images/Right24.png");
	private static final Icon       NEW_STATE_ICON        = MiscUtility.getIcon("/images/NewState24.png");
	private static final Icon       DELETE_STATE_ICON     = MiscUtility.getIcon("/images/DeleteState24.png");
	private static final Icon       EDIT_STATE_ICON       = MiscUtility.getIcon("/images/EditState24.png");
	
	private final JButton           stateManageButton;
	private final JTabbedPane       stateTabPane;
	
	private BaseStyle               curStyle;
	
	/**
	 * Set while setCurStyle rebuilds the tabs, so the change listener ignores the selection events
	 * that removeAll, addTab and setSelectedIndex fire; cleared at once in the empty-style branch,
	 * otherwise only in the deferred task after the saved index is reselected.
	 */
	private boolean                 loading               = false;
	/**
	 * True while a tab-triggered SelectState command runs; handleEvent then skips the rebuild for
	 * state-switch and style-update events, so the tabs are not torn down under the user's own
	 * switch.
	 */
	private boolean                 switching             = false;
	
	private final Frame             parentFrame;
	
	private final JPopupMenu        stateManageMenu;
	private final JMenuItem         addStateItem;
	private final JMenuItem         removeStateItem;
	
	private final JPopupMenu        stateEditMenu;
	private final JMenuItem         forewardStateItem;
	private final JMenuItem         backwardStateItem;
	private final JMenuItem         editStateItem;
	private final JMenuItem         removeCurStateItem;
	
	/**
	 * Turns a selection the user makes in the tab pane into a SelectState command from the style's
	 * current index to the picked index.
	 */
	private class TabsChangeListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent arg0)
		{
			final CommandManager cmdMgr = CommandManager.getInstance();
			
			// Selection changes made while a command is processing are ignored.
			
			if(!cmdMgr.isProcessing() && !loading)
			{
				final int curTabIdx = stateTabPane.getSelectedIndex();
				// -1 means the pane has no tabs; an index equal to the style's current one (for
				// example when a rebuild restores it) needs no command.
				if(curTabIdx != -1 && getCurStyle().getCurStateIndex() != curTabIdx)
				{
					final SelectState selCmd = new SelectState(getCurStyle(), getCurStyle().getCurStateIndex(), curTabIdx);
					final ProgressDialog progDlg = new ProgressDialog(parentFrame);
					
					// The listener returns at once; the worker thread shows progress, runs the
					// command on the event thread with invokeAndWait and waits for it, then stops
					// progress and clears switching.
					new Thread()
					{
						public void run()
						{
							switching = true;
							progDlg.startProgress();
							try
							{
								SwingUtilities.invokeAndWait(new Runnable()
								{
									public void run()
									{
										cmdMgr.acceptCommand(selCmd);
									}
								});									
							}
							catch (Exception e)
							{
								// An exception from the command or an interrupted wait is only
								// logged, and progress and the switching flag are still reset
								// afterwards.
								LOGGER.error(e);
							}
							progDlg.stopProgress();
							switching = false;
						}
					}.start();
				}
			}
		}
		
	}
	
	/**
	 * Resolves its image again on every call from the state's current problem set, so a repaint
	 * after a new diagnosis shows the new status without replacing the tab icon.
	 */
	private class StateIcon implements Icon
	{
		private AbstractState   state;
		
		public StateIcon(AbstractState state)
		{
			this.state = state;
		}
		
		private Icon getIcon()
		{
			ProblemSet           problemSet = state.getProblemSet();
			// NONE maps to the normal icon, WARNING to the warning icon and ERROR to the error
			// icon.
			switch(problemSet.getType())
			{
				default:
				{
					return null;
				}
				case NONE:
				{
					return STATE_ICON_OK;
				}
				case WARNING:
				{
					return STATE_ICON_WARNING;
				}
				case ERROR:
				{
					return STATE_ICON_ERROR;
				}
			}
		}
		
		public int getIconHeight()
		{
			return getIcon().getIconHeight();
		}

		public int getIconWidth()
		{
			return getIcon().getIconWidth();
		}

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			getIcon().paintIcon(c, g, x, y);
		}
	}
	
	/**
	 * Builds the tab edit menu, the manage menu and button, and the tab pane, then registers for
	 * diagnosis results; _this lets the anonymous listeners pass this panel as dialog owner or
	 * menu invoker.
	 */
	public StateManager(Frame  parentFrame)
	{
		final StateManager _this = this;   // reference self for nested classes;
		this.parentFrame = parentFrame;
		
		setLayout(new BorderLayout());
		
		//////////////////////////////////////////////////////////////////////////////////////
		this.stateEditMenu       = new JPopupMenu("");
		this.forewardStateItem   = new JMenuItem(BUNDLE.getString("editor.manage.state.menu.forewardstate"));
		this.forewardStateItem.setIcon(LEFT_ICON);
		this.forewardStateItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				// Forward moves the current state one tab left, e.g. index 3 gives a MoveState
				// target of 2; the mouse handler disables this item on the first tab.
				int curSelIndex = getCurStyle().getCurStateIndex();
				CommandManager.getInstance().acceptCommand(new MoveState(getCurStyle(), getCurStyle().getCurrentState(), curSelIndex - 1));
			}
		});
		stateEditMenu.add(forewardStateItem);
		
		this.backwardStateItem   = new JMenuItem(BUNDLE.getString("editor.manage.state.menu.backwardstate"));
		this.backwardStateItem.setIcon(RIGHT_ICON);
		this.backwardStateItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				int curSelIndex = getCurStyle().getCurStateIndex();
				// Backward moves the state one tab right, e.g. index 3 to 4; the item is disabled
				// on the last tab.
				CommandManager.getInstance().acceptCommand(new MoveState(getCurStyle(), getCurStyle().getCurrentState(), curSelIndex + 1));
			}
		});
		stateEditMenu.add(backwardStateItem);
		stateEditMenu.addSeparator();
		this.editStateItem       = new JMenuItem(BUNDLE.getString("editor.manage.state.menu.editstate"));
		this.editStateItem.setIcon(EDIT_STATE_ICON);
		this.editStateItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				// The extra flag and the current state open the editor on an existing state,
				// unlike the add item, which passes neither.
				new StateEditor(parentFrame, BUNDLE.getString("editor.manage.state.menu.editstate"), _this, true, getCurStyle().getCurrentState()).setVisible(true);
			}
		});
		stateEditMenu.add(editStateItem);
		stateEditMenu.addSeparator();
		this.removeCurStateItem  = new JMenuItem(BUNDLE.getString("editor.manage.state.menu.removestate"));
		this.removeCurStateItem.setIcon(DELETE_STATE_ICON);
		this.removeCurStateItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				// The remover dialog is built but not shown; only its checks, confirmation and
				// command are used, for the current tab's state key.
				StateRemover stateRemover = new StateRemover(parentFrame, BUNDLE.getString("editor.manage.state.dialog.title.remove"), _this);
				stateRemover.removeState(getCurStyle().getCurrentState().getStateKey());
			}
		});
		stateEditMenu.add(removeCurStateItem);
		////////////////////////////////////////////////////////////////////////////////////////
		
		this.stateManageMenu = new JPopupMenu("");
		this.addStateItem    = new JMenuItem(BUNDLE.getString("editor.manage.state.menu.add"));
		this.addStateItem.setIcon(NEW_STATE_ICON);
		this.addStateItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				new StateEditor(parentFrame, BUNDLE.getString("editor.manage.state.dialog.title.add"), _this).setVisible(true);
			}
		});
		this.stateManageMenu.add(addStateItem);
		this.removeStateItem = new JMenuItem(BUNDLE.getString("editor.manage.state.menu.remove"));
		this.removeStateItem.setIcon(DELETE_STATE_ICON);
		this.removeStateItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				new StateRemover(parentFrame, BUNDLE.getString("editor.manage.state.dialog.title.remove"), _this).setVisible(true);
			}
		});
		this.stateManageMenu.add(removeStateItem);
		
		this.stateManageButton = new JButton(STATE_MANAGE_ICON);
		// The width adds 10 px of padding beside the icon; the height equals the icon's.
		this.stateManageButton.setPreferredSize(new Dimension(STATE_MANAGE_ICON.getIconWidth() + 10, STATE_MANAGE_ICON.getIconHeight()));
		this.stateManageButton.setToolTipText(BUNDLE.getString("editor.manage.state.button.text"));
		this.stateManageButton.setFocusable(false);
		// Enabled only by setCurStyle, and only for a style that is neither null, a null style nor
		// the default style.
		this.stateManageButton.setEnabled(false);
		this.stateManageButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				// Opens the menu just below the button's bottom edge.
				stateManageMenu.show(stateManageButton, 0, stateManageButton.getHeight());
			}
		});
		add(this.stateManageButton, BorderLayout.WEST);
		
		// Scroll layout keeps all tabs on one row, matching the fixed 32 px height from
		// getPreferredTabDimension.
		this.stateTabPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		this.stateTabPane.setFocusable(false);
		this.stateTabPane.setPreferredSize(getPreferredTabDimension());
		this.stateTabPane.addChangeListener(new TabsChangeListener());
		this.stateTabPane.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// Only a right click inside the selected tab's bounds opens the menu; forward is
				// off on the first tab, backward on the last, and edit and remove are on only for
				// a NormalState.
				if((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
				{
					int curSelIndex = stateTabPane.getSelectedIndex();
					if(curSelIndex != -1)
					{
						int nTabCount = stateTabPane.getTabCount();
						Rectangle tbRect = stateTabPane.getBoundsAt(curSelIndex);
						if(tbRect.contains(e.getPoint()))
						{
							forewardStateItem.setEnabled(curSelIndex != 0);
							backwardStateItem.setEnabled(curSelIndex != nTabCount - 1);
							editStateItem.setEnabled(getCurStyle().getState(curSelIndex) instanceof NormalState);
							removeCurStateItem.setEnabled(getCurStyle().getState(curSelIndex) instanceof NormalState);
							// The menu is placed relative to this panel, so x is shifted by the
							// width of the manage button west of the tab pane, and y is the
							// selected tab's bottom edge.
							stateEditMenu.show(_this, e.getPoint().x + stateManageButton.getWidth(), tbRect.y + tbRect.height);
						}
					}
				}
			}
		});
		add(this.stateTabPane, BorderLayout.CENTER);
		
		DiagnoseManager.getInstance().addDiagnoseResultListener(new DiagnoseResultListener()
		{
			public void processDiagnoseResult(ProblemSet problemSet)
			{
				// A repaint is enough for the icons because StateIcon reads the problem set while
				// painting; tool tips must be set explicitly.
				stateTabPane.repaint();
				
				// update tips
				try
				{
					// Any exception here, such as curStyle still being null or an index beyond the
					// tab count, is swallowed and the loop stops.
					int stateCount = curStyle.getStateCount();
					for(int i = 0 ; i < stateCount ; i++)
					{
						String tips = curStyle.getState(i).getProblemSet().toString();
						// Blank or whitespace-only problem text clears the tool tip instead of
						// showing an empty one.
						if(tips != null && tips.trim().length() > 0)
							stateTabPane.setToolTipTextAt(i, tips);
						else
							stateTabPane.setToolTipTextAt(i, null);
					}
				}
				catch(Exception exc)
				{
					
				}
			}
		});
	}
	
	public BaseStyle getCurStyle()
	{
		return this.curStyle;
	}
	
	/**
	 * Drops every tab and adds one per state key with a StateIcon and a problem tool tip, under
	 * the style's monitor; notifyAll then wakes any thread waiting on that monitor.
	 */
	public void setCurStyle(BaseStyle curStyle)
	{
		if(!SwingUtilities.isEventDispatchThread())
			LOGGER.warn("Invoking StateManager.setCurStyle() in non event dispatching thread, please check it.");
		
		this.curStyle = curStyle;
		
		// Saved in a local for the deferred task; -1 when there is no style.
		int        curStateIndexBk = curStyle == null ? -1 : curStyle.getCurStateIndex();
		if(curStyle == null || curStyle.isNullStyle())
		{
			loading = true;
			stateTabPane.removeAll();
			stateTabPane.updateUI();
			stateManageButton.setEnabled(false);
			loading = false;
		}
		else
		{
			synchronized(curStyle)
			{
				loading = true;
				stateTabPane.removeAll();
				stateTabPane.updateUI();
				String[] stateKeys = curStyle.getStateKeys();
				for(int i = 0 ; i < stateKeys.length ; i++)
				{
					stateTabPane.addTab(stateKeys[i], null);
					stateTabPane.setIconAt(i, new StateIcon(curStyle.getState(i)));
					
					{
						String tips = curStyle.getState(i).getProblemSet().toString();
						if(tips != null && tips.trim().length() > 0)
							stateTabPane.setToolTipTextAt(i, tips);
						else
							stateTabPane.setToolTipTextAt(i, null);
					}
				}
				
				// Reselection runs in a later event-thread turn and clears loading only there, so
				// the selection events it fires are still ignored; if the saved index is not below
				// the tab count (e.g. 5 with 3 tabs), neither step happens.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						if(stateTabPane.getTabCount() > curStateIndexBk)
						{
							stateTabPane.setSelectedIndex(curStateIndexBk);
							loading = false;
						}
					}
				});
				
				curStyle.notifyAll();
			}
			// A default style still shows its tabs, but its add and remove menu stays disabled.
			stateManageButton.setEnabled(!curStyle.isDefaultStyle());
		}
	}
	
	public static Dimension getPreferredTabDimension()
	{
		// Width 0 lets the BorderLayout centre size the pane across; only the 32 px height
		// matters.
		return new Dimension(0, 32);
	}
	
	/**
	 * Sets a blink icon on the event thread, only while the tab at the index still shows the state.
	 */
	private void setBlinkIcon(final int index, final AbstractState state, final Icon icon)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// The count checks on both pane and style keep a late blink step from indexing a
				// tab that was removed in the meantime.
				if(curStyle != null && index >= 0 && index < stateTabPane.getTabCount()
						&& index < curStyle.getStateCount() && curStyle.getState(index) == state)
					stateTabPane.setIconAt(index, icon);
			}
		});
	}
	
	public int getSelectedTabIndex()
	{
		return this.stateTabPane.getSelectedIndex();
	}
	
	public void setSelectedTabIndex(int i)
	{
		this.stateTabPane.setSelectedIndex(i);
	}

	/**
	 * A style switch installs the new style; a state switch or style update re-reads the same
	 * style to rebuild the tabs, except while a tab-triggered switch is running.
	 */
	public void handleEvent(AbstractEvent event)
	{
		if(event instanceof SwitchStyleEvent)
		{
			setCurStyle(((SwitchStyleEvent)event).getNewStyle());
		}
		if((event instanceof SwitchStateEvent) || (event instanceof StyleUpdatedEvent))
		{
			if(!switching)
			{
				setCurStyle(getCurStyle());
			}
		}
	}
	
	/**
	 * Waits up to 300 ms on the style's lock, then blinks three times: 500 ms of the error or
	 * warning icon, then 500 ms of the normal icon, about 3 s in all. Index and state are read
	 * once, so after a rebuild or a tab change setBlinkIcon stops painting.
	 */
	public void highlightSelection()
	{
		new Thread()
		{
			public void run()
			{
				if(curStyle != null)
				{
					curStyle.waitLock(300L);
					final int curSelIndex = curStyle.getCurStateIndex();
					AbstractState state = curStyle.getCurrentState();
					for(int i = 0 ; i < 3 ; i++)
					{
						if(state.getProblemSet().getType() == Problem.ProblemType.ERROR)
						{
							setBlinkIcon(curSelIndex, state, ERROR_ICON);
						}
						else if(state.getProblemSet().getType() == Problem.ProblemType.WARNING)
						{
							setBlinkIcon(curSelIndex, state, WARN_ICON);
						}
			
						try
						{
							Thread.sleep(500L);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						
						// Restores the status icon each round, even when the state had no error or
						// warning to show.
						setBlinkIcon(curSelIndex, state, new StateIcon(state));
						
						try
						{
							Thread.sleep(500L);
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}
}
