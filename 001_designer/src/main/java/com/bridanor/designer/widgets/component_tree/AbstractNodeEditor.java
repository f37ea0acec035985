package com.bridanor.designer.widgets.component_tree;

import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;

import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * <code>AbstractNodeEditor</code> provide interface for
 * {@link NodeEditorProxy} when displayed different nodes in
 * SwingComponentTree.
 */
public abstract class AbstractNodeEditor extends JPanel {

	/** The resource bundle. */
	protected static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

	/** The <code>Logger</code> to log message all kinds of message in the program. */
	protected static final Logger LOGGER = LoggerUtility.getLogger();

	/** The host tree which hosts this editor. */
	protected SwingComponentTree hostTree;

	/**
	 * The constructor of <code>AbstractNodeEditor</code>.
	 * 
	 * @param hostTree
	 *            the host component tree which hosts this node editor.
	 */
	public AbstractNodeEditor(SwingComponentTree hostTree) {
		// Kept so that subclasses can send their update commands against this tree.
		this.hostTree = hostTree;
	}

	/**
	 * Get the class name of the editor.
	 * 
	 * @return the class name of the editor.
	 */
	public String getEditorClassName() {
		// Gives the runtime class's full name. NodeEditorProxy files editors under this key, and a
		// node's getEditorClassName must return the same text for its editor to be found.
		return this.getClass().getName();
	}

	/**
	 * Load the editor with node data specified by <code>node</code>.
	 * 
	 * @param node
	 *            the node used to initialize the editor.
	 */
	public abstract void loadNode(AbstractNode node);
	
	/**
	 * Get the default button of the editor.
	 * 
	 * @return the default button of the editor, if no default button, null will
	 *         be returned.
	 */
	public abstract JButton getDefaultButton();

	/**
	 * Get a maximum size with unbounded width and the given fixed height.
	 * 
	 * @param height the fixed height.
	 * @return the maximum size with the specified height.
	 */
	protected Dimension getMaximumSizeWithFixedHeight(int height) {
		// Short.MAX_VALUE lets a box layout stretch the width freely while the height stays
		// pinned, and it stays far below the int range.
		return new Dimension(Short.MAX_VALUE, height);
	}
}
