package com.bridanor.designer.plugin.wizard;

import static com.bridanor.designer.RunningDesigner.accept;
import static com.bridanor.designer.RunningDesigner.find;
import static com.bridanor.designer.RunningDesigner.onEdt;
import static com.bridanor.designer.RunningDesigner.select;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bridanor.designer.RunningDesigner;
import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.command.node_manage.AddNode;
import com.bridanor.designer.synth.elements.Opaque;
import com.bridanor.designer.synth.states.AbstractState;
import com.bridanor.designer.synth.style.DefaultStyle;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;
import com.bridanor.designer.widgets.component_tree.model.StyleNode;
import com.bridanor.designer.widgets.style_editor.StyleEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

class WizardTest {

    @Test
    void aWizardsOkAddsItsElementToTheCurrentStateAsOneStep() throws Exception {
        SwingComponentTree tree = RunningDesigner.newProject();
        StyleNode node = new StyleNode(new DefaultStyle("s"));
        accept(new AddNode(tree, (AbstractNode) tree.getModel().getRoot(), node));
        select(tree, node);
        AbstractState state = node.getStyle().getCurrentState();
        String opaque = ResourceBundle.getBundle("com/bridanor/designer/plugin/wizard/resource").getString("opaque_wizard.description");
        AbstractButton button = tooltip(find(RunningDesigner.start(), StyleEditor.class), opaque);
        onEdt(button::doClick);
        JDialog wizard = null;
        for (int i = 0; i < 100 && wizard == null; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && find((JDialog) window, JCheckBox.class) != null) {
                    wizard = (JDialog) window;
                }
            }
        }
        JDialog dialog = wizard;
        onEdt(() -> {
            find(dialog, JCheckBox.class).doClick();
            dialog.getRootPane().getDefaultButton().doClick();
        });
        assertEquals(1, state.getElementCount());
        assertEquals("true", ((Opaque) state.getElement(0)).getValue());
        onEdt(CommandManager.getInstance()::undoCommand);
        assertEquals(0, state.getElementCount());
    }

    private static AbstractButton tooltip(Container container, String text) {
        for (Component child : container.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getToolTipText())) {
                return (AbstractButton) child;
            }
            AbstractButton found = child instanceof Container ? tooltip((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
