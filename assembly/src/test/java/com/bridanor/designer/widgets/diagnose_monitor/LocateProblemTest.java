/*
 * Drives a running designer through commands to check what locating a problem in a style's first
 * state does: the style's tree node becomes selected and the style switches to state 0, even when
 * another node was selected. The test then expects two undo steps to reverse these two changes
 * separately, the state change first and the selection second. All designer calls inside the
 * locate step run on the EDT through onEdt.
 */
package com.bridanor.designer.widgets.diagnose_monitor;

import static com.bridanor.designer.RunningDesigner.accept;
import static com.bridanor.designer.RunningDesigner.onEdt;
import static com.bridanor.designer.RunningDesigner.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.bridanor.designer.MainFrame;
import com.bridanor.designer.RunningDesigner;
import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.command.node_manage.AddNode;
import com.bridanor.designer.command.state_manage.CreateState;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.DefaultStyle;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;
import com.bridanor.designer.widgets.component_tree.model.StyleNode;

import org.junit.jupiter.api.Test;

class LocateProblemTest {

    @Test
    void aProblemInTheFirstStateOfAnotherStyleIsLocatedAndUndoReturnsToTheOldState() throws Exception {
        SwingComponentTree tree = RunningDesigner.newProject();
        MainFrame frame = RunningDesigner.start();
        AbstractNode root = (AbstractNode) tree.getModel().getRoot();
        StyleNode a = new StyleNode(new DefaultStyle("a"));
        StyleNode b = new StyleNode(new DefaultStyle("b"));
        accept(new AddNode(tree, root, a));
        accept(new AddNode(tree, root, b));
        BaseStyle style = a.getStyle();
        select(tree, a);
        // Adding a second state to the style of a; the assertion after the first undo shows that
        // this leaves the current state index at 1.
        accept(new CreateState(style, new NormalState(style, BaseStyle.STATE_PRESSED)));
        // Selecting b means the located style belongs to a node other than the current selection,
        // so locating has to move the selection.
        select(tree, b);

        // What a double-click on a problem of the style's first state does.
        onEdt(() -> {
            // Both calls run in one EDT task, in the order a double-click makes them: first the
            // style, then its state at index 0.
            frame.locateStyle(style, false);
            frame.locateState(style.getState(0), true);
        });
        assertSame(a, tree.getLastSelectNode());
        assertEquals(0, style.getCurStateIndex());
        // The first undo takes back the most recent step, the state switch, so the index returns
        // to 1.
        onEdt(CommandManager.getInstance()::undoCommand);
        assertEquals(1, style.getCurStateIndex());
        // The second undo reverses the style locate and puts the selection back on b.
        onEdt(CommandManager.getInstance()::undoCommand);
        assertSame(b, tree.getLastSelectNode());
    }
}
