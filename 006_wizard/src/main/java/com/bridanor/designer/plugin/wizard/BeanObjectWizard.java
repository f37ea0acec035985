/*
 * A Swing wizard that creates or edits one BeanObject element of a style and turns the dialog into
 * one AddElement or UpdateElement command. getContentGUI builds the tabbed GUI once and caches it.
 * updateContentGUI then fills it from the element being updated, so it relies on objEditorPane
 * already existing. Both command generators build the element through createBeanObjectFromGUI. The
 * OK button stays enabled only while the bean editor pane holds a bean, which matches the
 * testRequiredFields check.
 */
package com.bridanor.designer.plugin.wizard;

import com.bridanor.designer.command.Command;
import com.bridanor.designer.command.style_edit.AddElement;
import com.bridanor.designer.command.style_edit.UpdateElement;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.elements.AbstractElement;
import com.bridanor.designer.synth.elements.BeanObject;
import com.bridanor.designer.widgets.property_sheet.BeanEditPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class BeanObjectWizard extends BaseWizard {

    private BeanEditPane objEditorPane;

    @Override
    public String getPluginID() {
        return getResourceBundle().getString("bean_wizard.id");
    }

    @Override
    public String getPluginDescription() {
        return getResourceBundle().getString("bean_wizard.description");
    }

    @Override
    protected String getWizardIconPath() {
        return "/com/bridanor/designer/plugin/wizard/images/WizardBean32.png";
    }

    @Override
    protected JComponent getContentGUI() {
        // The panel is built once and reused, so later calls return early and never add a second
        // action listener to the shared okButton.
        if (contentPanel != null) {
            return contentPanel;
        }

        JTabbedPane tabPanel = new JTabbedPane();

        objEditorPane = new BeanEditPane(ownerFrame);
        objEditorPane.addBeanChangedListener(new BeanEditPane.BeanChangedListener() {

            @Override
            public void beanChanged() {
                // Re-evaluated on every bean change, so clearing the bean in the editor disables
                // OK immediately.
                okButton.setEnabled(objEditorPane.getEditingBeanObject() != null);
            }

        });
        tabPanel.addTab(getResourceBundle().getString("bean_wizard.tabs.object"), objEditorPane);

        // Set the panel for IDN and idref
        idnRefPanel.setLayout(new BorderLayout());
        // This tab holds only the id field and its label; no idref selector is added, and
        // createBeanObjectFromGUI never sets an idref.
        JPanel idRefPanel1 = new JPanel(new BorderLayout(5, 5));
        idRefPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        idRefPanel1.add(idEdit, BorderLayout.CENTER);
        idRefPanel1.add(idLabel, BorderLayout.WEST);
        idnRefPanel.add(idRefPanel1, BorderLayout.NORTH);
        tabPanel.addTab(getResourceBundle().getString("bean_wizard.tabs.id"), idnRefPanel);

        // Set the panel for comment
        tabPanel.addTab(getResourceBundle().getString("common.text.comment"), commentPanel);

        // Pressing OK tells the bean editor pane to stop editing.
        okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                objEditorPane.stopEditing();
            }

        });

        contentPanel = new JPanel(new BorderLayout(5, 5));
        contentPanel.add(tabPanel, BorderLayout.CENTER);
        contentPanel.add(approvePanel, BorderLayout.SOUTH);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        return contentPanel;
    }

    @Override
    protected void updateContentGUI() {
        // Only the first element is loaded; the cast matches matchWizard, which accepts only a
        // one-element list holding a BeanObject.
        if (isUpdateMode() && elemListForUpdate != null && elemListForUpdate.size() > 0) {
            BeanObject beanObj = (BeanObject) elemListForUpdate.get(0);

            idEdit.setText(beanObj.getId());
            objEditorPane.setEditingBeanObject(beanObj.getBean());
            commentEdit.setText(beanObj.getComment());
            // For the class constructor
            objEditorPane.setConstructorBySig(beanObj.getConstructorSig());
            objEditorPane.setConstructorParameters(beanObj.getConstructorParameters());
        }
        // Runs in both modes, so a new wizard with no bean chosen yet opens with OK disabled.
        okButton.setEnabled(objEditorPane.getEditingBeanObject() != null);
    }

    @Override
    public boolean matchWizard(List<AbstractElement> elemList) {
        // For example, a list of two BeanObjects or a single Color returns false.
        if (elemList.size() == 1 && ((AbstractElement) elemList.get(0)) instanceof BeanObject) {
            return true;
        } else
            return false;
    }

    @Override
    public boolean supportStyle(BaseStyle style) {
        // A missing style or a null style rejects the wizard.
        if (style == null || style.isNullStyle())
            return false;
        else
            return true;
    }

    /**
     * Builds a fresh element on each call from the current field values; the comment is copied by
     * the base-class helper.
     */
    private BeanObject createBeanObjectFromGUI() {
        BeanObject beanObj = new BeanObject();

        beanObj.setId(idEdit.getText());
        beanObj.setBean(objEditorPane.getEditingBeanObject());

        // Get constructor signature
        String constructorSig = objEditorPane.getConstructorSig();
        beanObj.setConstructorSig(constructorSig);

        // Get constructor parameters
        List<Object> constructorParas = objEditorPane.getConstructorParameters();
        beanObj.setConstructorParameters(constructorParas);

        setCommentForSynthObject(beanObj);

        return beanObj;
    }

    @Override
    protected List<Command> generateNewCommands() {
        List<Command> cmds = new ArrayList<Command>();

        BeanObject beanObj = createBeanObjectFromGUI();

        // The insert position comes from the "elementIndex" property, which this class sets only
        // in generateUpdateCommands.
        AddElement addCmd = new AddElement(getStyle(), beanObj, getIntProperty("elementIndex"));
        addCmd.setNotifyEnabled(false);

        cmds.add(addCmd);

        return cmds;
    }

    @Override
    protected List<Command> generateUpdateCommands() {
        List<Command> cmds = new ArrayList<Command>();

        if (elemListForUpdate != null && elemListForUpdate.size() > 0) {

            BeanObject oldElem = (BeanObject) elemListForUpdate.get(0);

            // Stores the old element's current index in "elementIndex" before the replacement is
            // built, so the property reflects the updated element's position.
            setProperty("elementIndex", getStyle().getCurrentState().getElementIndex(oldElem));

            BeanObject newElem = createBeanObjectFromGUI();

            UpdateElement updateCmd = new UpdateElement(getStyle(), oldElem, newElem);
            updateCmd.setNotifyEnabled(false);

            cmds.add(updateCmd);
        }

        return cmds;
    }

    @Override
    public boolean testDataFormat() {
        // No format checks are made; the id text is passed through as typed.
        return true;
    }

    @Override
    public boolean testRequiredFields() {
        // The only required input is a bean in the editor pane; an empty id still passes.
        if (objEditorPane.getEditingBeanObject() == null) {
            return false;
        } else
            return true;
    }
}
