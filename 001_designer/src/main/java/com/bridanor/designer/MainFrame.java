package com.bridanor.designer;

import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.command.UndoRedoStateListener;
import com.bridanor.designer.command.node_manage.SelectNode;
import com.bridanor.designer.command.state_manage.SelectState;
import com.bridanor.designer.events.InitializedEvent;
import com.bridanor.designer.exception.UnlicensedFeatureException;
import com.bridanor.designer.laf.export.ExportDialog;
import com.bridanor.designer.laf.manage.LookAndFeelManager;
import com.bridanor.designer.laf.manage.LookAndFeelWrapper;
import com.bridanor.designer.laf.preview.PreviewConfiguration;
import com.bridanor.designer.laf.preview.PreviewLauncher;
import com.bridanor.designer.laf.preview.PreviewListChangedListener;
import com.bridanor.designer.plugin.PluginManager;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.plugin.view.BaseView;
import com.bridanor.designer.project.ProjectLoadCommand;
import com.bridanor.designer.project.ProjectManager;
import com.bridanor.designer.project.ProjectNewCommand;
import com.bridanor.designer.synth.collect.SynthCollection;
import com.bridanor.designer.synth.diagnose.DiagnoseManager;
import com.bridanor.designer.synth.elements.AbstractElement;
import com.bridanor.designer.synth.states.AbstractState;
import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.addons_manager.AddonsManageDialog;
import com.bridanor.designer.widgets.component_tree.ComponentTreeEditor;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;
import com.bridanor.designer.widgets.component_tree.model.StyleNode;
import com.bridanor.designer.widgets.component_tree.model.SwingComponentTreeModel;
import com.bridanor.designer.widgets.configure.ConfigureDialog;
import com.bridanor.designer.widgets.copy_paste.CopyPasteManager;
import com.bridanor.designer.widgets.diagnose_monitor.DiagnoseMonitor;
import com.bridanor.designer.widgets.diagnose_monitor.ProblemLocalizer;
import com.bridanor.designer.widgets.help.DocumentManager;
import com.bridanor.designer.widgets.hotkey.HotKeysManager;
import com.bridanor.designer.widgets.instance.InstanceManager;
import com.bridanor.designer.widgets.preview_manager.PreviewManager;
import com.bridanor.designer.widgets.splash.AboutWindow;
import com.bridanor.designer.widgets.splash.SplashWindow;
import com.bridanor.designer.widgets.style_editor.StyleEditor;
import com.bridanor.designer.widgets.style_editor.state_manager.StateManager;
import com.bridanor.designer.widgets.swing_hack.MenuButton;
import com.bridanor.designer.widgets.swing_hack.NoFocusButton;
import com.bridanor.designer.widgets.swing_hack.ProgressDialog;
import com.bridanor.designer.widgets.swing_hack.WrappedAction;
import com.bridanor.designer.widgets.swing_hack.scrollable_pane.ScrollablePane;
import com.bridanor.designer.widgets.usage.SubmitDialog;
import com.bridanor.designer.widgets.web.DailyTipsDialog;
import com.bridanor.designer.widgets.web.UrlAccess;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.HeadlessException;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * The main frame of the designer application.
 */
public class MainFrame extends JFrame implements UndoRedoStateListener, PreviewListChangedListener, ProblemLocalizer {
	private static final long serialVersionUID = 1L;

	/** The system logger of the application. */
	private static final Logger logger = LoggerUtility.getLogger();

	/** The resource bundle of the application. */
	private static final ResourceBundle resourceBundle = MiscUtility.getResourceBundle();

	/** The small icon of the application. */
	private static final String APP_ICON_16 = "/images/BridaNor16.png";
	
	/** The icon used by the new action (32x32). */
	private static final String NEW_ICON_32 = "/images/New32.png";
	/** The icon used by the new action (24x24). */
	private static final String NEW_ICON_24 = "/images/New24.png";
	/** The icon used by the load action (32x32). */
	private static final String LOAD_ICON_32 = "/images/Load32.png";
	/** The icon used by the load action (24x24). */
	private static final String LOAD_ICON_24 = "/images/Load24.png";
	/** The icon used by the save action (32x32). */
	private static final String SAVE_ICON_32 = "/images/Save32.png";
	/** The icon used by the save action (24x24). */
	private static final String SAVE_ICON_24 = "/images/Save24.png";
	/** The icon used by the save as action (32x32). */
	private static final String SAVE_AS_ICON_32 = "/images/Saveas32.png";
	/** The icon used by the save as action (24x24). */
	private static final String SAVE_AS_ICON_24 = "/images/Saveas24.png";
	/** The icon used by the import action (32x32). */
	private static final String IMPORT_ICON_32 = "/images/Import32.png";
	/** The icon used by the import action (24x24). */
	private static final String IMPORT_ICON_24 = "/images/Import24.png";
	/** The icon used by the preview action (32x32). */
	private static final String PREVIEW_ICON_32 = "/images/Preview32.png";
	/** The icon used by the preview action (24x24). */
	private static final String PREVIEW_ICON_24 = "/images/Preview24.png";
	/** The icon used by the export action (32x32). */
	private static final String EXPORT_ICON_32 = "/images/Export32.png";
	/** The icon used by the export action (24x24). */
	private static final String EXPORT_ICON_24 = "/images/Export24.png";
	/** The icon used by the undo action (32x32). */
	private static final String UNDO_ICON_32 = "/images/Undo32.png";
	/** The icon used by the undo action (24x24). */
	private static final String UNDO_ICON_24 = "/images/Undo24.png";
	/** The icon used by the redo action (32x32). */
	private static final String REDO_ICON_32 = "/images/Redo32.png";
	/** The icon used by the redo action (24x24). */
	private static final String REDO_ICON_24 = "/images/Redo24.png";
	/** The icon used by the quit action (32x32). */
	private static final String QUIT_ICON_32 = "/images/Quit32.png";
	/** The icon used by the quit action (24x24). */
	private static final String QUIT_ICON_24 = "/images/Quit24.png";
	/** The icon used by the configure action (32x32). */
	private static final String CONFIG_ICON_32 = "/images/Config32.png";
	/** The icon used by the configure action (24x24). */
	private static final String CONFIG_ICON_24 = "/images/Config24.png";
	/** The icon used by the lookandfeel action (32x32). */
	private static final String LNF_ICON_32 = "/images/Lnf32.png";
	/** The icon used by the lookandfeel action (24x24). */
	private static final String LNF_ICON_24 = "/images/Lnf24.png";
	/** The icon used by the show help action (32x32). */
	private static final String HELP_ICON_32 = "/images/Help32.png";
	/** The icon used by the show help action (24x24). */
	private static final String HELP_ICON_24 = "/images/Help24.png";
	/** The icon used by the activate action (32x32). */
	private static final String ACTIVATE_ICON_32 = "/images/Activate32.png";
	/** The icon used by the activate action (24x24). */
	private static final String ACTIVATE_ICON_24 = "/images/Activate24.png";
	/** The icon used by the update action (32x32). */
	private static final String UPDATE_ICON_32 = "/images/Update32.png";
	/** The icon used by the update action (24x24). */
	private static final String UPDATE_ICON_24 = "/images/Update24.png";
	/** The icon used by the about action (32x32). */
	private static final String ABOUT_ICON_32 = "/images/About32.png";
	/** The icon used by the about action (24x24). */
	private static final String ABOUT_ICON_24 = "/images/About24.png";
	/** The icon used by the addons action (32x32). */
	private static final String ADDONS_ICON_32 = "/images/AddOns32.png";
	/** The icon used by the addons action (24x24). */
	private static final String ADDONS_ICON_24 = "/images/AddOns24.png";
	/** The icon used by the daily tips action (32x32). */
	private static final String DAILY_TIPS_ICON_32 = "/images/DailyTips32.png";
	/** The icon used by the daily tips action (24x24). */
	private static final String DAILY_TIPS_ICON_24 = "/images/DailyTips24.png";
	/** The icon used by the home page action (32x32). */
	private static final String HOME_ICON_32 = "/images/BridaNorHome32.png";
	/** The icon used by the home page action (24x24). */
	private static final String HOME_ICON_24 = "/images/BridaNorHome24.png";
	
	/** The main SplitPane used to separate the component tree editor
	 and the right side of the frame. */
	private final JSplitPane mainSplitPane;

	/** The sub SplitPane used to separate the style editor from
	 the preview manager and the diagnose monitor. */
	private final JSplitPane sideSplitPane;

	/** The sub SplitPane used to separate the preview manager and diagnose monitor. */
	private final JSplitPane workSplitPane;

	/** The component tree editor at the left side of the main frame. */
	private final ComponentTreeEditor componentTreeEditor;

	/** The style editor in the middle of the main frame. */
	private final StyleEditor styleEditor;

	/** The diagnose monitor at the bottom right side of the main frame. */
	private final DiagnoseMonitor diagnoseMonitor;

	/** The preview frame at the top right side of the main frame. */
	private final PreviewManager previewManager;

	/** An external scroll pane for holding the top tool bar. */
	private final ScrollablePane scrollPane;

	/** The window to show the about message. */
	private AboutWindow aboutWindow;

	/** The button for triggering the new action. */
	private NoFocusButton newButton;

	/** The button for triggering the load action. */
	private NoFocusButton loadButton;

	/** The button for triggering the save action. */
	private NoFocusButton saveButton;

	/** The button for triggering the saveas action. */
	private NoFocusButton saveAsButton;

	/** The button for triggering the import action. */
	private NoFocusButton importButton;

	/** The button for triggering the quit action. */
	private NoFocusButton quitButton;

	/** The button for triggering the cut action. */
	private NoFocusButton cutButton;

	/** The button for triggering the copy action. */
	private NoFocusButton copyButton;

	/** The button for triggering the paste action. */
	private NoFocusButton pasteButton;

	/** The button for triggering the undo action. */
	private MenuButton undoButton;

	/** The button for triggering the redo action. */
	private MenuButton redoButton;

	/** The button for triggering the preview action. */
	private MenuButton previewButton;

	/** The button for triggering the export action. */
	private NoFocusButton exportButton;

	/** The button for triggering the settings action. */
	private NoFocusButton settingsButton;

	/** The button to activate the license. */
	private NoFocusButton activateButton;

	/** The action trigger the new action. It also assigned to the new button. */
	private WrappedAction newAction;

	/** The action trigger the load action. It also assigned to the load button. */
	private WrappedAction loadAction;

	/** The action trigger the save action. It also assigned to the save button. */
	private WrappedAction saveAction;

	/** The action trigger the saveas action. It also assigned to the saveas button. */
	private WrappedAction saveAsAction;

	/** The action trigger the import action. It also assigned to the button of the same name. */
	private WrappedAction importAction;

	/** The action trigger the quit action. It also assigned to the quit button. */
	private WrappedAction quitAction;

	/** The action trigger the preview action. It also assigned to the preview button. */
	private WrappedAction previewAction;

	/** The action trigger the undo action. It also assigned to the undo button. */
	private WrappedAction undoAction;

	/** The action trigger the redo action. It also assigned to the redo button. */
	private WrappedAction redoAction;

	/** The action trigger the export action. It also assigned to the export button. */
	private WrappedAction exportAction;

	/** The action trigger the settings action. It also assigned to the settings button. */
	private WrappedAction settingsAction;

	/** The action trigger the setting LookAndFeel action. It also assigned to the LookAndFeel menu. */
	private WrappedAction lookAndFeelAction;

	/** The action trigger the showhelp action. */
	private WrappedAction showHelpAction;

	/** The action trigger the about action. */
	private WrappedAction aboutAction;

	/** The action trigger the active action. It also assigned to the activate button. */
	private WrappedAction activateAction;

	/** The action trigger the update action. */
	private WrappedAction updateAction;

	/** The action trigger the dailytips action. */
	private WrappedAction dailyTipsAction;

	/** The action trigger the home page action. */
	private WrappedAction homePageAction;
	
	/** The action to manage the add-on libraries. */
	private WrappedAction addonsAction;

	/** An internal flag for synchronization purpose. */
	private boolean projectReady;

	/** The main frame created by the main routine. */
	public static MainFrame instance;

	/**
	 * This constructor creates the main frame.
	 */
	public MainFrame() throws HeadlessException {
		super(MainFrame.resourceBundle.getString("mainframe.title"));
		// Closing the window must not dispose the frame directly. The window listener at the end
		// of the constructor turns the close into a quit-button click, so the unsaved-data prompt
		// still applies.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.setLayout(new BorderLayout());

		// Set the small icon of the application.
		Icon image = MiscUtility.getIcon(APP_ICON_16);
		if (image instanceof ImageIcon)
			this.setIconImage(((ImageIcon)image).getImage());

		// Initialize the actions for buttons and menu items.
		this.initActions();

		// Read the configure properties.
		int width = Integer.parseInt(MiscUtility.getConfigureProperty("mainframe.width"));
		// parseInt throws NumberFormatException when the width or height property is missing or
		// not a number. parseBoolean returns false for a missing maximized value.
		int height = Integer.parseInt(MiscUtility.getConfigureProperty("mainframe.height"));
		boolean maximized = Boolean.parseBoolean(MiscUtility.getConfigureProperty("mainframe.maximized"));

		// Initialize all components of the main frame.
		this.previewManager = new PreviewManager(this);
		this.diagnoseMonitor = new DiagnoseMonitor(this);
		// Lets a click on a problem in the diagnose monitor call back into locateElement,
		// locateState and locateStyle on this frame.
		this.diagnoseMonitor.setProbLocalizer(this);

		this.styleEditor = new StyleEditor(this);
		this.componentTreeEditor = new ComponentTreeEditor();
		this.componentTreeEditor.setParentFrame(this);

		this.mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		this.sideSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		this.workSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		// Register the component tree editor as synth style provider on the synth collection.
		SynthCollection synthCollection = SynthCollection.getInstance();
		// The component tree editor is the style provider that the synth collection asks for
		// styles.
		synthCollection.addSynthStyleProvider(this.componentTreeEditor);

		// Register the component tree editor as diagnosable and the component tree editor
		// and diagnose monitor as result listeners to the diagnose manager.
		DiagnoseManager diagnoseManager = DiagnoseManager.getInstance();
		// The component tree editor is both diagnosed and told about results. The diagnose monitor
		// only receives results.
		diagnoseManager.addDiagnosable(this.componentTreeEditor);
		diagnoseManager.addDiagnoseResultListener(this.componentTreeEditor);
		diagnoseManager.addDiagnoseResultListener(this.diagnoseMonitor);

		// Register all widgets as command listeners.
		CommandManager commandManager = CommandManager.getInstance();
		commandManager.addEventListener(synthCollection);
		commandManager.addEventListener(this.styleEditor);
		commandManager.addEventListener(this.previewManager);
		// All four listeners must be registered before the InitializedEvent broadcast below. A
		// listener added after that broadcast never receives it.
		commandManager.addEventListener(diagnoseManager);

		// Notify all command listeners that the completion of initialization.
		commandManager.notifyEventListeners(new InitializedEvent());

		// Register the main frame as the listener for undo and redo state change.
		commandManager.addUndoRedoStateListener(this);

		// Add components for tool bars.
		JPanel toolBarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// Tool bars appear left to right in this order. The edit tool bar is still empty at this
		// point and is filled later on the event dispatch thread.
		toolBarPanel.add(this.createFileToolBar());
		toolBarPanel.add(this.createEditToolBar());
		toolBarPanel.add(this.createPreviewToolBar());
		toolBarPanel.add(this.createConfigToolBar());
		toolBarPanel.add(this.createHelpToolBar());

		// Add the external scroll pane and set it as the north component of the main frame.
		this.scrollPane = new ScrollablePane(toolBarPanel);
		this.add(this.scrollPane, BorderLayout.NORTH);

		// Add the menu bar.
		this.setJMenuBar(this.createMenuBar());

		// Initialize the components on the right side of main frame.
		workSplitPane.setBorder(null);
		workSplitPane.setOneTouchExpandable(true);
		JDesktopPane topPane = new JDesktopPane();
		// Each panel is placed alone in its own desktop pane and maximized so it fills that split
		// area. A vetoed maximize is only logged, and the panel stays at its own size.
		topPane.add(this.previewManager);
		try {
			this.previewManager.setMaximum(true);
		} catch (PropertyVetoException e) {
			MainFrame.logger.warn(e);
		}
		this.previewManager.setVisible(true);
		workSplitPane.setTopComponent(topPane);
		JDesktopPane botPane = new JDesktopPane();
		botPane.add(this.diagnoseMonitor);
		try {
			this.diagnoseMonitor.setMaximum(true);
		} catch (PropertyVetoException e) {
			MainFrame.logger.warn(e);
		}
		this.diagnoseMonitor.setVisible(true);
		workSplitPane.setBottomComponent(botPane);
		// Extra height is shared equally between the preview manager and the diagnose monitor.
		workSplitPane.setResizeWeight(0.5);
		sideSplitPane.setBorder(null);
		sideSplitPane.setOneTouchExpandable(true);
		sideSplitPane.setLeftComponent(this.styleEditor);
		sideSplitPane.setRightComponent(workSplitPane);
		// The style editor gets 65% of any extra width. For example, 100 px more width gives it 65
		// px and the preview/diagnose side 35 px.
		sideSplitPane.setResizeWeight(0.65);

		// Initialize the mainSplitPane and set it as the center component of the main frame.
		this.add(this.mainSplitPane, BorderLayout.CENTER);
		this.mainSplitPane.setBorder(null);
		this.mainSplitPane.setOneTouchExpandable(true);
		// Places the divider 290 px from the left edge, fixing the initial width of the component
		// tree side.
		this.mainSplitPane.setDividerLocation(290);
		JDesktopPane desktop = new JDesktopPane();
		desktop.add(this.componentTreeEditor);
		try {
			this.componentTreeEditor.setMaximum(true);
		} catch (PropertyVetoException e) {
			MainFrame.logger.warn(e);
		}
		this.componentTreeEditor.setVisible(true);
		this.mainSplitPane.setLeftComponent(desktop);
		this.mainSplitPane.setRightComponent(sideSplitPane);

		// Register the main frame as the preview list changed listener
		// and notify all listeners for the first time.
		PreviewLauncher.addPreviewListChangedListener(this);
		// Must come after createPreviewToolBar has assigned previewButton, because
		// previewListChanged writes that button's menu. The initial notify fills the menu before
		// any preview is launched.
		PreviewLauncher.notifyPreviewListChangedListeners();

		// Set the bounds and shown status of the main frame.
		this.pack();
		// The configured size replaces the packed size. Centering follows, and maximizing is
		// applied last so it wins over both.
		this.setBounds(0, 0, width, height);
		MiscUtility.centerWindow(this);
		if (maximized)
			this.setExtendedState(JFrame.MAXIMIZED_BOTH);

		// Add a component listener to layout the components when the main frame
		// is shown on the screen or resized by user.
		this.addComponentListener(new ComponentAdapter() {
			// Both showing and resizing revalidate the tool bar scroll pane and lay out the style
			// editor views again, so the views follow the frame size.
			public void componentShown(ComponentEvent e) {
				MainFrame.this.scrollPane.revalidate();
				MainFrame.this.styleEditor.getViewManager().layoutViews();
			}

			public void componentResized(ComponentEvent e) {
				MainFrame.this.scrollPane.revalidate();
				MainFrame.this.styleEditor.getViewManager().layoutViews();
			}
		});

		// Add a window listener to handle the "close" event. This operation is
		// equivalent to clicking the "quit" button. So, the quitButton is clicked
		// programmatically as a totally "fake" user action.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// doClick fires the quit action even though quitButton is never added to any tool
				// bar. The button exists mainly for this path, so it must still be created.
				MainFrame.this.quitButton.doClick();
			}
		});
	}

	/**
	 * This method creates the menu bar of the main frame.
	 * 
	 * @return the menu bar of the main frame.
	 */
	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();

		JMenu fileMenu = new JMenu(MainFrame.resourceBundle.getString("action.menu.file"));
		fileMenu.setMnemonic('F');
		menuBar.add(fileMenu);

		JMenuItem menuItem;

		menuItem = new JMenuItem(this.newAction);
		// Shortcut text in tooltips is plain string concatenation. The real keys are registered in
		// initActions, so the two must be changed together.
		menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.file.new.tip") + " (Ctrl+N)");
		fileMenu.add(menuItem);

		menuItem = new JMenuItem(this.loadAction);
		menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.file.load.tip") + " (Ctrl+O)");
		fileMenu.add(menuItem);

		menuItem = new JMenuItem(this.saveAction);
		menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.file.save.tip") + " (Ctrl+S)");
		fileMenu.add(menuItem);

		menuItem = new JMenuItem(this.saveAsAction);
		menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.file.saveas.tip") + " (Ctrl+Shift+S)");
		fileMenu.add(menuItem);

		menuItem = new JMenuItem(this.importAction);
		menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.file.import.tip") + " (Ctrl+I)");
		fileMenu.add(menuItem);
		
		fileMenu.addSeparator();
		
		menuItem = new JMenuItem(this.addonsAction);
		menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.file.addons.tip") + " (Ctrl+J)");
		fileMenu.add(menuItem);
		
		fileMenu.addSeparator();
		
		menuItem = new JMenuItem(this.quitAction);
		menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.file.quit.tip"));
		fileMenu.add(menuItem);

		CopyPasteManager copyPasteManager = CopyPasteManager.getInstance();
		JMenu editMenu = new JMenu(MainFrame.resourceBundle.getString("action.menu.edit"));
		editMenu.setMnemonic('E');
		menuBar.add(editMenu);

		menuItem = new JMenuItem(this.undoAction);
		menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.edit.undo.tip") + " (Ctrl+Z)");
		editMenu.add(menuItem);

		menuItem = new JMenuItem(this.redoAction);
		menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.edit.redo.tip") + " (Ctrl+Y)");
		editMenu.add(menuItem);

		editMenu.addSeparator();

		menuItem = new JMenuItem(copyPasteManager.getCutAction());
		menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.edit.cut.tip") + " (Ctrl+X)");
		editMenu.add(menuItem);

		menuItem = new JMenuItem(copyPasteManager.getCopyAction());
		menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.edit.copy.tip") + " (Ctrl+C)");
		editMenu.add(menuItem);

		menuItem = new JMenuItem(copyPasteManager.getPasteAction());
		menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.edit.paste.tip") + " (Ctrl+V)");
		editMenu.add(menuItem);

		JMenu lnfMenu = new JMenu(MainFrame.resourceBundle.getString("action.menu.laf"));
		lnfMenu.setMnemonic('L');
		menuBar.add(lnfMenu);

		menuItem = new JMenuItem(MainFrame.resourceBundle.getString("preview.launcher.menuitem")
			 , MiscUtility.getIcon(PREVIEW_ICON_24));
		menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.laf.preview.tip") + " (Ctrl+P)");
		// This entry always starts the launcher with index -1, the same index the preview action
		// uses when nothing has been launched yet.
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Launch the preview in another thread.
				new Thread() {
					public void run() {
						// Runs off the event dispatch thread so launching a preview does not block
						// the menu.
						PreviewLauncher.launchPreviewByIndex(MainFrame.this, -1);
					}
				}.start();
			}
		});
		lnfMenu.add(menuItem);

		lnfMenu.addSeparator();

		menuItem = new JMenuItem(this.exportAction);
		menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.laf.export.tip") + " (Ctrl+E)");
		lnfMenu.add(menuItem);

		JMenu configMenu = new JMenu(MainFrame.resourceBundle.getString("action.menu.conf"));
		configMenu.setMnemonic('C');
		menuBar.add(configMenu);

		menuItem = new JMenuItem(this.settingsAction);
		menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.conf.settings.tip") + " (Ctrl+M)");
		configMenu.add(menuItem);

		configMenu.addSeparator();

		JMenu laNfMenu = new JMenu(this.lookAndFeelAction);
		laNfMenu.setToolTipText(MainFrame.resourceBundle.getString("action.conf.lookandfeel.tip"));

		// Add a menu item for each available look and feel.
		LookAndFeelWrapper[] lnfs = LookAndFeelManager.getInstance().getAvailableLookAndFeels();
		for (int i = 0; i < lnfs.length; i++) {
			// A final copy per iteration so each listener applies its own look and feel.
			final LookAndFeelWrapper lnf = lnfs[i];
			JMenuItem lnfMenuItem = new JMenuItem(lnf.getName());
			lnfMenuItem.setToolTipText(lnf.getDescription());
			lnfMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Backup the old look and feel in case that the new one can not be loaded.
					LookAndFeel oldLaf = UIManager.getLookAndFeel();
					try {
						// Set the new look and feel.
						UIManager.setLookAndFeel(lnf.getLookAndFeel());
						// Notify all component of the new look and feel.
						SwingUtilities.updateComponentTreeUI(MainFrame.this);
					} catch (UnsupportedLookAndFeelException ulfe) {
						// The new look and feel can not be loaded. Print log messages here.
						MainFrame.logger.warn("Can not apply the LookAndFeel " + ulfe);
						try {
							// Restore the old look and feel.
							UIManager.setLookAndFeel(oldLaf);
						} catch (UnsupportedLookAndFeelException ulfe2) {
							// If restoring fails as well, it is only logged and the look and feel
							// stays whatever UIManager holds.
							MainFrame.logger.warn("Can not restore the previous LookAndFeel " + ulfe2);
						}
					}
				}
			});
			laNfMenu.add(lnfMenuItem);
		}
		configMenu.add(laNfMenu);

		JMenu helpMenu = new JMenu(MainFrame.resourceBundle.getString("action.menu.help"));
		helpMenu.setMnemonic('H');
		menuBar.add(helpMenu);

        menuItem = new JMenuItem(this.dailyTipsAction);
        menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.help.dailytips.tip"));
        helpMenu.add(menuItem);

		menuItem = new JMenuItem(this.showHelpAction);
		// Change the tooltip for the menu item when the web start launch is detected.
		if (MiscUtility.isLaunchedViaWebStart())
			menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.help.disabled.tip"));
		else
			menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.help.showhelp.tip") + " (F1)");
		helpMenu.add(menuItem);

		menuItem = new JMenuItem(this.aboutAction);
		menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.help.about.tip"));
		helpMenu.add(menuItem);
		
        menuItem = new JMenuItem(this.homePageAction);
        menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.help.easynthhome.tip"));
        helpMenu.add(menuItem);

		helpMenu.addSeparator();

		menuItem = new JMenuItem(this.activateAction);
		menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.help.activate.tip"));
		helpMenu.add(menuItem);

		helpMenu.addSeparator();

		menuItem = new JMenuItem(this.updateAction);
		menuItem.setToolTipText(MainFrame.resourceBundle.getString("action.help.update.tip"));
		helpMenu.add(menuItem);

		return menuBar;
	}
	
	/**
	 * This method checks whether the main frame is active or not.
	 */
	private final boolean isFrameActive() {
		// Hotkeys are registered with a shared manager, so every hotkey runnable checks this
		// first. When a dialog or another window is active, or none is, the shortcut does nothing.
		return this.equals(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow());
	}

	/**
	 * This method initializes all actions which are used by main frame buttons.
	 */
	private void initActions() {
		// Events synthesized for hotkeys use this manager as their source. F1 is the exception and
		// uses the frame.
		final HotKeysManager HOTKEYS_MANAGER = HotKeysManager.getInstance();

		this.addonsAction = new WrappedAction() {
			private static final long serialVersionUID = 1L;
			
			public void actionPerformed(ActionEvent e) {
				// The restart question is only asked when the add-ons dialog returns true.
				// Answering No keeps the application running.
				if (AddonsManageDialog.showAddonsManageDialog(MainFrame.this)) {
					if (JOptionPane.showConfirmDialog(MainFrame.this,
							MainFrame.resourceBundle.getString("addons.changed.message"),
							MainFrame.resourceBundle.getString("addons.changed.title"),
							JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
						// Goes through quitAction rather than exiting directly, so an unsaved
						// project still gets its data-loss prompt, and cancelling it keeps the
						// application open.
						MainFrame.this.quitAction.actionPerformed(
								new ActionEvent(HOTKEYS_MANAGER, ActionEvent.ACTION_PERFORMED, null));
					}
				}
			}
		};
		this.addonsAction.setSmallIcon(MiscUtility.getIcon(ADDONS_ICON_24));
		this.addonsAction.setLargeIcon(MiscUtility.getIcon(ADDONS_ICON_32));
		this.addonsAction.setName(MainFrame.resourceBundle.getString("action.file.addons"));
		KeyStroke addonsKey = KeyStroke.getKeyStroke(KeyEvent.VK_J, InputEvent.CTRL_MASK);
		this.addonsAction.setHotkey(addonsKey);
		HOTKEYS_MANAGER.registerHotKey(KeyEvent.KEY_RELEASED,
			InputEvent.CTRL_MASK, KeyEvent.VK_J, new Runnable() {
				public void run() {
					if (MainFrame.this.isFrameActive()) {
						MainFrame.this.addonsAction.actionPerformed(
								new ActionEvent(HOTKEYS_MANAGER, ActionEvent.ACTION_PERFORMED, null));
					}
				}
			});

		this.newAction = new WrappedAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// The command is chosen by the string name passed to ProjectManager, together with
				// the component tree and this frame.
				ProjectManager.getInstance().executeCommand("new",
					MainFrame.this.componentTreeEditor.getComponentTree(), MainFrame.this);
			}
		};
		this.newAction.setSmallIcon(MiscUtility.getIcon(NEW_ICON_24));
		this.newAction.setLargeIcon(MiscUtility.getIcon(NEW_ICON_32));
		this.newAction.setName(MainFrame.resourceBundle.getString("action.file.new"));
		KeyStroke newKey = KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK);
		this.newAction.setHotkey(newKey);
		HOTKEYS_MANAGER.registerHotKey(KeyEvent.KEY_RELEASED,
			InputEvent.CTRL_MASK, KeyEvent.VK_N, new Runnable() {
				public void run() {
					if (MainFrame.this.isFrameActive()) {
						MainFrame.this.newAction.actionPerformed(
								new ActionEvent(HOTKEYS_MANAGER, ActionEvent.ACTION_PERFORMED, null));
					}
				}
			});

		this.loadAction = new WrappedAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				ProjectManager.getInstance().executeCommand("load",
					MainFrame.this.componentTreeEditor.getComponentTree(), MainFrame.this);
			}
		};
		this.loadAction.setSmallIcon(MiscUtility.getIcon(LOAD_ICON_24));
		this.loadAction.setLargeIcon(MiscUtility.getIcon(LOAD_ICON_32));
		this.loadAction.setName(MainFrame.resourceBundle.getString("action.file.load"));
		KeyStroke loadKey = KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK);
		this.loadAction.setHotkey(loadKey);
		HOTKEYS_MANAGER.registerHotKey(KeyEvent.KEY_RELEASED,
				InputEvent.CTRL_MASK, KeyEvent.VK_O, new Runnable() {
				public void run() {
					if (MainFrame.this.isFrameActive()) {
						MainFrame.this.loadAction.actionPerformed(
								new ActionEvent(HOTKEYS_MANAGER, ActionEvent.ACTION_PERFORMED, null));
					}
				}
			});

		this.saveAction = new WrappedAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Disable the save action until the save command calls back.
				this.setEnabled(false);

				ProjectManager.getInstance().executeCommand("save",
						MainFrame.this.componentTreeEditor.getComponentTree(),
						MainFrame.this, new Runnable() {
					public void run() {
						MainFrame.this.saveAction.setEnabled(true);
					}
				});
			}
		};
		this.saveAction.setSmallIcon(MiscUtility.getIcon(SAVE_ICON_24));
		this.saveAction.setLargeIcon(MiscUtility.getIcon(SAVE_ICON_32));
		this.saveAction.setName(MainFrame.resourceBundle.getString("action.file.save"));
		KeyStroke saveKey = KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK);
		this.saveAction.setHotkey(saveKey);
		HOTKEYS_MANAGER.registerHotKey(KeyEvent.KEY_RELEASED,
				InputEvent.CTRL_MASK, KeyEvent.VK_S, new Runnable() {
				public void run() {
					if (MainFrame.this.isFrameActive() && MainFrame.this.saveAction.isEnabled()) {
							MainFrame.this.saveAction.actionPerformed(
								new ActionEvent(HOTKEYS_MANAGER, ActionEvent.ACTION_PERFORMED, null));
					}
				}
			});

		this.saveAsAction = new WrappedAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				ProjectManager.getInstance().executeCommand("saveas",
					MainFrame.this.componentTreeEditor.getComponentTree(), MainFrame.this);
			}
		};
		this.saveAsAction.setSmallIcon(MiscUtility.getIcon(SAVE_AS_ICON_24));
		this.saveAsAction.setLargeIcon(MiscUtility.getIcon(SAVE_AS_ICON_32));
		this.saveAsAction.setName(MainFrame.resourceBundle.getString("action.file.saveas"));
		KeyStroke saveAsKey = KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
		this.saveAsAction.setHotkey(saveAsKey);
		HOTKEYS_MANAGER.registerHotKey(KeyEvent.KEY_RELEASED,
				InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, KeyEvent.VK_S, new Runnable() {
				public void run() {
					if (MainFrame.this.isFrameActive()) {
						MainFrame.this.saveAsAction.actionPerformed(
								new ActionEvent(HOTKEYS_MANAGER, ActionEvent.ACTION_PERFORMED, null));
					}
				}
			});

		this.importAction = new WrappedAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				ProjectManager.getInstance().executeCommand("import",
					MainFrame.this.componentTreeEditor.getComponentTree(), MainFrame.this);
			}
		};
		this.importAction.setSmallIcon(MiscUtility.getIcon(IMPORT_ICON_24));
		this.importAction.setLargeIcon(MiscUtility.getIcon(IMPORT_ICON_32));
		this.importAction.setName(MainFrame.resourceBundle.getString("action.file.import"));
		KeyStroke importKey = KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK);
		this.importAction.setHotkey(importKey);
		HOTKEYS_MANAGER.registerHotKey(KeyEvent.KEY_RELEASED,
				InputEvent.CTRL_MASK, KeyEvent.VK_I, new Runnable() {
				public void run() {
					if (MainFrame.this.isFrameActive()) {
						MainFrame.this.importAction.actionPerformed(
								new ActionEvent(HOTKEYS_MANAGER, ActionEvent.ACTION_PERFORMED, null));
					}
				}
			});

		this.quitAction = new WrappedAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Starts at 0, which equals JOptionPane.OK_OPTION, so a saved project exits with
				// no prompt. A prompt answered with Cancel (2) or closed (-1) leaves the
				// application running.
				int retVal = 0;
				CommandManager commandManager = CommandManager.getInstance();
				if (!commandManager.isSaved())
					retVal = JOptionPane.showConfirmDialog(MainFrame.this,
							MainFrame.resourceBundle.getString("project.command.prompt.datalost"),
							MainFrame.resourceBundle.getString("global.text.confirm"), JOptionPane.OK_CANCEL_OPTION);
				if (retVal == JOptionPane.OK_OPTION)
					System.exit(0);
			}
		};
		this.quitAction.setSmallIcon(MiscUtility.getIcon(QUIT_ICON_24));
		this.quitAction.setLargeIcon(MiscUtility.getIcon(QUIT_ICON_32));
		this.quitAction.setName(MainFrame.resourceBundle.getString("action.file.quit"));

		this.previewAction = new WrappedAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Launch the preview in another thread.
				new Thread() {
					// Runs on a new thread. With no earlier launch it uses index -1; otherwise it
					// relaunches the most recent preview.
					public void run() {
						// If no preview has been launched yet, launch one by the default index.
						if (PreviewLauncher.getLastLaunchPreview() == null)
							PreviewLauncher.launchPreviewByIndex(MainFrame.this, -1);
						// Else, the most recent preview is launched again.
						else
							PreviewLauncher.launchRecentPreview(MainFrame.this);
					}
				}.start();
			}
		};
		this.previewAction.setSmallIcon(MiscUtility.getIcon(PREVIEW_ICON_24));
		this.previewAction.setLargeIcon(MiscUtility.getIcon(PREVIEW_ICON_32));
		this.previewAction.setName(MainFrame.resourceBundle.getString("action.laf.preview"));
		KeyStroke previewKey = KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK);
		this.previewAction.setHotkey(previewKey);
		HOTKEYS_MANAGER.registerHotKey(KeyEvent.KEY_RELEASED,
				InputEvent.CTRL_MASK, KeyEvent.VK_P, new Runnable() {
				public void run() {
					if (MainFrame.this.isFrameActive()) {
						MainFrame.this.previewAction.actionPerformed(
								new ActionEvent(HOTKEYS_MANAGER, ActionEvent.ACTION_PERFORMED, null));
					}
				}
			});

		this.exportAction = new WrappedAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// A new export dialog is built on each use, from the component tree model as it is
				// now.
				ExportDialog dialog = new ExportDialog(
					MainFrame.this, MainFrame.this.componentTreeEditor.getComponentTreeModel());
				dialog.setVisible(true);
			}
		};
		this.exportAction.setSmallIcon(MiscUtility.getIcon(EXPORT_ICON_24));
		this.exportAction.setLargeIcon(MiscUtility.getIcon(EXPORT_ICON_32));
		this.exportAction.setName(MainFrame.resourceBundle.getString("action.laf.export"));
		KeyStroke exportKey = KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK);
		this.exportAction.setHotkey(exportKey);
		HOTKEYS_MANAGER.registerHotKey(KeyEvent.KEY_RELEASED,
				InputEvent.CTRL_MASK, KeyEvent.VK_E, new Runnable() {
				public void run() {
					if (MainFrame.this.isFrameActive()) {
						MainFrame.this.exportAction.actionPerformed(
								new ActionEvent(HOTKEYS_MANAGER, ActionEvent.ACTION_PERFORMED, null));
					}
				}
			});

		this.undoAction = new WrappedAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				CommandManager.getInstance().undoCommand();
			}
		};
		this.undoAction.setSmallIcon(MiscUtility.getIcon(UNDO_ICON_24));
		this.undoAction.setLargeIcon(MiscUtility.getIcon(UNDO_ICON_32));
		this.undoAction.setName(MainFrame.resourceBundle.getString("action.edit.undo"));
		KeyStroke undoKey = KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK);
		this.undoAction.setHotkey(undoKey);
		HOTKEYS_MANAGER.registerHotKey(KeyEvent.KEY_RELEASED,
				InputEvent.CTRL_MASK, KeyEvent.VK_Z, new Runnable() {
				public void run() {
					if (MainFrame.this.isFrameActive()) {
						MainFrame.this.undoAction.actionPerformed(
								new ActionEvent(HOTKEYS_MANAGER, ActionEvent.ACTION_PERFORMED, null));
					}
				}
			});

		this.redoAction = new WrappedAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				CommandManager.getInstance().redoCommand();
			}
		};
		this.redoAction.setSmallIcon(MiscUtility.getIcon(REDO_ICON_24));
		this.redoAction.setLargeIcon(MiscUtility.getIcon(REDO_ICON_32));
		this.redoAction.setName(MainFrame.resourceBundle.getString("action.edit.redo"));
		KeyStroke redoKey = KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK);
		this.redoAction.setHotkey(redoKey);
		HOTKEYS_MANAGER.registerHotKey(KeyEvent.KEY_RELEASED,
				InputEvent.CTRL_MASK, KeyEvent.VK_Y, new Runnable() {
				public void run() {
					if (MainFrame.this.isFrameActive()) {
						MainFrame.this.redoAction.actionPerformed(
								new ActionEvent(HOTKEYS_MANAGER, ActionEvent.ACTION_PERFORMED, null));
					}
				}
			});

		this.settingsAction = new WrappedAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				new ConfigureDialog(MainFrame.this, true).setVisible(true);
			}
		};
		this.settingsAction.setSmallIcon(MiscUtility.getIcon(CONFIG_ICON_24));
		this.settingsAction.setLargeIcon(MiscUtility.getIcon(CONFIG_ICON_32));
		this.settingsAction.setName(MainFrame.resourceBundle.getString("action.conf.settings"));
		KeyStroke settingsKey = KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK);
		this.settingsAction.setHotkey(settingsKey);
		HOTKEYS_MANAGER.registerHotKey(KeyEvent.KEY_RELEASED,
				InputEvent.CTRL_MASK, KeyEvent.VK_M, new Runnable() {
				public void run() {
					if (MainFrame.this.isFrameActive()) {
						MainFrame.this.settingsAction.actionPerformed(
								new ActionEvent(HOTKEYS_MANAGER, ActionEvent.ACTION_PERFORMED, null));
					}
				}
			});

		this.lookAndFeelAction = new WrappedAction() {
 			private static final long serialVersionUID = 1L;

			// Intentionally empty: this action only supplies the name and icon of the
			// look-and-feel submenu, whose items do the work.
			public void actionPerformed(ActionEvent e) {
				// Do nothing. Since only a sub menu for selecting difference lnf
				// will show up.
			}
		};
		this.lookAndFeelAction.setSmallIcon(MiscUtility.getIcon(LNF_ICON_24));
		this.lookAndFeelAction.setLargeIcon(MiscUtility.getIcon(LNF_ICON_32));
		this.lookAndFeelAction.setName(MainFrame.resourceBundle.getString("action.conf.lookandfeel"));

		this.showHelpAction = new WrappedAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Forward the ActionEvent to the ActionListener of the document manager.
				DocumentManager.getInstance().getActionListenerForSource().actionPerformed(e);
				// Call the initialization method for the help window.
				DocumentManager.getInstance().initHelpWindow(MainFrame.this);
			}
		};
		this.showHelpAction.setSmallIcon(MiscUtility.getIcon(HELP_ICON_24));
		this.showHelpAction.setLargeIcon(MiscUtility.getIcon(HELP_ICON_32));
		this.showHelpAction.setName(MainFrame.resourceBundle.getString("action.help.showhelp"));
		KeyStroke showHelpKey = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);
		this.showHelpAction.setHotkey(showHelpKey);
		// The showhelp action is only enabled in non-Web Start modes.
		if (MiscUtility.isLaunchedViaWebStart())
			this.showHelpAction.setEnabled(false);
		else
			HOTKEYS_MANAGER.registerHotKey(KeyEvent.KEY_RELEASED,
					0, KeyEvent.VK_F1, new Runnable() {
					public void run() {
						if (MainFrame.this.isFrameActive()) {
							// The event source here is the frame rather than the hotkeys manager,
							// because the event is forwarded as is to the document manager's
							// listener.
							MainFrame.this.showHelpAction.actionPerformed(
								new ActionEvent(MainFrame.this, ActionEvent.ACTION_PERFORMED, null));
						}
					}
				});

		this.aboutAction = new WrappedAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// Any visible about window is hidden and disposed first, so only one about window
				// is shown at a time.
				if ((MainFrame.this.aboutWindow != null) && (MainFrame.this.aboutWindow.isVisible())) {
					MainFrame.this.aboutWindow.setVisible(false);
					MainFrame.this.aboutWindow.dispose();
				}
				MainFrame.this.aboutWindow = new AboutWindow();
				MainFrame.this.aboutWindow.setVisible(true);
			}
		};
		this.aboutAction.setSmallIcon(MiscUtility.getIcon(ABOUT_ICON_24));
		this.aboutAction.setLargeIcon(MiscUtility.getIcon(ABOUT_ICON_32));
		this.aboutAction.setName(MainFrame.resourceBundle.getString("action.help.about"));

		this.activateAction = new WrappedAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// A new dialog is created on each activation.
				new SubmitDialog().setVisible(true);
			}
		};
		this.activateAction.setSmallIcon(MiscUtility.getIcon(ACTIVATE_ICON_24));
		this.activateAction.setLargeIcon(MiscUtility.getIcon(ACTIVATE_ICON_32));
		this.activateAction.setName(MainFrame.resourceBundle.getString("action.help.activate"));

		this.updateAction = new WrappedAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				int retVal = 0;
				// The current program is closed before starting the update process.
				retVal = JOptionPane.showConfirmDialog(MainFrame.this,
						MainFrame.resourceBundle.getString("update.check.prompt.close.to.update"),
						MainFrame.resourceBundle.getString("global.text.confirm"), JOptionPane.OK_CANCEL_OPTION);
				if (retVal == JOptionPane.OK_OPTION) {
					// Launch the update wizard in a new process and close this process.
					// Each argument is passed separately, for example: <java.home>/bin/java
					// -Duser.dir=<dir> -Ddefault.lookandfeel=<class> -cp <classpath> <update
					// wizard class>, so paths containing spaces stay whole.
					String[] cmd = new String[] {
						System.getProperty("java.home") + "/bin/java",
						"-Duser.dir=" + System.getProperty("user.dir"),
						// Passes the class of the look and feel in use, so the update wizard starts
						// with the same appearance.
						"-Ddefault.lookandfeel=" + UIManager.getLookAndFeel().getClass().getName(),
						"-cp", System.getProperty("java.class.path"),
						// The main class of the update wizard.
						"com.bridanor.designer.widgets.update.UpdateWizard"};
					try {
						Runtime.getRuntime().exec(cmd);
						// Exit the current application.
						System.exit(1);
					} catch (IOException ioe) {
						// A failed launch is logged and the application keeps running.
						MainFrame.logger.warn(ioe);
					}
				}
			}
		};
		this.updateAction.setSmallIcon(MiscUtility.getIcon(UPDATE_ICON_24));
		this.updateAction.setLargeIcon(MiscUtility.getIcon(UPDATE_ICON_32));
		this.updateAction.setName(MainFrame.resourceBundle.getString("action.help.update"));
		
		this.dailyTipsAction = new WrappedAction() {
			private static final long serialVersionUID = 1L;
			
			public void actionPerformed(ActionEvent e) {
				new DailyTipsDialog().setVisible(true);
			}
		};
		this.dailyTipsAction.setSmallIcon(MiscUtility.getIcon(DAILY_TIPS_ICON_24));
		this.dailyTipsAction.setLargeIcon(MiscUtility.getIcon(DAILY_TIPS_ICON_32));
		this.dailyTipsAction.setName(MainFrame.resourceBundle.getString("action.help.dailytips"));
		
		this.homePageAction = new WrappedAction() {
			private static final long serialVersionUID = 1L;
			
			public void actionPerformed(ActionEvent e) {
				// Go to the home page.
				UrlAccess.visitURL("http://www.designer.example");
			}
		};
		this.homePageAction.setSmallIcon(MiscUtility.getIcon(HOME_ICON_24));
		this.homePageAction.setLargeIcon(MiscUtility.getIcon(HOME_ICON_32));
		this.homePageAction.setName(MainFrame.resourceBundle.getString("action.help.easynthhome"));
	}

	/**
	 * The action of Help > Check for Updates, which the update bar of the style editor runs too.
	 */
	public final Action getUpdateAction() {
		return this.updateAction;
	}

	/**
	 * This method is to implement the UndoRedoStateListener interface, which detects the change
	 * of command manager and adjusts the main frame accordingly.
	 */
	public final void undoRedoStateChanged() {
		CommandManager commandManager = CommandManager.getInstance();

		// Set the title according to command manager's status.
		StringBuilder title = new StringBuilder();
		title.append(MainFrame.resourceBundle.getString("mainframe.title"));
		title.append(" - ");
		// Builds the title as "<title> - <project>", or "<title> - <untitled text>" when there is
		// no project name, with a trailing '*' while unsaved. For example: "<title> - theme.xml*".
		String pName = this.componentTreeEditor.getComponentTreeModel().getProjectName();
		if (pName == null)
			title.append(MainFrame.resourceBundle.getString("global.text.untitled"));
		else
			title.append(pName);
		if (!commandManager.isSaved())
			title.append('*');
		this.setTitle(title.toString());

		// Update the undo, redo buttons.
		this.undoAction.setEnabled(commandManager.canUndo());
		// Tooltips and drop-down menus come from the command manager's current undo and redo
		// descriptions, and the actions are enabled only when a step is available.
		this.undoButton.setToolTipText(commandManager.getCurrentUndoActionDescription());
		this.undoButton.updateMenu(commandManager.getUndoableCommandDescriptions());
		this.redoAction.setEnabled(commandManager.canRedo());
		this.redoButton.setToolTipText(commandManager.getCurrentRedoActionDescription());
		this.redoButton.updateMenu(commandManager.getRedoableCommandDescriptions());
	}

	/**
	 * This method creates the tool bar for managing files. It mainly includes
	 * new, load, save, saveas and import actions.
	 * 
	 * @return the fileToolBar which includes buttons for file actions.
	 */
	private final JToolBar createFileToolBar() {
		this.newButton = new NoFocusButton();
		// Tooltip and icon are set after setAction so they replace whatever the action supplied.
		// The button uses the 32 px icon.
		this.newButton.setAction(this.newAction);
		this.newButton.setToolTipText(MainFrame.resourceBundle.getString("action.file.new.tip") + " (Ctrl+N)");
		this.newButton.setIcon(MiscUtility.getIcon(NEW_ICON_32));

		this.loadButton = new NoFocusButton();
		this.loadButton.setAction(this.loadAction);
		this.loadButton.setToolTipText(MainFrame.resourceBundle.getString("action.file.load.tip") + " (Ctrl+O)");
		this.loadButton.setIcon(MiscUtility.getIcon(LOAD_ICON_32));

		this.saveButton = new NoFocusButton();
		this.saveButton.setAction(this.saveAction);
		this.saveButton.setToolTipText(MainFrame.resourceBundle.getString("action.file.save.tip") + " (Ctrl+S)");
		this.saveButton.setIcon(MiscUtility.getIcon(SAVE_ICON_32));

		this.saveAsButton = new NoFocusButton();
		this.saveAsButton.setAction(this.saveAsAction);
		this.saveAsButton.setToolTipText(MainFrame.resourceBundle.getString("action.file.saveas.tip") + " (Ctrl+Shift+S)");
		this.saveAsButton.setIcon(MiscUtility.getIcon(SAVE_AS_ICON_32));

		this.importButton = new NoFocusButton();
		this.importButton.setAction(this.importAction);
		this.importButton.setToolTipText(MainFrame.resourceBundle.getString("action.file.import.tip") + " (Ctrl+I)");
		this.importButton.setIcon(MiscUtility.getIcon(IMPORT_ICON_32));

		// Not added to the tool bar, but the window listener clicks it to quit, so it must still
		// be created here.
		this.quitButton = new NoFocusButton();
		this.quitButton.setAction(this.quitAction);
		this.quitButton.setToolTipText(MainFrame.resourceBundle.getString("action.file.quit.tip"));
		this.quitButton.setIcon(MiscUtility.getIcon(QUIT_ICON_32));

		JToolBar fileToolBar = new JToolBar(JToolBar.HORIZONTAL);
		fileToolBar.add(this.newButton);
		fileToolBar.add(this.loadButton);
		fileToolBar.add(this.saveButton);
		fileToolBar.add(this.saveAsButton);
		fileToolBar.add(this.importButton);
		// The quit button is not added to the default tool bar of the main frame.

		// Return the initialized tool bar.
		return fileToolBar;
	}

	/**
	 * This method creates the tool bar for looking and feeling, which includes
	 * all preview items as well as the exportAction action.
	 * 
	 * @return the previewToolBar for lnf actions.
	 */
	private final JToolBar createPreviewToolBar() {
		// Starts with no menu entries. previewListChanged fills them in, first from the
		// constructor and then on every list change.
		this.previewButton = new MenuButton(this.previewAction, new String[0]);
		this.previewButton.setToolTipText(MainFrame.resourceBundle.getString("action.laf.preview.tip") + " (Ctrl+P)");
		this.previewButton.setIcon(MiscUtility.getIcon(PREVIEW_ICON_32));
		this.previewButton.addButtonMenuListener(new MenuButton.ButtonMenuListener() {
			// The index from the button's menu goes straight to launchPreviewByIndex, so the order
			// of entries built in previewListChanged decides which preview starts.
			public void actionPerformed(int index, ActionEvent event) {
				PreviewLauncher.launchPreviewByIndex(MainFrame.this, index);
			}
		});

		this.exportButton = new NoFocusButton(this.exportAction);
		this.exportButton.setToolTipText(MainFrame.resourceBundle.getString("action.laf.export.tip") + " (Ctrl+E)");
		this.exportButton.setIcon(MiscUtility.getIcon(EXPORT_ICON_32));

		JToolBar previewToolBar = new JToolBar(JToolBar.HORIZONTAL);
		previewToolBar.add(this.previewButton);
		previewToolBar.addSeparator();
		previewToolBar.add(this.exportButton);

		// Return the initialized tool bar.
		return previewToolBar;
	}

	/**
	 * This method creates the tool bar for editing, which includes undo, redo,
	 * cut, copy and paste buttons. The buttons are added later on the event
	 * dispatch thread.
	 * 
	 * @return the editToolBar for edit actions.
	 */
	private final JToolBar createEditToolBar() {
		final JToolBar editToolBar = new JToolBar(JToolBar.HORIZONTAL);
		
		// The edit buttons are built later on the event dispatch thread. The tool bar is returned
		// empty and filled in by this runnable. Until it runs, cutButton, copyButton, pasteButton,
		// undoButton and redoButton are null.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				CopyPasteManager cpm = CopyPasteManager.getInstance();
				
				MainFrame.this.cutButton = new NoFocusButton(cpm.getCutAction());
				MainFrame.this.cutButton.setToolTipText(MainFrame.resourceBundle.getString("action.edit.cut.tip") + " (Ctrl+X)");
				MainFrame.this.cutButton.setIcon(MiscUtility.getIcon("/images/Cut32.png"));

				MainFrame.this.copyButton = new NoFocusButton(cpm.getCopyAction());
				MainFrame.this.copyButton.setToolTipText(MainFrame.resourceBundle.getString("action.edit.copy.tip") + " (Ctrl+C)");
				MainFrame.this.copyButton.setIcon(MiscUtility.getIcon("/images/Copy32.png"));

				MainFrame.this.pasteButton = new NoFocusButton(cpm.getPasteAction());
				MainFrame.this.pasteButton.setToolTipText(MainFrame.resourceBundle.getString("action.edit.paste.tip") + " (Ctrl+V)");
				MainFrame.this.pasteButton.setIcon(MiscUtility.getIcon("/images/Paste32.png"));

				// The drop-down menus start empty and are filled by undoRedoStateChanged from the
				// command manager's descriptions.
				MainFrame.this.undoButton = new MenuButton(MainFrame.this.undoAction, new String[0]);
				MainFrame.this.undoButton.setIcon(MiscUtility.getIcon(UNDO_ICON_32));
				
				MainFrame.this.redoButton = new MenuButton(MainFrame.this.redoAction, new String[0]);
				MainFrame.this.redoButton.setIcon(MiscUtility.getIcon(REDO_ICON_32));
				
				MainFrame.this.undoButton.addButtonMenuListener(new MenuButton.ButtonMenuListener() {
					// Entry index i stands for i + 1 commands. For example, picking index 2 undoes
					// three commands, one at a time.
					public void actionPerformed(final int index, ActionEvent event) {
						// Run the commands in another thread while a progress dialog is shown.
						new Thread() {
							public void run() {
								final ProgressDialog dialog = new ProgressDialog(MainFrame.this);
								dialog.startProgress();

								// It is needed to wait for the GUI to be ready for showing progress.
								while (!dialog.isVisible()) {
									try {
										Thread.sleep(50);
									} catch (InterruptedException ie) {
										logger.warn(ie);
									}
								}
								
								// Undo the commands one by one in the EDT.
								for (int i = 0; i < index + 1; i++) {
									try {
										// Each undo runs on the event dispatch thread through
										// invokeAndWait, so command listeners see Swing-thread
										// calls in order while this worker thread keeps the
										// progress dialog alive.
										SwingUtilities.invokeAndWait(new Runnable() {
											public void run() {
												CommandManager.getInstance().undoCommand();
											}
										});
									} catch (Exception exception) {
										// A failed step is logged and the loop still tries the
										// remaining steps. stopProgress is reached either way.
										logger.warn("Meet exception when invoking undo command in EDT: " + exception);
									}
								}
		
								dialog.stopProgress();
							}
						}.start();
					}
				});

				MainFrame.this.redoButton.addButtonMenuListener(new MenuButton.ButtonMenuListener() {
					public void actionPerformed(final int index, ActionEvent event) {
						new Thread() {
							public void run() {
								final ProgressDialog dialog = new ProgressDialog(MainFrame.this);
								dialog.startProgress();
								
								// It is needed to wait for the GUI to be ready for showing progress.
								while (!dialog.isVisible()) {
									try {
										Thread.sleep(50);
									} catch (InterruptedException ie) {
										logger.warn(ie);
									}
								}
								
								// Same scheme as the undo menu: index i redoes i + 1 commands,
								// each on the event dispatch thread, after the progress dialog is
								// visible.
								for (int i = 0; i < index + 1; i++) {
									try {
										SwingUtilities.invokeAndWait(new Runnable() {
											public void run() {
												CommandManager.getInstance().redoCommand();
											}
										});
									} catch (Exception exception) {
										logger.warn("Meet exception when invoking redo command in EDT: " + exception);
									}
								}
								
								dialog.stopProgress();
							}
						}.start();
					}
				});

				// Add all main frame buttons to the default tool bar.
				editToolBar.add(MainFrame.this.undoButton);
				editToolBar.add(MainFrame.this.redoButton);
				editToolBar.addSeparator();
				editToolBar.add(MainFrame.this.cutButton);
				editToolBar.add(MainFrame.this.copyButton);
				editToolBar.add(MainFrame.this.pasteButton);
				
				// In the end, the editToolBar tool bar needs to be refreshed
				// to detect the change in the command manager.
				MainFrame.this.undoRedoStateChanged();
			}
		});
		
		return editToolBar;
	}

	/**
	 * This method creates the tool bar for configuring the preferences,
	 * which only includes settings action yet.
	 * 
	 * @return the configToolBar for configuration actions.
	 */
	private final JToolBar createConfigToolBar() {
		this.settingsButton = new NoFocusButton(this.settingsAction);
		this.settingsButton.setToolTipText(MainFrame.resourceBundle.getString("action.conf.settings.tip") + " (Ctrl+M)");
		this.settingsButton.setIcon(MiscUtility.getIcon(CONFIG_ICON_32));

		JToolBar configToolBar = new JToolBar(JToolBar.HORIZONTAL);
		configToolBar.add(this.settingsButton);

		// Return the initialized configToolBar.
		return configToolBar;
	}

	/**
	 * This method creates the tool bar for activating the licensed version,
	 * which only includes activate action yet.
	 * 
	 * @return the helpToolBar for help actions.
	 */
	private final JToolBar createHelpToolBar() {
		// The only button on the help tool bar. The other help actions are reachable only through
		// the menu.
		this.activateButton = new NoFocusButton(this.activateAction);
		this.activateButton.setToolTipText(MainFrame.resourceBundle.getString("action.help.activate.tip"));
		this.activateButton.setIcon(MiscUtility.getIcon(ACTIVATE_ICON_32));

		JToolBar helpToolBar = new JToolBar(JToolBar.HORIZONTAL);
		helpToolBar.add(this.activateButton);

		// Return the initialized helpToolBar.
		return helpToolBar;
	}

	/**
	 * This method is to implement the PreviewListChangedListener interface.
	 * According to the arguments, the main frame adjustments the item list of
	 * preview button.
	 */
	public void previewListChanged(PreviewConfiguration[] previews) {
		// The names array contains all preview names followed by a separator
		// entry and the menu item of the preview launcher.
		String[] names = new String[previews.length + 2];
		// The menu array always has previews.length + 2 entries. With 3 previews: indices 0 to 2
		// are preview names, 3 is the separator marker and 4 is the launcher entry. With no
		// previews only the last two remain.
		for (int i = 0; i < previews.length; i++)
			names[i] = previews[i].getPreviewName();
		names[previews.length] = "[Separator for MenuButton]";
		names[previews.length + 1] = MainFrame.resourceBundle.getString("preview.launcher.menuitem");
		this.previewButton.updateMenu(names);
	}

	/**
	 * This method implements the ProblemLocalizer interface, which receives the notification
	 * of selected element from other components and display the selection on all views by
	 * the view manager.
	 */
	public void locateElement(AbstractElement element) {
		// A null element is ignored. Otherwise every view is asked to select it, not only the
		// visible one.
		if (element == null)
			return;
		
		// Select the element on all views.
		BaseView[] views = this.styleEditor.getViewManager().getAllViews();
		for (int i = 0; i < views.length; i++) {
			views[i].selectObject(element);
		}
	}

	/**
	 * This method implements the ProblemLocalizer interface, which receives the notification of
	 * selected state from other components and selects it on the state management tab.
	 * In addition, the selected state can be highlighted.
	 */
	public void locateState(AbstractState state, boolean doHighlight) {
		// A null state is ignored.
		if (state == null)
			return;

		StateManager stateManager = this.styleEditor.getStateManager();
		BaseStyle curStyle = stateManager.getCurStyle();
		int selTabIndex = curStyle.getCurStateIndex();
		LinkedList states = curStyle.getAllStates();
		
		// Check whether the style's current state is the target state.
		if ((selTabIndex == -1) || (states.indexOf(state) != selTabIndex)) {
			// Check whether the selected state is shown on the state management tab.
			for (Iterator it = states.iterator(); it.hasNext();) {
				AbstractState testingState = (AbstractState)(it.next());
				// If the selected state is shown on the state management tab,
				// then the select state is changed.
				if (state == testingState) {
					int tabIndex = curStyle.getStateIndex(state);
					// Selection goes through the command manager as a SelectState command rather
					// than changing the tab directly, so command listeners observe the change.
					CommandManager.getInstance().acceptCommand(
						new SelectState(curStyle, selTabIndex, tabIndex));
					// Check whether the current state needs to be highlighted.
					if (doHighlight)
						stateManager.highlightSelection();
					break;
				}
			}
		} else {
			if (doHighlight)
				stateManager.highlightSelection();
		}
	}

	/**
	 * This method implements the ProblemLocalizer interface. It receives the notification
	 * of selected style from other components. After that, this method selects the style
	 * in the component tree.
	 */
	public void locateStyle(BaseStyle style, boolean highLight) {
		SwingComponentTree componentTree = this.componentTreeEditor.getComponentTree();
		AbstractNode lastSelNode = componentTree.getLastSelectNode();
		
		// Check whether the selected style is equal to the one corresponding to the current node.
		if ((lastSelNode != null) && (lastSelNode.getStyle() == style)) {
			if (highLight) {
				// Make the selected node visible
				componentTree.scrollStyleToVisible(style);
				// Highlight current selected node.
				componentTree.hightlightSelection();
			}
			return;
		}
		
		// Find the node of the style in the component tree and select it.
		StyleNode[] styleNodes = ((SwingComponentTreeModel)componentTree.getModel()).getAllStyleNodes();
		for (int i = 0;	i < styleNodes.length; i++) {
			StyleNode curStyleNode = styleNodes[i];
			
			// The first style node holding this exact style object is selected through a
			// SelectNode command, which records the previous selection path (null when nothing was
			// selected). If no node matches, nothing happens.
			if (curStyleNode.getStyle() == style) {
				SelectNode selCmd = new SelectNode(componentTree, new TreePath(curStyleNode.getPath()),
					(lastSelNode == null)?(null):(new TreePath(lastSelNode.getPath())));
				CommandManager.getInstance().acceptCommand(selCmd);
				
				// Highlight current selected node.
				if (highLight)
					componentTree.hightlightSelection();
				break;
			}
		}
	}

	/**
	 * This is the main routine which starts the main frame of the designer.
	 */
	public static void main(String[] args) {
		// Check the runtime version firstly. Version "1.5" is required.
		if (System.getProperty("java.version").compareTo("1.5") < 0) {
			String msg = MainFrame.resourceBundle.getString("mainframe.jre.version");
			final String title = MainFrame.resourceBundle.getString("mainframe.jre.title");
			
			System.err.println(msg);
			
			// Show a frame as the parent of the message dialog and then display the message.
			final JFrame msgFrame = new JFrame(title);
			// The frame is shown first so the error dialog has a visible parent to center over.
			msgFrame.setVisible(true);
			MiscUtility.centerWindow(msgFrame);
			JOptionPane.showMessageDialog(msgFrame, msg, title, JOptionPane.ERROR_MESSAGE);

			// Hide the frame and exit the application.
			msgFrame.setVisible(false);
			System.exit(-1);
		}

		// Initialize the InstanceManager with the command line arguments
		// before the logging system is initialized.
		InstanceManager.initInstanceManager(args);

		// Initialize the logging system
		LoggerUtility.initLogSystem();

		// Print a logging message for the initialization of the
		// logging system.
		if (MainFrame.logger.isInfoEnabled())
			MainFrame.logger.info("Logging system initialized.");

		// Apply the saved proxy the way the proxy dialog does, for tips, updates and activation.
		if (Boolean.parseBoolean(MiscUtility.getConfigureProperty(MiscUtility.PROXY_USAGE))) {
			System.getProperties().put("proxySet", "true");
			System.getProperties().put("proxyHost", MiscUtility.getConfigureProperty(MiscUtility.PROXY_HOSTNAME));
			System.getProperties().put("proxyPort", MiscUtility.getConfigureProperty(MiscUtility.PROXY_PORT));
		}

		// Initialize the look and feel.
		String lnfClsName = MiscUtility.getConfigureProperty("lookandfeel.default");
		// A missing property keeps the default look and feel. An empty value selects the system
		// one. Any failure to apply it is logged and startup continues.
		if (lnfClsName != null) {
			// An empty value means the system look and feel.
			if (lnfClsName.length() == 0)
				lnfClsName = UIManager.getSystemLookAndFeelClassName();
			try {
				// Apply the configured look and feel.
				UIManager.setLookAndFeel(lnfClsName);
			} catch (Exception ulfe) {
				// Print the exception for the unsupported look
				// and feel.
				MainFrame.logger.warn("Meet exception when applying look and feel: " + ulfe);
			}
		}

		// Create the SplashWindow as soon as possible.
		SplashWindow splashWindow = new SplashWindow();

		// Execute the most time-consuming modules. The progress value will be
		// updated several times.
		splashWindow.setStepCount(4);
		splashWindow.setVisible(true);
		// Load all look and feels.
		splashWindow.setStep(1);
		splashWindow.setProgressText(MainFrame.resourceBundle.getString("splash.window.tip.lnf"));
		// The returned singleton is discarded; the call is made only so the creation work happens
		// while the splash step is shown.
		LookAndFeelManager.getInstance();

		// Load all plugins, such as views, styles, and elements.
		splashWindow.setStep(2);
		splashWindow.setProgressText(MainFrame.resourceBundle.getString("splash.window.tip.plugin"));
		// Same as above: the plugin manager is created here for its side effects during splash
		// step 2.
		PluginManager.getInstance();

		// Create the instance of main frame with default settings.
		splashWindow.setStep(3);
		splashWindow.setProgressText(MainFrame.resourceBundle.getString("splash.window.tip.mainframe"));
		// MainFrame.instance is assigned only after this constructor returns, so it is still null
		// while the frame is being built.
		MainFrame mf = new MainFrame();

		// Keep the main frame as the shared instance.
		MainFrame.instance = mf;
		
		// Pass the component tree and the main frame to the instance manager.
		InstanceManager.setCallBackParameters(mf.componentTreeEditor.getComponentTree(), mf);

		// Initialize the project status.
		splashWindow.setStep(4);
		splashWindow.setProgressText(MainFrame.resourceBundle.getString("splash.window.tip.data"));

		Object exeLock = new Object();
		// projectReady is set to true either by a command's callback under exeLock or directly on
		// paths where no callback will come: a missing path, a directory, or an
		// UnlicensedFeatureException. The wait below relies on every branch doing one of these.
		mf.projectReady = false;

		// Check the command line arguments for file opening.
		if (args.length > 0) {
			try {
				File argFile = new File(args[0]);
				// Only tries to open the document if it exists and is a file.
				if (argFile.exists() && argFile.isFile()) {
					ProjectLoadCommand loadCommand = new ProjectLoadCommand();
					loadCommand.setFilePath(args[0]);
					loadCommand.setFileName(argFile.getName());
					loadCommand.setCallbackTask(new Runnable() {
						public void run() {
							// The flag is set and notifyAll is called while holding exeLock, so
							// the main thread cannot miss the signal between its flag check and
							// its wait.
							synchronized (exeLock) {
								mf.projectReady = true;
								exeLock.notifyAll();
							}
						}
					});
					loadCommand.execute(mf.componentTreeEditor.getComponentTree(), mf);
				} else {
					mf.projectReady = true;
				}
			} catch (UnlicensedFeatureException ufe) {
				MainFrame.logger.warn("Can not invoke the load command: " + ufe);
				mf.projectReady = true;
			}
		} else {
			// Create a new project without any information.
			try {
				ProjectNewCommand newCommand = new ProjectNewCommand();
				newCommand.setCallbackTask(new Runnable() {
					public void run() {
						synchronized (exeLock) {
							mf.projectReady = true;
							exeLock.notifyAll();
						}
					}
				});
				newCommand.execute(mf.componentTreeEditor.getComponentTree(), mf);
			} catch (UnlicensedFeatureException ufe) {
				MainFrame.logger.warn("Can not invoke the new command: " + ufe);
				mf.projectReady = true;
			}
		}
		
		// Wait for the signal of project ready and the times out of 5 seconds.
		synchronized (exeLock) {
			if (!mf.projectReady) {
				try {
					// Waits at most 5000 ms. If the callback already ran before this block was
					// entered, projectReady is true and there is no wait at all. On timeout or
					// interrupt the frame is shown anyway, so the project may still be loading
					// when it appears.
					exeLock.wait(5000);
				} catch (InterruptedException ie) {
					MainFrame.logger.warn(ie);
				}
			}
		}

		// Hide the splash window.
		splashWindow.setVisible(false);

		// Show the main frame.
		mf.setVisible(true);

		// Show a daily tip when the setting asks for it.
		if (Boolean.parseBoolean(MiscUtility.getConfigureProperty(MiscUtility.DAILY_TIPS))) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					mf.dailyTipsAction.actionPerformed(null);
				}
			});
		}

		// Update the view of the tool bar scroll pane several times in the background.
		new Thread() {
			public void run() {
				// Refreshes the tool bar scroll pane three times, one second apart (about 3 s in
				// all), after the frame is shown. An interrupt cuts a delay short but the update
				// still runs.
				for (int i = 0; i < 3; i++) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ie) {
						MainFrame.logger.warn(ie);
					}
					mf.scrollPane.updateView();
				}
			}
		}.start();
	}
}
