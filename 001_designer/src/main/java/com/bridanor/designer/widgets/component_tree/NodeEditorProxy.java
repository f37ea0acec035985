package com.bridanor.designer.widgets.component_tree;

import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * The proxy of editors for different kinds of nodes on <code>SwingComponentTree</code> widget.
 */
public class NodeEditorProxy extends JPanel implements TreeSelectionListener {

	/** The serial no. */
	private static final long serialVersionUID = 1562907511138853243L;

	/** The <code>Logger</code> to log message all kinds of message in the program. */
	private static final Logger LOGGER = LoggerUtility.getLogger();

	/** The editors hosted by current widget. */
	private final Hashtable<String, AbstractNodeEditor> editors;

	/** The width of editor panel. */
	public static final int EDITOR_WIDTH = 290;

	/** The height of editor panel. */
	public static final int EDITOR_HIGHT = 360;

	/** The null node editor. */
	private final NullNodeEditor nullNodeEditor;

	/** The current editor on the screen. */
	private AbstractNodeEditor lastEditor;

	/**
	 * Instance initializer.
	 */
	{
		// Each proxy keeps its own table. Keys are editor class names and must match what nodes
		// return from getEditorClassName.
		editors = new Hashtable<String, AbstractNodeEditor>();
	}

	/**
	 * The constructor.
	 * 
	 * @param hostTree
	 *            the host component tree.
	 */
	public NodeEditorProxy(SwingComponentTree hostTree) {
		super(new BorderLayout());

		nullNodeEditor = new NullNodeEditor(hostTree);
		editors.put(nullNodeEditor.getEditorClassName(), nullNodeEditor);

		// initialize folder node editor
		AbstractNodeEditor folderNodeEditor = new FolderNodeEditor(hostTree);
		editors.put(folderNodeEditor.getEditorClassName(), folderNodeEditor);

		// initialize style node editor
		AbstractNodeEditor styleNodeEditor = new StyleNodeEditor(hostTree);
		editors.put(styleNodeEditor.getEditorClassName(), styleNodeEditor);

		// The null editor is shown at first, since nothing is selected yet.
		add(nullNodeEditor, BorderLayout.CENTER);
		lastEditor = nullNodeEditor;
		// Preferred and minimum sizes are equal, so the panel keeps at least 290 by 360 pixels.
		setPreferredSize(new Dimension(EDITOR_WIDTH, EDITOR_HIGHT));
		setMinimumSize(new Dimension(EDITOR_WIDTH, EDITOR_HIGHT));
		setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
	}

	/**
	 * Called whenever the tree node selection changes.
	 * 
	 * @param e
	 *            the event that characterizes the change.
	 */
	@Override
	public void valueChanged(TreeSelectionEvent e) {
		TreePath newSelectedPath = e.getNewLeadSelectionPath();
		if (newSelectedPath != null) {
			// Every node in the tree is expected to be an AbstractNode.
			AbstractNode node = (AbstractNode) newSelectedPath
					.getLastPathComponent();
			String className = node.getEditorClassName();
			AbstractNodeEditor editor = editors.get(className);
			if (editor != null) {
				editor.loadNode(node);
				setEditor(editor);
			} else {
				// With no editor registered for the node, the current editor stays on screen.
				LOGGER.error("Can not initialize the editor for node: " + node);
			}
		} else {
			// A cleared selection falls back to the placeholder editor.
			setEditor(nullNodeEditor);
		}
	}
	
	/**
	 * Set the current editor.
	 * 
	 * @param editor the current editor.
	 */
	private void setEditor(AbstractNodeEditor editor) {
		// BorderLayout keeps only one component in CENTER, so the old editor comes out first.
		this.remove(lastEditor);
		this.add(editor, BorderLayout.CENTER);
		lastEditor = editor;
		// The panel is refreshed so the swapped editor appears at once.
		this.updateUI();
		
		// A null default button, as from NullNodeEditor, clears the root pane's default button.
		this.getRootPane().setDefaultButton(editor.getDefaultButton());
	}
}
