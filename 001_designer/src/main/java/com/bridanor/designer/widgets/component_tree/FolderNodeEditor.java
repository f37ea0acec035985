/*
 * Panel for renaming the selected FolderNode. loadNode fills the text field, and each key release
 * enables Apply only when the text differs from the node's folder name. Apply sends an UpdateNode
 * command carrying a cloned style whose id is the new text. The Apply button is also the default
 * button, so the proxy makes it the root pane's default and Enter triggers it.
 */
package com.bridanor.designer.widgets.component_tree;

import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.command.node_manage.UpdateNode;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;
import com.bridanor.designer.widgets.component_tree.model.FolderNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <code>FolderNodeEditor</code> is used to edit folder node on SwingComponentTree.
 */
public class FolderNodeEditor extends AbstractNodeEditor {

    /** The serial no. */
    private static final long serialVersionUID = -8185130581887956267L;
    
    /** The label for the name edit box. */
    private final JLabel nameLabel;
    
    /** The text box for folder name. */
    private final JTextField nameEdit;
    
    /** The button to apply the changes on the folder name. */
    private final JButton applyButton;
    
    /** The current associated folder node. */
    private FolderNode curNode;
    
    /**
     * The constructor.
     * 
     * @param hostTree the host tree.
     */
    public FolderNodeEditor(SwingComponentTree hostTree) {
        // The stored hostTree is what UpdateNode receives when a rename is applied.
        super(hostTree);
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        
        nameLabel = new JLabel(BUNDLE.getString("component.tree.folder.name"));
        nameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        nameLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(nameLabel);
        
        JPanel editPanel = new JPanel();
        editPanel.setLayout(new BoxLayout(editPanel, BoxLayout.LINE_AXIS));
        editPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        add(editPanel);
        
        editPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        nameEdit = new JTextField();
        nameEdit.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                // applyButton is assigned later in this constructor, but the listener only runs on
                // key events after construction, so the field is set by then.
                applyButton.setEnabled(isFolderChanged());
            }
            
        });
        editPanel.add(nameEdit);
        editPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        applyButton = new JButton(BUNDLE.getString("global.text.apply"));
        // Stays disabled until the text differs from the loaded folder name.
        applyButton.setEnabled(false);
        applyButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                applyFolderChanging();
            }
        });
        editPanel.add(applyButton);
        editPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        
        Dimension namebtnDimension = nameEdit.getPreferredSize();
        Dimension applybtnDimension = applyButton.getPreferredSize();
        // The maximum height is the taller of the two preferred heights and the width is
        // unbounded, so the field stretches only sideways. For example, a field 20 high and a
        // button 26 high give a maximum size of Short.MAX_VALUE by 26.
        nameEdit.setMaximumSize(getMaximumSizeWithFixedHeight(namebtnDimension.height > applybtnDimension.height ? 
                namebtnDimension.height : applybtnDimension.height));
    }

    /**
     * @see AbstractNodeEditor#loadNode(AbstractNode)
     */
    @Override
    public void loadNode(AbstractNode node) {
        // Any other node type is logged and ignored, and the previous folder and text stay loaded.
        if (node instanceof FolderNode) {
            curNode = (FolderNode)node;
            nameEdit.setText(curNode.getFolderName());
            // The freshly loaded text equals the folder name, so there is nothing to apply yet.
            applyButton.setEnabled(false);
        } else {
            LOGGER.error("Can not edit non-folder node in FolderNodeEditor.");
        }
    }
    
    /**
     * Check if the folder name is changed.
     * 
     * @return true if changed, false else.
     */
    private boolean isFolderChanged() {
        // With no node loaded the result is false. The comparison is exact and case-sensitive, so
        // adding a trailing space counts as a change.
        if (curNode != null && !curNode.getFolderName().equals(nameEdit.getText())) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Apply the folder name changing.
     */
    private void applyFolderChanging() {
        if (curNode != null) {
            BaseStyle newStyle;
            try {
                // The new id is set on a clone, not on the node's own style object, and the
                // command carries it.
                newStyle = curNode.getStyle().clone();
                newStyle.setStyleId(nameEdit.getText());
                CommandManager.getInstance().acceptCommand(new UpdateNode(hostTree, curNode, newStyle));
            } catch (CloneNotSupportedException e) {
                LOGGER.error("Can not clone the style: " + curNode.getStyle());
                // Returning here skips disabling the button, so Apply stays enabled after a failed
                // clone.
                return;
            }

            applyButton.setEnabled(false);
        }
    }

	/**
	 * @see AbstractNodeEditor#getDefaultButton()
	 */
	@Override
	public JButton getDefaultButton() {
		// NodeEditorProxy makes this button the root pane's default button when this editor is
		// shown.
		return applyButton;
	}
}
