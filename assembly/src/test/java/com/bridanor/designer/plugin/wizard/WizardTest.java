/*
 * Runs the opaque wizard end to end in a running designer. A new project gets one default style,
 * which is added and selected in the tree. The wizard is opened on that style from a second
 * thread, and its dialog is found by polling the open windows. Its check box and default button
 * are then clicked on the event thread. The test checks that the current state gains one Opaque
 * element with value "true", and that one undo removes it.
 */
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

import java.awt.Window;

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
        // The state is read before the wizard runs, so the assertions check the state that was
        // current when the style was selected.
        AbstractState state = node.getStyle().getCurrentState();
        // What the wizard's button on the style editor does: a fresh wizard on the current style.
        OpaqueWizard wizard = new OpaqueWizard();
        wizard.setStyle(node.getStyle());
        // The popup runs on its own thread, so this thread can go on to find and drive the dialog.
        new Thread(() -> wizard.popupWizard(RunningDesigner.start())).start();
        JDialog dialog = wizardDialog();
        onEdt(() -> {
            find(dialog, JCheckBox.class).doClick();
            dialog.getRootPane().getDefaultButton().doClick();
        });
        assertEquals(1, state.getElementCount());
        assertEquals("true", ((Opaque) state.getElement(0)).getValue());
        // A single undo emptying the state shows the wizard's element was recorded as one command.
        onEdt(CommandManager.getInstance()::undoCommand);
        assertEquals(0, state.getElementCount());
    }

    /** The wizard's dialog, once shown: a progress dialog may show before it. */
    private static JDialog wizardDialog() throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, so about ten seconds. Only a showing dialog that
        // holds a JCheckBox qualifies, which passes over a progress dialog.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && find((JDialog) window, JCheckBox.class) != null) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no wizard shown");
    }
}
