/*
 * Builds an internal frame that shows a SwingComponentTree in a scroll pane, with a
 * NodeEditorProxy below it. The proxy listens to tree selection, so the editor panel follows the
 * selected node. Diagnosis and the style list are taken from the tree's SwingComponentTreeModel,
 * and each diagnose result refreshes the title and is passed on to the tree. Copy, cut and paste
 * act on the selected node. Each builds a CompositeCommand whose execute task rewrites the shared
 * CopyPasteManager cache and whose undo task puts back the cache captured when the command was
 * built, then hands it to the CommandManager.
 */
package com.bridanor.designer.widgets.component_tree;

import com.bridanor.designer.command.AbstractCommand;
import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.command.CompositeCommand;
import com.bridanor.designer.command.node_manage.AddNode;
import com.bridanor.designer.command.node_manage.CopyNode;
import com.bridanor.designer.command.node_manage.RemoveNode;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.collect.SynthCollection;
import com.bridanor.designer.synth.collect.SynthStyleProvider;
import com.bridanor.designer.synth.diagnose.Diagnosable;
import com.bridanor.designer.synth.diagnose.DiagnoseResultListener;
import com.bridanor.designer.synth.diagnose.ProblemSet;
import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;
import com.bridanor.designer.widgets.component_tree.model.FolderNode;
import com.bridanor.designer.widgets.component_tree.model.StyleNode;
import com.bridanor.designer.widgets.component_tree.model.SwingComponentTreeModel;
import com.bridanor.designer.widgets.copy_paste.CopyPasteManager;
import com.bridanor.designer.widgets.copy_paste.CopySource;
import com.bridanor.designer.widgets.copy_paste.PasteTarget;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.regex.Matcher;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * <code>ComponentTreeEditor</code> edit style tree composed by styles of those
 * UI components. This is the main frame of the feature.
 */
public class ComponentTreeEditor extends JInternalFrame implements
        Diagnosable, DiagnoseResultListener, SynthStyleProvider, CopySource, PasteTarget {

    /** The serial no. */
    private static final long serialVersionUID = 7659304082572119908L;

    /** The resource bundle. */
    private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

    /** The <code>Logger</code> to log message all kinds of message in the program. */
    private static final Logger LOGGER = LoggerUtility.getLogger();

    /** The icon for the internal frame representing style tree. */
    private static final Icon STYLE_TREE_ICON = MiscUtility.getIcon("/images/StyleTree16.png");

    /** The swing component tree. */
    private final SwingComponentTree componentTree;

    /** The node editors for nodes on the swing component tree. */
    private final NodeEditorProxy nodeEditor;

    /** The parent frame. */
    private Frame parentFrame;

    /**
     * The constructor.
     */
    public ComponentTreeEditor() {
        setFrameIcon(STYLE_TREE_ICON);

        // The count comes from the SynthCollection style collection, not from the tree, and it is
        // recomputed only here and on each diagnose result.
        updateTitle();

        setLayout(new BorderLayout());

        componentTree = new SwingComponentTree();

        // The proxy gets the tree so its editors can build commands against it, as
        // FolderNodeEditor does with UpdateNode.
        nodeEditor = new NodeEditorProxy(componentTree);

        add(nodeEditor, BorderLayout.SOUTH);

        // Without this listener the panel would stay on the proxy's initial null editor whatever
        // the user selects.
        componentTree.addTreeSelectionListener(nodeEditor);

        add(new JScrollPane(componentTree), BorderLayout.CENTER);

        // Sizes the frame from its children's preferred sizes, including the proxy's fixed 290 by
        // 360 preferred size.
        pack();

        // Registration comes after the widgets are built, so componentTree is already assigned
        // when the copy and paste callbacks run.
        CopyPasteManager.getInstance().registerCopySource(this);
        CopyPasteManager.getInstance().registerPasteTarget(this);
    }

    /**
     * Get current <code>SwingComponentTreeModel</code>.
     * 
     * @return the current assigned <code>SwingComponentTreeModel</code>.
     */
    public SwingComponentTreeModel getComponentTreeModel() {
        // The cast requires the tree's model to be a SwingComponentTreeModel; any other model type
        // throws ClassCastException here and in every method that delegates through it.
        return (SwingComponentTreeModel) componentTree.getModel();
    }

    /**
     * Get current <code>SwingComponentTree</code>.
     * 
     * @return the <code>SwingComponentTree</code> assinged to current editor.
     */
    public SwingComponentTree getComponentTree() {
        return componentTree;
    }

    /**
     * @see {@link SwingComponentTreeModel#diagnose()}
     */
    @Override
    public ProblemSet diagnose() {
        return getComponentTreeModel().diagnose();
    }

    /**
     * @see {@link SwingComponentTreeModel#getProblemSet()}
     */
    @Override
    public ProblemSet getProblemSet() {
        return getComponentTreeModel().getProblemSet();
    }

    /**
     * @see {@link SwingComponentTree#processDiagnoseResult(ProblemSet)}
     */
    @Override
    public void processDiagnoseResult(ProblemSet problems) {
        // The title is refreshed before the tree handles the problems.
        updateTitle();
        componentTree.processDiagnoseResult(problems);
    }

    /**
     * Update the title of the internal frame with the collection size.
     */
    private final void updateTitle() {
        String count = String.valueOf(SynthCollection.getInstance()
                .getStyleCollection().size());
        // replaceFirst treats the key as a regular expression and replaces only its first match.
        // The count is plain digits, so it needs no quoting; with 12 styles, the first 'number' in
        // the bundle text becomes 12.
        setTitle(BUNDLE.getString("component.tree.title").replaceFirst("'number'", count));
    }

    /**
     * @see SynthStyleProvider#getSynthStyles()
     */
    @Override
    public BaseStyle[] getSynthStyles() {
        // The result has one entry per style node, in the order getAllStyleNodes returns them. An
        // empty model gives an empty array.
        StyleNode[] allStyleNodes = ((SwingComponentTreeModel) componentTree.getModel()).getAllStyleNodes();
        BaseStyle[] styles = new BaseStyle[allStyleNodes.length];
        for (int i = 0; i < styles.length; i++) {
            styles[i] = allStyleNodes[i].getStyle();
        }
        return styles;
    }

    /**
     * Set parent frame.
     * 
     * @param parentFrame
     *            the parent frame.
     */
    public void setParentFrame(Frame parentFrame) {
        this.parentFrame = parentFrame;
        // Forwarded so the tree and this frame hold the same parent frame.
        this.componentTree.setParentFrame(parentFrame);
    }

    /**
     * Get parent frame.
     * 
     * @return the parent frame.
     */
    public Frame getParentFrame() {
        return parentFrame;
    }

	/**
	 * @see com.bridanor.designer.widgets.copy_paste.CopySource#canCopy()
	 */
	@Override
	public boolean canCopy() {
        TreePath selPath = componentTree.getSelectionPath();
        if (selPath != null) {
            Object node = selPath.getLastPathComponent();
            // The root is excluded even though it is an AbstractNode, and no selection gives
            // false.
            if (node != componentTree.getRootNode() && node instanceof AbstractNode) {
                return true;
            }
        }
        
		return false;
	}

	/**
	 * @see com.bridanor.designer.widgets.copy_paste.CopySource#canCut()
	 */
	@Override
	public boolean canCut() {
		// Cut is allowed in exactly the cases where copy is.
		return canCopy();
	}

	/**
	 * @see com.bridanor.designer.widgets.copy_paste.CopySource#doCopy()
	 */
	@Override
	public void doCopy() {
        TreePath selPath = componentTree.getSelectionPath();
        if (selPath != null) {
            Object selObj = selPath.getLastPathComponent();
            if (selObj instanceof AbstractNode) {
                final AbstractNode selNode = (AbstractNode) selObj;
                
                // The node is cloned once, when doCopy runs, and that same clone is what the
                // execute task puts in the cache on each execution.
                final AbstractNode newNode = CopyNode.cloneNode(selNode);
                // quoteReplacement keeps any dollar sign or backslash in the node's text literal.
                // A name like a$1 would otherwise be read as a group reference and throw.
                String description = BUNDLE.getString("component.tree.menu.copy.description").
                        replaceFirst("object", Matcher.quoteReplacement(selNode.toString()));
                // The command has no sub-commands, so its whole effect is the execute and undo
                // tasks below.
                CompositeCommand cmd = new CompositeCommand(new AbstractCommand[0], null, description);
                // The backup is taken before the command is executed, so undo restores the cache
                // as it was before this copy.
                final Object[] cacheDataBk = CopyPasteManager.getInstance().getCacheData();
                cmd.setExecuteTask(new Runnable() {
                    
                    @Override
                    public void run() {
                        CopyPasteManager.getInstance().setCacheData(new Object[]{newNode});
                    }
                });
                cmd.setUndoTask(new Runnable() {
                    
                    @Override
                    public void run() {
                        CopyPasteManager.getInstance().setCacheData(cacheDataBk);
                    }
                });
                
                // The cache is only changed through the command's tasks, which keeps copy undoable
                // like tree edits.
                CommandManager.getInstance().acceptCommand(cmd);
            }
        }
	}

	/**
	 * @see com.bridanor.designer.widgets.copy_paste.CopySource#doCut()
	 */
	@Override
	public void doCut() {
        TreePath selPath = componentTree.getSelectionPath();
        if (selPath != null) {
            Object selObj = selPath.getLastPathComponent();
            if (selObj instanceof AbstractNode) {
                final AbstractNode selNode = (AbstractNode) selObj;
                RemoveNode[] cmds = new RemoveNode[1];
                // The cast requires the selected node's parent to be an AbstractNode.
                cmds[0] = new RemoveNode(componentTree, (AbstractNode)selNode.getParent(), selNode);
                String description = BUNDLE.getString("component.tree.menu.cut.description").
                        replaceFirst("object", Matcher.quoteReplacement(selNode.toString()));
                CompositeCommand cmd = new CompositeCommand(cmds, null, description);
                final Object[] cacheDataBk = CopyPasteManager.getInstance().getCacheData();
                cmd.setExecuteTask(new Runnable() {
                    
                    @Override
                    public void run() {
                        // Cut caches the removed node itself, not a clone, so undoing the
                        // RemoveNode and pasting refer to the same object.
                        CopyPasteManager.getInstance().setCacheData(new Object[]{selNode});
                    }
                });
                cmd.setUndoTask(new Runnable() {
                    
                    @Override
                    public void run() {
                        CopyPasteManager.getInstance().setCacheData(cacheDataBk);
                    }
                });
                
                CommandManager.getInstance().acceptCommand(cmd);
            }
        }
	}

	/**
	 * @see com.bridanor.designer.widgets.copy_paste.PasteTarget#canPaste(java.lang.Object[])
	 */
	@Override
	public boolean canPaste(Object[] objs) {
        
        TreePath selPath = componentTree.getSelectionPath();
        if (selPath != null) {
            Object selObj = selPath.getLastPathComponent();
            // Paste needs a FolderNode selected and a non-null, non-empty array. A single element
            // that is not an AbstractNode rejects the whole array.
            if (selObj instanceof FolderNode && objs != null && objs.length > 0) {
                for (int i = 0; i < objs.length; i++) {
                    if (!(objs[i] instanceof AbstractNode)) {
                        return false;
                    }
                }
                return true;
            }
        }
        
		return false;
	}

	/**
	 * @see com.bridanor.designer.widgets.copy_paste.PasteTarget#doPaste(java.lang.Object[])
	 */
	@Override
	public void doPaste(Object[] objs) {
        TreePath selPath = componentTree.getSelectionPath();
        if (selPath != null) {
            Object selObj = selPath.getLastPathComponent();
            if (selObj instanceof FolderNode) {
                FolderNode selNode = (FolderNode) selObj;
                
                // doPaste reads objs[0] without checking, so it relies on canPaste having accepted
                // objs. Extra elements are only logged; just the first is added.
                if (objs.length != 1) {
                    LOGGER.warn("SwingComponentTree can only paste one object but now trying to paste " + objs.length);
                }
                
                AddNode[] cmds = new AddNode[1];
                // The cached object itself is added under the folder, not a copy of it.
                cmds[0] = new AddNode(componentTree, selNode, (AbstractNode)objs[0]);
                String description = BUNDLE.getString("component.tree.menu.paste.description").
                        replaceFirst("object", Matcher.quoteReplacement(objs[0].toString()));
                CompositeCommand cmd = new CompositeCommand(cmds, null, description);
                final Object[] cacheDataBk = CopyPasteManager.getInstance().getCacheData();
                cmd.setExecuteTask(new Runnable() {
                    
                    @Override
                    public void run() {
                        // Clearing the cache makes canPaste return false afterwards, so the same
                        // node is not pasted twice; undo puts the earlier cache back.
                        CopyPasteManager.getInstance().setCacheData(null);
                    }
                });
                cmd.setUndoTask(new Runnable() {
                    
                    @Override
                    public void run() {
                        CopyPasteManager.getInstance().setCacheData(cacheDataBk);
                    }
                });
                
                CommandManager.getInstance().acceptCommand(cmd);
            }
        }
	}
}
