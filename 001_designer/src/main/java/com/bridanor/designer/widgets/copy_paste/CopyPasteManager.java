/*
 * Routes cut, copy and paste to whichever registered component holds the keyboard focus.
 * Components register as a CopySource or a PasteTarget. The three WrappedActions and the
 * Ctrl+X/C/V hotkeys look up the active source or target at run time and delegate to it, with
 * paste receiving the shared cacheData. An AWT listener for focus and mouse-motion events
 * recomputes the actions' enabled state after each such event. A single instance is built when the
 * class loads.
 */
package com.bridanor.designer.widgets.copy_paste;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.hotkey.HotKeysManager;
import com.bridanor.designer.widgets.swing_hack.WrappedAction;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class CopyPasteManager implements AWTEventListener
{
	private static final ResourceBundle BUNDLE;
	private static final CopyPasteManager INSTANCE;
	public static final String CUT_BIG_ICON_PATH = "/images/Cut32.png";
	private static final String CUT_SMALL_ICON_PATH = "/images/Cut24.png";
	public static final String COPY_BIG_ICON_PATH = "/images/Copy32.png";
	private static final String COPY_SMALL_ICON_PATH = "/images/Copy24.png";
	public static final String PASTE_BIG_ICON_PATH = "/images/Paste32.png";
	private static final String PASTE_SMALL_ICON_PATH = "/images/Paste24.png";

	static
	{
		// BUNDLE must be assigned before INSTANCE is built, because the constructor reads the
		// action names from it.
		BUNDLE = MiscUtility.getResourceBundle();
		INSTANCE = new CopyPasteManager();
	}

	public static CopyPasteManager getInstance()
	{
		return INSTANCE;
	}

	private List<CopySource> srcList = new ArrayList<CopySource>();
	private List<PasteTarget> tarList = new ArrayList<PasteTarget>();
	/**
	 * Clipboard contents shared by all sources and targets; the setter and getter copy the array
	 * itself, not its elements.
	 */
	private Object[] cacheData;
	/**
	 * The remembered matches are returned when focus is outside every registered component, so the
	 * actions still act on the last used component.
	 */
	private CopySource lastCopySource;
	private PasteTarget lastPasteTarget;
	// All actions
	private WrappedAction cutAction;
	private WrappedAction copyAction;
	private WrappedAction pasteAction;

	private CopyPasteManager()
	{
		HotKeysManager HOTKEYS_MANAGER = HotKeysManager.getInstance();
		// Create actions
		cutAction = new WrappedAction()
		{
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent event)
			{
				CopySource src = CopyPasteManager.this.getActiveCopySource();
				if(src != null && src.canCut())
					src.doCut();
			}
		};
		cutAction.setSmallIcon(MiscUtility.getIcon(CUT_SMALL_ICON_PATH));
		cutAction.setLargeIcon(MiscUtility.getIcon(CUT_BIG_ICON_PATH));
		cutAction.setName(BUNDLE.getString("action.edit.cut"));
		cutAction.setHotkey(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
		// Register hotkey
		HOTKEYS_MANAGER.registerHotKey(KeyEvent.KEY_RELEASED,
				InputEvent.CTRL_MASK, KeyEvent.VK_X, new Runnable()
				{
					public void run()
					{
						CopyPasteManager.this.cutAction.actionPerformed(new ActionEvent(
								HOTKEYS_MANAGER, 1001, null));
					}
				});
		// Create actions
		copyAction = new WrappedAction()
		{
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent event)
			{
				CopySource src = CopyPasteManager.this.getActiveCopySource();
				if(src != null && src.canCopy())
					src.doCopy();
			}
		};
		copyAction.setSmallIcon(MiscUtility.getIcon(COPY_SMALL_ICON_PATH));
		copyAction.setLargeIcon(MiscUtility.getIcon(COPY_BIG_ICON_PATH));
		copyAction.setName(BUNDLE.getString("action.edit.copy"));
		copyAction.setHotkey(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
		// Register hotkey
		HOTKEYS_MANAGER.registerHotKey(KeyEvent.KEY_RELEASED,
				InputEvent.CTRL_MASK, KeyEvent.VK_C, new Runnable()
				{
					public void run()
					{
						CopyPasteManager.this.copyAction.actionPerformed(new ActionEvent(
								HOTKEYS_MANAGER, 1001, null));
					}
				});
		// Create actions
		pasteAction = new WrappedAction()
		{
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent event)
			{
				PasteTarget tar = CopyPasteManager.this.getActivePasteTarget();
				// Paste passes the live cacheData array rather than a clone, and only when the
				// target accepts that data.
				if(tar != null && tar.canPaste(CopyPasteManager.this.cacheData))
					tar.doPaste(CopyPasteManager.this.cacheData);
			}			
		};
		pasteAction.setSmallIcon(MiscUtility.getIcon(PASTE_SMALL_ICON_PATH));
		pasteAction.setLargeIcon(MiscUtility.getIcon(PASTE_BIG_ICON_PATH));
		pasteAction.setName(BUNDLE.getString("action.edit.paste"));
		pasteAction.setHotkey(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
		// Register hotkey
		HOTKEYS_MANAGER.registerHotKey(KeyEvent.KEY_RELEASED,
				InputEvent.CTRL_MASK, KeyEvent.VK_V, new Runnable()
				{
					public void run()
					{
						CopyPasteManager.this.pasteAction.actionPerformed(new ActionEvent(
								HOTKEYS_MANAGER, 1001, null));
					}
				});
		// Update status
		Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}
	
	public void registerCopySource(CopySource source)
	{
		// Both lists are locked during adds and during the lookup scans, so a registration from
		// another thread cannot disturb a scan in progress.
		synchronized(srcList)
		{
			srcList.add(source);
		}
	}
	
	public void registerPasteTarget(PasteTarget target)
	{
		synchronized(tarList)
		{
			tarList.add(target);
		}
	}
	
	public Object[] getCacheData()
	{
		// Returning a clone keeps callers from changing the stored array's slots; null stays null.
		if(cacheData == null)
			return null;
		else
			return cacheData.clone();
	}
	
	public void setCacheData(Object[] data)
	{
		if(data == null)
			cacheData = null;
		else
			cacheData = data.clone();
	}
	
	public CopySource getActiveCopySource()
	{
		Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		// Scans in registration order and picks the first source that is a Component and either is
		// the focus owner or contains it; non-Component sources are never matched. For example, if
		// a panel and a table inside it are both registered with the panel first, focus in the
		// table returns the panel.
		if(focus != null)
		synchronized(srcList)
		{
			for(CopySource source : srcList)
			{
				if(!(source instanceof Component))
					continue;
				if(SwingUtilities.isDescendingFrom(focus, (Component)source))
				{
					lastCopySource = source;
					return source;
				}
			}
		}
		// With no focus owner or no match, the previous match is returned, which is null until a
		// match has been found.
		return lastCopySource;
	}
	
	public PasteTarget getActivePasteTarget()
	{
		Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		if(focus != null)
		synchronized(tarList)
		{
			for(PasteTarget target : tarList)
			{
				if(!(target instanceof Component))
					continue;
				if(SwingUtilities.isDescendingFrom(focus, (Component)target))
				{
					lastPasteTarget = target;
					return target;
				}
			}
		}
		return lastPasteTarget;		
	}

	@Override
	public void eventDispatched(AWTEvent event)
	{
		// Copyable / cuttable
		CopySource src = getActiveCopySource();
		copyAction.setEnabled(src != null && src.canCopy());
		cutAction.setEnabled(src != null && src.canCut());
		// Pastable
		PasteTarget tar = getActivePasteTarget();
		// canPaste receives the current cacheData, which is null when nothing has been stored.
		pasteAction.setEnabled(tar != null && tar.canPaste(cacheData));
	}
	
	public WrappedAction getCopyAction()
	{
		return copyAction;
	}
	
	public WrappedAction getCutAction()
	{
		return cutAction;
	}
	
	public WrappedAction getPasteAction()
	{
		return pasteAction;
	}
}
