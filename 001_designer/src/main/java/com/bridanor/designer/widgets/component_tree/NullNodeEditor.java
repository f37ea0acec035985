package com.bridanor.designer.widgets.component_tree;

import com.bridanor.designer.widgets.component_tree.model.AbstractNode;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * The <code>NullNodeEditor</code> is shown when user click on the tree area
 * where no node can be selected.
 */
public class NullNodeEditor extends AbstractNodeEditor {
	
	/** The serial no. */
	private static final long serialVersionUID = -3938299520478400982L;

	/**
	 * The constructor.
	 * 
	 * @param hostTree
	 *            the host tree.
	 */
	public NullNodeEditor(SwingComponentTree hostTree) {
		super(hostTree);
		setLayout(new BorderLayout());
		// The only content is a centred hint from the bundle.
		add(new JLabel(BUNDLE.getString("component.tree.null.tips"), 
				JLabel.CENTER), BorderLayout.CENTER);
	}

	/**
	 * @see AbstractNodeEditor#loadNode(AbstractNode)
	 */
	@Override
	public void loadNode(AbstractNode node) {
		// empty
	}

	/**
	 * @see AbstractNodeEditor#getDefaultButton()
	 */
	@Override
	public JButton getDefaultButton() {
		// With no button here, the proxy clears the root pane's default button.
		return null;
	}
}
