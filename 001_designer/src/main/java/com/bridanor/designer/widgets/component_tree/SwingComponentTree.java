/*
 * Shows the designer's folder and style nodes as a single-selection JTree and turns user gestures
 * into commands for the shared CommandManager. Selection changes, the structural popup items, the
 * Alt+Up, Alt+Down and Delete keys, and drag-and-drop all issue SelectNode, AddNode, CopyNode,
 * MoveNode or RemoveNode commands instead of editing the model directly. The last selected node
 * and path live in fields. The selection handler writes them, and drag, drop and outside code read
 * or replace them through the getters and setters. A right click waits on changeLock and
 * changeDone until the selection handler has finished, and only then shows the popup. The inner
 * renderer picks style icons from each style's diagnosed problems and folder icons from expansion
 * state, and draws a border on the current drop row.
 */
package com.bridanor.designer.widgets.component_tree;

import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.command.node_manage.AddNode;
import com.bridanor.designer.command.node_manage.CopyNode;
import com.bridanor.designer.command.node_manage.MoveNode;
import com.bridanor.designer.command.node_manage.RemoveNode;
import com.bridanor.designer.command.node_manage.SelectNode;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.collect.SynthCollection;
import com.bridanor.designer.synth.diagnose.DiagnoseResultListener;
import com.bridanor.designer.synth.diagnose.Problem;
import com.bridanor.designer.synth.diagnose.ProblemSet;
import com.bridanor.designer.synth.style.DefaultStyle;
import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;
import com.bridanor.designer.widgets.component_tree.model.FolderNode;
import com.bridanor.designer.widgets.component_tree.model.StyleNode;
import com.bridanor.designer.widgets.component_tree.model.SwingComponentTreeModel;
import com.bridanor.designer.widgets.copy_paste.CopyPasteManager;
import com.bridanor.designer.widgets.swing_hack.ProgressDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

public class SwingComponentTree extends JTree implements TreeSelectionListener, MouseListener, DragGestureListener, DropTargetListener, DragSourceListener, Autoscroll, DiagnoseResultListener {

	private static final long serialVersionUID = -2907346521776967059L;

	private static final Logger LOGGER = LoggerUtility.getLogger();

	/**
	 * Width in pixels of the band inside each visible edge where a drag triggers autoscroll, and
	 * also the step by which each autoscroll call moves the view.
	 */
	private static final int AUTOSCROLL_MARGIN = 25;

	/**
	 * Style-row icons that the renderer picks from the style's problem set type: no problem,
	 * warning or error.
	 */
	private static final Icon STYLE_ICON_OK = MiscUtility.getIcon("/images/StyleNormal24.png");
	private static final Icon STYLE_ICON_WARNING = MiscUtility.getIcon("/images/StyleWarning24.png");
	private static final Icon STYLE_ICON_ERROR = MiscUtility.getIcon("/images/StyleError24.png");
	private static final Icon FOLDER_ICON_CLOSE = MiscUtility.getIcon("/images/FolderClose24.png");
	private static final Icon FOLDER_ICON_OPEN = MiscUtility.getIcon("/images/FolderOpen24.png");
	
	/**
	 * Generic icons that the renderer shows in place of the warning or error style icon while
	 * hightlightSelection is flashing that style.
	 */
	private static final Icon ERROR_ICON = MiscUtility.getIcon("/images/Error24.png");
	private static final Icon WARN_ICON = MiscUtility.getIcon("/images/Warnning24.png");
	
	private static final Icon UP_ICON = MiscUtility.getIcon("/images/Up24.png");
	private static final Icon DOWN_ICON = MiscUtility.getIcon("/images/Down24.png");
	private static final Icon DELETE_ICON = MiscUtility.getIcon("/images/Delete24.png");
	private static final Icon DUPLICATE_ICON = MiscUtility.getIcon("/images/Duplicate24.png");
	private static final Icon NEWSTYLE_ICON = MiscUtility.getIcon("/images/NewStyle24.png");
	private static final Icon NEWFOLDER_ICON = MiscUtility.getIcon("/images/NewFolder24.png");
	private static final Icon EXPAND_ICON = MiscUtility.getIcon("/images/ExpandAll24.png");
	private static final Icon COLLAPSE_ICON = MiscUtility.getIcon("/images/CollapseAll24.png");
	
	//popup menu and it's items
	private JPopupMenu popupMenu;
	/**
	 * Kept as fields so mouseReleased can enable or disable each item for the node under the
	 * pointer before the popup is shown.
	 */
	private JMenuItem createFoldedrItem;
	private JMenuItem createStyleItem;
	private JMenuItem moveupItem;
	private JMenuItem movedownItem;
	private JMenuItem duplicateItem;
	private JMenuItem cutItem;
	private JMenuItem copyItem;
	private JMenuItem pasteItem;
	private JMenuItem deleteItem;
	private JMenuItem expandItem;
	private JMenuItem collapseItem;
	private MenuActionListener menuListener;
	
	/**
	 * Created and installed once in the constructor; scrollStyleToVisible reads the model through
	 * getModel rather than through this field.
	 */
	private final SwingComponentTreeModel treeModel;
	private AbstractNode rootNode; //the root node.
	/**
	 * Written by valueChanged and by the public setters, and read by drag, drop and
	 * hightlightSelection; setModel clears both this field and the path below.
	 */
	private AbstractNode lastSelectNode; //the selected node.
	private TreePath lastSelectPath; //the path to the selected node.

	private final DragSource dragSource; //DnD source.
	/**
	 * Captured on each source-side dragOver so the drop-side dragOver can change the cursor; it
	 * stays null until a drag started here has passed over a target.
	 */
	private DragSourceContext dragSrcCtx; //The drag source context.
	/**
	 * The renderer compares every row it paints against this value to decide on the drop border;
	 * -1 matches no row.
	 */
	private int dropHighlightedRow; //The row which shall highlight indicator drop target.
	/**
	 * A single Insets object that getAutoscrollInsets overwrites on every call instead of
	 * allocating a new one.
	 */
	private final Insets autoscrollInsets; //The insets for auto scroll.

	/**
	 * Owner of the ProgressDialog shown during selection changes; it stays null until
	 * setParentFrame is called.
	 */
	private Frame parentFrame;
	
	//change status.
	private Object changeLock = new Object();
	/**
	 * Handshake flag between valueChanged and the popup thread started by mouseReleased. It is
	 * true once the selection handler has finished, and changeLock is the monitor used to wait and
	 * notify on it.
	 */
	private boolean changeDone = false;

	private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();
	
	/**
	 * Localized labels that serve both as menu item text and as action commands;
	 * MenuActionListener and the key listener compare against these same strings.
	 */
	private static final String CMD_CREATE_FOLDER = BUNDLE.getString("component.tree.menu.createfolder");
	private static final String CMD_CREATE_STYLE = BUNDLE.getString("component.tree.menu.createstyle");// command define.
	private static final String CMD_DUPLICATE = BUNDLE.getString("component.tree.menu.duplicate");
	private static final String CMD_MOVE_UP = BUNDLE.getString("component.tree.menu.moveup");
	private static final String CMD_MOVE_DOWN = BUNDLE.getString("component.tree.menu.movedown");
	private static final String CMD_DELETE = BUNDLE.getString("component.tree.menu.delete");
	private static final String CMD_EXPAND_ALL = BUNDLE.getString("component.tree.menu.expand.all");
	private static final String CMD_COLLAPSE_ALL = BUNDLE.getString("component.tree.menu.collapse.all");
	
	/**
	 * Order matters here: the model comes first, then the menu listener ahead of the menu that
	 * uses it, then the mouse, selection, key and drag-and-drop wiring, and last the row height
	 * and renderer.
	 */
	public SwingComponentTree() {
		super();
		
		setFocusable(true);
		
		// This registration is needed for the tooltips that the renderer sets on style rows to
		// appear.
		ToolTipManager.sharedInstance().registerComponent(this);

		treeModel = new SwingComponentTreeModel(); //create tree model.
	
		// Goes through the overridden setModel, which records the model's root in rootNode and
		// clears the last selection.
		setModel(treeModel);

		// With single selection, lastSelectPath always names the one node that drag, drop and the
		// menu commands act on.
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setShowsRootHandles(true);

		// rootNode was set by the setModel call above whenever the model returns a root.
		if (rootNode != null) {
			expandAllNodes(rootNode);
		}
		
		// createContextMenu attaches menuListener to each item, so the listener must be created
		// first.
		menuListener = new MenuActionListener();
		createContextMenu(); //create popup context menu.

		addMouseListener(this);
		addTreeSelectionListener(this);
		
		// The keys reuse the menu listener with synthetic events that carry the same command
		// strings, so they behave like the matching popup items. The modifiers must equal ALT_MASK
		// exactly, so Alt+Shift+Up does nothing, and Delete fires only with no modifier held.
		addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent e) {
				if(e.getModifiers() == KeyEvent.ALT_MASK){
					if(e.getKeyCode() == KeyEvent.VK_UP){
						menuListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, CMD_MOVE_UP));
					}
					if(e.getKeyCode() == KeyEvent.VK_DOWN){
						menuListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, CMD_MOVE_DOWN));
					}
				}else if(e.getModifiers() == 0x00 && e.getKeyChar() == KeyEvent.VK_DELETE){
					menuListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, CMD_DELETE));
				}
			}
		});

		//enable drag components from this tree, inner move supported.
		dragSource = DragSource.getDefaultDragSource();
		// Drag gestures on this tree are reported to dragGestureRecognized, with copy or move
		// permitted. The DropTarget created below attaches itself to this component, so no field
		// needs to hold it.
		final DragGestureRecognizer dgr = dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);

		//make dragging style behave same as windows explorer.
		dgr.setSourceActions(dgr.getSourceActions() & ~4);

		//enable drag components to this tree, inner move supported.
		new DropTarget(this, this);

		// No row is highlighted until a drag passes over a valid target.
		dropHighlightedRow = -1;

		autoscrollInsets = new Insets(0, 0, 0, 0);

		//make rows high enough for the 24px icons.
		setRowHeight(24);
		// On every paint, the custom renderer reads getDropHighlightedRow and each style's problem
		// set.
		setCellRenderer(new SwingComponentTreeCellRenderer());
	}

	/**
	 * Walks every style node and scrolls to the first one whose style is the very same object as
	 * the argument; if none matches, nothing happens. Because the comparison is by identity, an
	 * equal but distinct style object is not found.
	 */
	public void scrollStyleToVisible(BaseStyle style) {
		SwingComponentTreeModel model = (SwingComponentTreeModel) getModel();
		StyleNode[] allStyleNodes = model.getAllStyleNodes();
		for (int i = 0; i < allStyleNodes.length; i++) {
			if (allStyleNodes[i].getStyle() == style) {
				scrollPathToVisible(new TreePath(allStyleNodes[i].getPath()));
				return;
			}
		}
	}

	public AbstractNode getRootNode() {
		return rootNode;
	}

	/**
	 * This method will return the drop highlight row.
	 * A drag process will highlight the row of the current drop target.
	 * 
	 * @return int The row of the drop target, -1 if none.
	 */
	public int getDropHighlightedRow() {
		return dropHighlightedRow;
	}

	/**
	 * Fills the shared popup with five groups separated by four lines: expand and collapse; create
	 * and duplicate; move up and down; cut, copy and paste; then delete. Items with their own
	 * command go through menuListener, while cut, copy and paste take their text and behavior from
	 * the shared CopyPasteManager actions.
	 */
	private final void createContextMenu(){
		popupMenu = new JPopupMenu();
	
		//expand
		expandItem = new JMenuItem(CMD_EXPAND_ALL);
		expandItem.setActionCommand(CMD_EXPAND_ALL);
		expandItem.setIcon(EXPAND_ICON);
		expandItem.addActionListener(menuListener);
		popupMenu.add(expandItem);
		
		collapseItem = new JMenuItem(CMD_COLLAPSE_ALL);
		collapseItem.setActionCommand(CMD_COLLAPSE_ALL);
		collapseItem.setIcon(COLLAPSE_ICON);
		collapseItem.addActionListener(menuListener);
		popupMenu.add(collapseItem);

		popupMenu.addSeparator();
		
		createFoldedrItem = new JMenuItem(CMD_CREATE_FOLDER);
		createFoldedrItem.setActionCommand(CMD_CREATE_FOLDER);
		createFoldedrItem.setIcon(NEWFOLDER_ICON);
		createFoldedrItem.addActionListener(menuListener);
		popupMenu.add(createFoldedrItem);

		createStyleItem = new JMenuItem(CMD_CREATE_STYLE);
		createStyleItem.setActionCommand(CMD_CREATE_STYLE);
		createStyleItem.setIcon(NEWSTYLE_ICON);
		createStyleItem.addActionListener(menuListener);
		popupMenu.add(createStyleItem);

		duplicateItem = new JMenuItem(CMD_DUPLICATE);
		duplicateItem.setActionCommand(CMD_DUPLICATE);
		duplicateItem.setIcon(DUPLICATE_ICON);
		duplicateItem.addActionListener(menuListener);
		popupMenu.add(duplicateItem);

		popupMenu.addSeparator();

		moveupItem = new JMenuItem(CMD_MOVE_UP);
		moveupItem.setActionCommand(CMD_MOVE_UP);
		moveupItem.setIcon(UP_ICON);
		moveupItem.addActionListener(menuListener);
		// The accelerator is displayed beside the item; the key listener in the constructor
		// handles the same keystroke.
		moveupItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.ALT_MASK));
		popupMenu.add(moveupItem);

		movedownItem = new JMenuItem(CMD_MOVE_DOWN);
		movedownItem.setActionCommand(CMD_MOVE_DOWN);
		movedownItem.setIcon(DOWN_ICON);
		movedownItem.addActionListener(menuListener);
		movedownItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.ALT_MASK));
		popupMenu.add(movedownItem);

		popupMenu.addSeparator();

		cutItem = new JMenuItem(CopyPasteManager.getInstance().getCutAction());
		popupMenu.add(cutItem);
		
		copyItem = new JMenuItem(CopyPasteManager.getInstance().getCopyAction());
		popupMenu.add(copyItem);
		
		pasteItem = new JMenuItem(CopyPasteManager.getInstance().getPasteAction());
		popupMenu.add(pasteItem);
		
		popupMenu.addSeparator();
		
		deleteItem = new JMenuItem(CMD_DELETE);
		deleteItem.setActionCommand(CMD_DELETE);
		deleteItem.setIcon(DELETE_ICON);
		deleteItem.addActionListener(menuListener);
		deleteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		popupMenu.add(deleteItem);
	}

	/**
	 * This method set the model to the tree.
	 * Thread safe.
	 * 
	 * @param model TreeModel
	 */
	public final void setModel(TreeModel model) {
		// Locks on the tree itself, the same monitor that valueChanged holds while issuing
		// SelectNode, so a model swap and a selection command cannot interleave. JTree's own
		// constructor also calls this method with its default model, which is not a
		// SwingComponentTreeModel, so rootNode stays null until the constructor installs
		// treeModel.
		synchronized(this) {
			if (model instanceof SwingComponentTreeModel) {
				// A model of any other type leaves rootNode at its previous value.
				rootNode = (AbstractNode) model.getRoot();
			}
			// The old selection refers to nodes of the previous model, so it is dropped.
			lastSelectNode = null;
			lastSelectPath = null;
			super.setModel(model);
		}
	}

	/**
	 * This method will return the backing <code>TreeModel</code>.
	 * Thread safe.
	 * 
	 * @return TreeModel
	 */
	public TreeModel getModel() {
		// Reads the model under the same lock that setModel uses.
		TreeModel model;
		synchronized(this){
			model = super.getModel();
		}

		return model;
	}

	/**
	 * This method will recursively expand all nodes of the backing model from 'node'.
	 * You can provide the parent node of the expecting expanded sub-tree so that a smaller sub-tree will be expanded and thus improve the performance.
	 * 
	 * @param node DefaultMutableTreeNode The parent node of the sub-tree to expand.
	 */
	public final void expandAllNodes(DefaultMutableTreeNode node) {
		// Expands each node before its children. JTree's expandPath has no effect on a leaf path,
		// so leaves are visited but left unchanged. Children that are not DefaultMutableTreeNode
		// are skipped together with their whole subtrees.
		expandPath(new TreePath(node.getPath()));
		int childCount = node.getChildCount();
		for(int i = 0; i < childCount; i++){
			TreeNode child = node.getChildAt(i);
			if(child instanceof DefaultMutableTreeNode){
				expandAllNodes((DefaultMutableTreeNode) child);
			}
		}
	}
	
	/**
	 * This method will recursively collapse all nodes of the backing model from 'node'.
	 * You can provide the parent node of the expecting collapsed sub-tree so that a smaller sub-tree will be collapsed and thus improve the performance.
	 * 
	 * @param node DefaultMutableTreeNode The parent node of the sub-tree to collapse.
	 */
	public final void collapseAllNodes(DefaultMutableTreeNode node) {
		// Collapses depth-first, children before the node itself. As a result, every nested folder
		// ends up collapsed rather than merely hidden under a collapsed ancestor, and reopening
		// the node shows its children closed.
		int childCount = node.getChildCount();
		for(int i = 0; i < childCount; i++){
			TreeNode child = node.getChildAt(i);
			if(child instanceof DefaultMutableTreeNode){
				collapseAllNodes((DefaultMutableTreeNode) child);
			}
		}
		collapsePath(new TreePath(node.getPath()));
	}
	
	/**
	 * This is the selection handler.
	 * 
	 * @param event TreeSelectionEvent
	 */
	public void valueChanged(final TreeSelectionEvent event) {
		// Handles every selection change, including those caused by commands. If the new lead path
		// is non-null and no command is running, a worker thread shows a progress dialog, then
		// records the node on the event thread and issues SelectNode with the new and old paths.
		// Otherwise the previous path and node are restored; this covers deselection and any
		// change made while a command is processing. Both routes end by setting changeDone and
		// notifying changeLock, which releases any popup waiting in mouseReleased.
		final TreePath oldSelectPath = (TreePath) lastSelectPath;
		
		// The assignment happens before the test, so the new path is already stored when the
		// worker starts; the else branch puts the old path back.
		if((lastSelectPath = event.getNewLeadSelectionPath()) != null && !CommandManager.getInstance().isProcessing()){
			new Thread() {
				public void run(){
					//start progress
					ProgressDialog dialog = new ProgressDialog(parentFrame);
					dialog.startProgress();

					try {
						// invokeAndWait keeps the worker blocked until the event thread has run
						// the command, so the dialog stays up for the command's whole duration and
						// changeDone is set only afterwards. lastSelectPath is read again at that
						// point and may differ from the path in the event.
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								if(lastSelectPath != null){
									lastSelectNode = (AbstractNode) lastSelectPath.getLastPathComponent();
									synchronized (SwingComponentTree.this) {
										CommandManager.getInstance().acceptCommand(new SelectNode(SwingComponentTree.this, lastSelectPath, oldSelectPath));
									}
								}
							}
						});
					} catch (Exception e) {
						// A failure is only logged; the dialog is still stopped and changeDone is
						// still set, so a popup waiting for it is released.
						LOGGER.warn(e);
					}
					
					//stop progress
					dialog.stopProgress();

					synchronized(changeLock){
						changeDone = true;
						changeLock.notifyAll();
					}
				}
			}.start();
		}else{
			// Derives the node from the restored path, or null when there was no previous path.
			lastSelectPath = oldSelectPath;
			lastSelectNode = (AbstractNode) (oldSelectPath == null ? null : oldSelectPath.getLastPathComponent());

			synchronized(changeLock){
				changeDone = true;
				changeLock.notifyAll();
			}
		}
	}
	
	/**
	 * This method will handle mouse released event.
	 * A right click (or an event without button) on a node will open a context menu.
	 * 
	 * @param e MouseEvent
	 */
	public void mouseReleased(final MouseEvent e) {
		// Right button or no button opens the menu for the row under the pointer; a release over
		// empty space does nothing. If that row is not yet selected, selecting it starts
		// valueChanged, whose worker may still be running. For that reason the popup is shown from
		// a separate thread only after changeDone turns true.
		if(e.getButton() == MouseEvent.BUTTON3 || e.getButton() == MouseEvent.NOBUTTON){
			final TreePath selectionPath = getPathForLocation(e.getX(), e.getY());
			if(selectionPath != null){
				// An already selected row fires no selection event, so the flag starts true and
				// the waiting thread passes at once; otherwise it starts false and valueChanged
				// sets it.
				changeDone = selectionPath.equals(selectionModel.getSelectionPath());
				if(!changeDone){
					selectionModel.setSelectionPath(selectionPath);
				}
				AbstractNode selectedNode = (AbstractNode) selectionPath.getLastPathComponent();
				
				final Rectangle nodeRect = getPathBounds(selectionPath);

				// Enablement follows the clicked node. Creation is allowed only on non-style
				// nodes, duplicate and delete never on the root, move up or down only when a
				// sibling exists on that side, and expand and collapse only on folders. Example:
				// the first of three children gets move up disabled and move down enabled.
				createFoldedrItem.setEnabled(!(selectedNode instanceof StyleNode));
				createStyleItem.setEnabled(!(selectedNode instanceof StyleNode));
				duplicateItem.setEnabled(selectedNode != rootNode);
				moveupItem.setEnabled(selectedNode.getPreviousSibling() != null);
				movedownItem.setEnabled(selectedNode.getNextSibling() != null);
				deleteItem.setEnabled(selectedNode != rootNode);
				expandItem.setEnabled(selectedNode instanceof FolderNode);
				collapseItem.setEnabled(selectedNode instanceof FolderNode);
				
				// The wait happens off the event thread because valueChanged's worker needs the
				// event thread for invokeAndWait; waiting on the event thread would block that
				// worker forever. An interrupt is logged and the loop keeps waiting.
				new Thread(){
					public void run(){
						//wait until valueChanged()
						synchronized(changeLock){
							while(!changeDone){
								try {
									changeLock.wait();
								} catch (InterruptedException e) {
									LOGGER.warn(e);
								}
							}
						}
						//ensure following codes are executed in UI thread, because following operations may refresh UI directly.
						SwingUtilities.invokeLater(new Runnable(){
							public void run(){
								// The popup opens at the click's x position, just below the
								// clicked row's bounds, so it does not cover the row.
								popupMenu.show(SwingComponentTree.this, e.getPoint().x, nodeRect.y + nodeRect.height);
							}
						});
					}
				}.start();
			}
		}
	}

	public void mousePressed(MouseEvent event) {
		;
	}
	
	public void mouseClicked(MouseEvent event) {
		;
	}
	
	public void mouseEntered(MouseEvent event) {
		;
	}
	
	public void mouseExited(MouseEvent event) {
		;
	}
	
	// ****** [DragGestureListener Support] ******
	/**
	 * Start a drag 'n drop session for dragging the selected <code>AbstractNode</code> instance.
	 * 
	 * @param dge DragGestureEvent
	 */
	public void dragGestureRecognized(final DragGestureEvent dge) {
		// The field is copied once, so the null check and the transfer use the same node even if
		// the selection changes meanwhile; the node itself is the Transferable.
		final AbstractNode lastSelectNode = this.lastSelectNode;
		if(lastSelectNode != null){
			// Determine the actual drag action
			final Transferable trf = lastSelectNode; //protection by this reference.
			Cursor startCursor = DragSource.DefaultCopyNoDrop;
			// The drag starts with a no-drop cursor because no target has been tested yet;
			// dragOver switches the cursor once one has.
			if (dge.getDragAction() == DnDConstants.ACTION_MOVE) {
				startCursor = DragSource.DefaultMoveNoDrop;
			}
			dragSource.startDrag(dge, startCursor, trf, this);
		}
	}

	// ****** [DropTargetListener Support] ******
	public void dragEnter(DropTargetDragEvent dtde) {}

	/**
	 * Highlights the row under the cursor and accepts the drag if it is a valid drop target.
	 * 
	 * @param dtde DropTargetDragEvent
	 */
	public void dragOver(DropTargetDragEvent dtde) {
		// Called on each drop-side movement. It tests the row under the pointer against the
		// dragged path, treating only ACTION_COPY as a copy, then sets or clears the highlighted
		// row and accepts or rejects the drag. The repaint at the end lets the renderer draw or
		// remove the drop border.
		final Point pnt = dtde.getLocation();
		final TreePath tp = getPathForLocation(pnt.x, pnt.y);
		final int action = dtde.getDropAction();
		// The current selection serves as the dragged path, since dragGestureRecognized starts
		// drags only from lastSelectNode.
		boolean canDrop = testDropTarget(tp, lastSelectPath, (action == DnDConstants.ACTION_COPY));
		
		if (canDrop) {
			dropHighlightedRow = getRowForLocation(pnt.x, pnt.y);
			dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
		} else {
			dropHighlightedRow = -1;
			dtde.rejectDrag();
		}
		
		// Cursor feedback for drop operation.
		if (dragSrcCtx != null) {
			// Cursor feedback needs dragSrcCtx, which only the source-side dragOver sets; for any
			// other action the current cursor is kept.
			if (action == DnDConstants.ACTION_MOVE) {
				if (canDrop) {
					dragSrcCtx.setCursor(DragSource.DefaultMoveDrop);
				} else {
					dragSrcCtx.setCursor(DragSource.DefaultMoveNoDrop);
				}
			} else if (action == DnDConstants.ACTION_COPY) {
				if (canDrop) {
					dragSrcCtx.setCursor(DragSource.DefaultCopyDrop);
				} else {
					dragSrcCtx.setCursor(DragSource.DefaultCopyNoDrop);
				}
			}
		}
		
		// Refresh
		repaint();
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
		;
	}

	public void dragExit(DropTargetEvent dte) {
		;
	}

	/**
	 * This will drop the dragged <code>AbstractNode</code> instance.
	 * 
	 * @param dtde DropTargetDropEvent
	 */
	public void drop(DropTargetDropEvent dtde) {
		// Accepts only transfers that offer the style node flavor. testDropTarget runs again
		// because the pointer may have moved since the last dragOver. A copy issues CopyNode into
		// the target folder, and any other action issues MoveNode from the dragged node's current
		// parent. An IllegalStateException raised while issuing the command or accepting the drop
		// rejects it without calling dropComplete.
		final Transferable trfbl = dtde.getTransferable();
		final boolean doCopy = (dtde.getDropAction() == DnDConstants.ACTION_COPY);

		if (trfbl.isDataFlavorSupported(AbstractNode.INFO_SYNTH_STYLE)) {
			final Point pnt = dtde.getLocation();
			final TreePath tp = getPathForLocation(pnt.x, pnt.y);
			if (!testDropTarget(tp, lastSelectPath, doCopy)) {
				dtde.rejectDrop();
				LOGGER.error("drop rejected");
				return;
			}

			// The highlight is cleared before the command runs, so the next repaint draws no drop
			// border.
			dropHighlightedRow = -1;

			final AbstractNode parent = (AbstractNode) tp.getLastPathComponent();
			// The old parent is read from lastSelectNode, the same node the drag started from.
			final AbstractNode oldParent = (AbstractNode) lastSelectNode.getParent();
			
			try {
				if (doCopy) { //copy
					CopyNode copyNode = new CopyNode(SwingComponentTree.this, parent, lastSelectNode);
					CommandManager.getInstance().acceptCommand(copyNode);
					dtde.acceptDrop(DnDConstants.ACTION_COPY);
				} else { //move
					CommandManager.getInstance().acceptCommand(new MoveNode(SwingComponentTree.this, parent, oldParent, lastSelectNode));
					dtde.acceptDrop(DnDConstants.ACTION_MOVE);
				}
	
	
			} catch (IllegalStateException ex) {
				dtde.rejectDrop();
				return;
			}

			// Tells the drag source the transfer succeeded; this is reached only after acceptDrop.
			dtde.getDropTargetContext().dropComplete(true);
		} else {
			dtde.rejectDrop();
		}
	}

	// ****** [DragSourceListener Support] ******
	public void dragEnter(DragSourceDragEvent dsde) {}
	
	/**
	 * Provide drag cursor feedback.
	 * 
	 * @param dsde DragSourceDragEvent
	 */
	public void dragOver(DragSourceDragEvent dsde) {
		// Source-side counterpart of dragOver: it records the drag context for the drop-side
		// handler and sets a drop cursor that matches the current action.
		final int action = dsde.getDropAction();
		
		dragSrcCtx = dsde.getDragSourceContext();
		
		// Cursor feedback for drop operation.
		if (action == DnDConstants.ACTION_MOVE) {
			dragSrcCtx.setCursor(DragSource.DefaultMoveDrop);
		} else if (action == DnDConstants.ACTION_COPY) {
			dragSrcCtx.setCursor(DragSource.DefaultCopyDrop);
		}
	}
	
	public void dropActionChanged(DragSourceDragEvent dsde) {}
	
	public void dragExit(DragSourceEvent dse) {}
	
	public void dragDropEnd(DragSourceDropEvent dsde) {}
	
	/**
	 * This will test for valid a drop target.
	 * 
	 * @param destPath TreePath The target tree path.
	 * @param sourcePath TreePath The drag source tree path.
	 * @param doCopy boolean Specify the drop action is 'copy' or 'move'.
	 * @return boolean <code>true</code> if valid drop target, else <code>false</code>.
	 */
	private boolean testDropTarget(TreePath destPath, TreePath sourcePath, boolean doCopy) {
		// Checks run in order, and the first failure rejects the target: no dragged path; no row
		// under the pointer; a target that cannot hold children; the dragged node itself; any node
		// inside the dragged subtree; and, for moves only, the dragged node's own parent. Example:
		// dragging /root/A/s1 onto /root/A is accepted as a copy but rejected as a move, while
		// dragging onto /root/B is accepted either way. A root source path is caught by the
		// equality or descendant check, so getParentPath is never reached with a null parent.
		if(sourcePath == null){
			return false;
		}
		
		// Check if destPath destPath is valid.
		if (destPath == null) {
			return false;
		}

		// Check if destPath is a directory.
		if (!((AbstractNode) destPath.getLastPathComponent()).getAllowsChildren()) {
			return false;
		}

		// Check destPath is not same as sourcePath.(include tail style nodes)
		if (destPath.equals(sourcePath)) {
			return false;
		}
		
		//Sub-node is not suitable to be drop target.(include tail style nodes)
		if (sourcePath.isDescendant(destPath)) {
			return false;
		}

		// Check if destPath is not sourcePath's parent.
		if (sourcePath.getParentPath().equals(destPath)) {
			// A copy may target the dragged node's own parent; a move there is rejected.
			if (doCopy) {
				//Allow copy node to the same destination parent.
			} else {
				return false;
			}
		}

		return true;
	}

	// ****** [Autoscroll Support] ******
	/**
	 * This will return autoscoll insets.
	 * 
	 * @return Insets
	 */
	public Insets getAutoscrollInsets() {
		// The insets are measured from the component's full bounds, so each side adds the hidden
		// part beyond the visible rectangle to the margin. Example: size 500x1000 with a visible
		// rectangle at x 0, y 200, width 500, height 300 gives top 225, left 25, bottom 525 and
		// right 25. That is a 25-pixel band inside each visible edge.
		final Dimension viewSize = getSize();
		final Rectangle rectView = getVisibleRect();
		autoscrollInsets.top = rectView.y + AUTOSCROLL_MARGIN;
		autoscrollInsets.left = rectView.x + AUTOSCROLL_MARGIN;
		autoscrollInsets.bottom = viewSize.height - (rectView.y + rectView.height) + AUTOSCROLL_MARGIN;
		autoscrollInsets.right = viewSize.width - (rectView.x + rectView.width) + AUTOSCROLL_MARGIN;
		return autoscrollInsets;
	}

	/**
	 * This will scroll view if necessary.
	 * 
	 * @param location Point The view location.
	 */
	public void autoscroll(final Point location) {
		// Moves the visible rectangle by AUTOSCROLL_MARGIN toward each edge the pointer is within
		// the margin of, but only when more content lies on that side. Example: with visible y
		// 200, height 300 and pointer y 210, the distance 10 is within 25 and y is above 0. The
		// rectangle therefore shifts to y 175 and the view scrolls up 25 pixels.
		int topMargin = 0;
		int leftMargin = 0;
		int bottomMargin = 0;
		int rightMargin = 0;
		
		final Dimension viewSize = getSize();
		final Rectangle rectView = getVisibleRect();
		final int bottom = rectView.y + rectView.height;
		final int right = rectView.x + rectView.width;
		
		if (location.y - rectView.y <= AUTOSCROLL_MARGIN && rectView.y > 0) {
			topMargin = AUTOSCROLL_MARGIN;
		}
		if (location.x - rectView.x <= AUTOSCROLL_MARGIN && rectView.x > 0) {
			leftMargin = AUTOSCROLL_MARGIN;
		}
		if (bottom - location.y <= AUTOSCROLL_MARGIN && bottom < viewSize.height) {
			bottomMargin = AUTOSCROLL_MARGIN;
		}
		if (right - location.x <= AUTOSCROLL_MARGIN && right < viewSize.width) {
			rightMargin = AUTOSCROLL_MARGIN;
		}
		// Opposite margins cancel, so a view small enough to trigger both edges of one axis does
		// not move on that axis.
		rectView.x += rightMargin - leftMargin;
		rectView.y += bottomMargin - topMargin;
		scrollRectToVisible(rectView);
	}

	/**
	 * Refresh the node editor panel.
	 * 
	 */
	public void refreshNodeEditor(TreePath path) {
		// Builds a synthetic event that reports the parent path as the changed path and uses path
		// as both the old and the new lead. It hands this event only to the first registered
		// NodeEditorProxy; listeners of other types are skipped, and no SelectNode command is
		// issued.
		TreeSelectionEvent event = new TreeSelectionEvent(this, path.getParentPath(), true,
				 								path, path);
		TreeSelectionListener[] treeSelectionListeners = listenerList.getListeners(TreeSelectionListener.class);
		
		for (int i = 0; i < treeSelectionListeners.length; ++i) {
			if (treeSelectionListeners[i] instanceof NodeEditorProxy) {
				treeSelectionListeners[i].valueChanged(event);
				break;
			}
		}
	}
	
	/**
	 * This method will return the last selected node. 
	 * 
	 * @return AbstractNode
	 */
	public AbstractNode getLastSelectNode() {
		return lastSelectNode;
	}
	
	/**
	 * This method will return the path of last selected node.
	 * 
	 * @return TreePath
	 */
	public TreePath getLastSelectPath() {
		return lastSelectPath;
	}

	/**
	 * Lets other code replace the remembered selection without firing a selection event or issuing
	 * a SelectNode command.
	 */
	public void setLastSelectPath(TreePath lastSelectPath) {
		this.lastSelectPath = lastSelectPath;
	}

	public void setLastSelectNode(AbstractNode lastSelectNode) {
		this.lastSelectNode = lastSelectNode;
	}

	/**
	 * The diagnose result handler,
	 * The method simply redraw the tree.
	 * 
	 * @param problemSet ProblemSet
	 */
	public void processDiagnoseResult(ProblemSet problemSet) {
		// The repaint is posted to the event thread; the renderer rereads each style's problem set
		// on paint, so no result data is kept here.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				repaint();
			}
		});
	}

	/**
	 * Flashes the selected node's style from a background thread, three cycles of 500 ms with
	 * highlightStyle set and 500 ms cleared, about three seconds in all. While set, every style
	 * row whose style is that object shows the generic error or warning icon. A problem-free style
	 * shows the plain default icon instead of its OK icon.
	 */
	public void hightlightSelection() {
		new Thread(){
			public void run() {
				TreeCellRenderer renderer = getCellRenderer();
				if(renderer instanceof SwingComponentTreeCellRenderer){
					SwingComponentTreeCellRenderer cellRenderer = (SwingComponentTreeCellRenderer) renderer;
					AbstractNode lastSelectNode = getLastSelectNode();
					BaseStyle style = lastSelectNode == null ? null : lastSelectNode.getStyle();
					for(int i = 0; i < 3; i++){
						cellRenderer.highlightStyle = style;
						repaint();
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							LOGGER.warn(e);
						}
						cellRenderer.highlightStyle = null;
						repaint();
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							LOGGER.warn(e);
						}
					}
				}
			}
		}.start();
	}

	public void setParentFrame(Frame parentFrame) {
		this.parentFrame = parentFrame;
	}

	/**
	 * Runs one menu command against the tree's current selection path, not against lastSelectNode.
	 * Each command is a separate if on its localized string. Structural changes go through
	 * CommandManager, and invalid cases are only logged.
	 */
	class MenuActionListener implements ActionListener {
		public void actionPerformed(final ActionEvent e){
			String actionCmd = e.getActionCommand();
			TreePath selPath = SwingComponentTree.this.getSelectionPath();
			AbstractNode selectNode = selPath == null ? null : (AbstractNode) selPath.getLastPathComponent();
			AbstractNode selectParentNode = selectNode == null ? null : (AbstractNode) selectNode.getParent();

			if(actionCmd.equals(CMD_CREATE_FOLDER)){
				if(selectNode instanceof FolderNode){
					String folderText = BUNDLE.getString("component.tree.newfolder");
					FolderNode addFolder = new FolderNode(folderText);
					CommandManager.getInstance().acceptCommand(new AddNode(SwingComponentTree.this, selectNode, addFolder));
				}else{
					LOGGER.error("Can not create folder node under non-folder or null node.");
				}
			}

			if(actionCmd.equals(CMD_CREATE_STYLE)){
				if(selectNode instanceof FolderNode){
					String baseText = BUNDLE.getString("component.tree.newstyle");
					String newName = baseText;
					// Finds the first free style id by trying the base text, then the base with 2,
					// 3 and so on appended. Example: if base and base2 are both taken, the loop
					// checks base, base2 and base3 and stops at base3.
					for(int i = 1, unique = 0; unique == 0; i++){
						if(SynthCollection.getInstance().getStylesById(newName).size() == 0){
							unique = 1;
						}else{
							newName = baseText + (i + 1);
						}
					}
					DefaultStyle newStyle = new DefaultStyle(newName);
					StyleNode newStyleNode = new StyleNode(newStyle);
					CommandManager.getInstance().acceptCommand(new AddNode(SwingComponentTree.this, selectNode, newStyleNode));
				}else{
					LOGGER.error("Can not create style node under non-folder or null node.");
				}
			}

			if(actionCmd.equals(CMD_DUPLICATE)){
				// Duplicate copies the node into its own parent, the same CopyNode that a
				// same-parent drag copy issues.
				if(selectNode != null && selectNode != rootNode){
					CopyNode copyNode = new CopyNode(SwingComponentTree.this, selectParentNode, selectNode);
					CommandManager.getInstance().acceptCommand(copyNode);
					if(LOGGER.isDebugEnabled()){
						LOGGER.debug("Node '" + selectNode + "' duplicated.");
					}
				}else{
					LOGGER.error("Can not duplicate null node or root node.");
				}
			}
			
			if(actionCmd.equals(CMD_MOVE_UP)){
				if(selectNode != null && selectNode != rootNode){
					AbstractNode pre = (AbstractNode) selectNode.getPreviousSibling();
					if(pre != null){
						// Passes the parent's index of the previous sibling as the target
						// position. Example: a node at index 3 is given index 2; move down below
						// passes the next sibling's index, 4.
						CommandManager.getInstance().acceptCommand(new MoveNode(SwingComponentTree.this, selectParentNode, selectParentNode, selectNode, selectParentNode.getIndex(pre)));
					}else{
						LOGGER.error("Can not move up since no previous sibling node.");
					}
				}else{
					LOGGER.error("Can not move up since no non-root node is selected.");
				}
			}
			
			if(actionCmd.equals(CMD_MOVE_DOWN)){
				if(selectNode != null && selectNode != rootNode){
					AbstractNode next = (AbstractNode) selectNode.getNextSibling();
					if(next != null){
						CommandManager.getInstance().acceptCommand(new MoveNode(SwingComponentTree.this, selectParentNode, selectParentNode, selectNode, selectParentNode.getIndex(next)));
					}else{
						LOGGER.error("Can not move down since no next sibling node.");
					}
				}else{
					LOGGER.error("Can not move down since no non-root node is selected.");
				}
			}
			
			if(actionCmd.equals(CMD_DELETE)){
				if(selectNode != null && selectNode != rootNode){
					// The root and an empty selection are refused here as well as through the
					// disabled item, because the Delete key reaches this code without the menu.
					CommandManager.getInstance().acceptCommand(new RemoveNode(SwingComponentTree.this, selectParentNode, selectNode));
				}else{
					LOGGER.error("Can not delete null node or root node.");
				}
			}
			
			if(actionCmd.equals(CMD_EXPAND_ALL)){
				if(selectNode != null){
					// Expand and collapse change only the view, so they act directly instead of
					// going through a command.
					expandAllNodes(selectNode);
				}
			}
			
			if(actionCmd.equals(CMD_COLLAPSE_ALL)){
				if(selectNode != null){
					collapseAllNodes(selectNode);
				}
			}
		}
	}
	
	/**
	 * Paints each row with a freshly created DefaultTreeCellRenderer, then overrides its icon,
	 * tooltip and border.
	 */
	private static class SwingComponentTreeCellRenderer extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = 1L;

		/** The lined border to highlight selected drop target. */
		private final Border highlightFrame = new LineBorder(Color.GRAY);

		/** The empty border for usual frame. */
		private final Border noFrame = BorderFactory.createEmptyBorder();

		/**
		 * The style currently being flashed; hightlightSelection's thread writes it, and every
		 * paint reads it.
		 */
		private BaseStyle highlightStyle = null;

		public SwingComponentTreeCellRenderer() {
			super();
		}

		/**
		 * This will set icon and other predefined items for this node renderer.
		 * 
		 * @param tree JTree
		 * @param value Object
		 * @param selected boolean
		 * @param expanded boolean
		 * @param leaf boolean
		 * @param row int
		 * @param hasFocus boolean
		 * @return Component
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			//recreate render.
			DefaultTreeCellRenderer r = (DefaultTreeCellRenderer) new DefaultTreeCellRenderer().getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			// Because a new renderer is made for each call, the icon, tooltip and border set for
			// one row never carry over to the next. value is cast to AbstractNode, so every node
			// in the model must be one.
			BaseStyle style = ((AbstractNode) value).getStyle();
			if(value instanceof StyleNode){
				ProblemSet problemSet = style.getProblemSet();
				
				// While flashing, error and warning styles get the generic error or warning icon;
				// a problem-free style gets no icon here and keeps the fresh renderer's default
				// one.
				if(style == highlightStyle){
					if(problemSet.getType() == Problem.ProblemType.ERROR){
						r.setIcon(SwingComponentTree.ERROR_ICON);
					}else if(problemSet.getType() == Problem.ProblemType.WARNING){
						r.setIcon(SwingComponentTree.WARN_ICON);
					}
				}else{
					// In the normal case, each problem type maps to its own style icon.
					switch(problemSet.getType()){
						case NONE:
							r.setIcon(SwingComponentTree.STYLE_ICON_OK);
							break;
						case WARNING:
							r.setIcon(SwingComponentTree.STYLE_ICON_WARNING);
							break;
						case ERROR:
							r.setIcon(SwingComponentTree.STYLE_ICON_ERROR);
							break;
					}
				}
				
				// A tooltip is set only for a non-blank problem description, so problem-free
				// styles show none.
				String str = problemSet.toString();
				if(str != null && str.trim().length() != 0){
					r.setToolTipText(str);
				}
			}else if(value instanceof FolderNode){
				FolderNode fn = (FolderNode) value;
				// The folder icon reflects whether the folder's path is expanded in the tree right
				// now.
				if(tree.isExpanded(new TreePath(fn.getPath()))){
					r.setIcon(SwingComponentTree.FOLDER_ICON_OPEN);
				}else{
					r.setIcon(SwingComponentTree.FOLDER_ICON_CLOSE);
				}
			}
	
			// Set graphics for drop target.
			if (row == ((SwingComponentTree) tree).getDropHighlightedRow()) {
				// The cast requires that this renderer is used only by a SwingComponentTree. The
				// border marks the row that dragOver recorded.
				r.setBorder(highlightFrame);
			} else {
				r.setBorder(noFrame);
			}
	
			return r;
		}
	}
}
