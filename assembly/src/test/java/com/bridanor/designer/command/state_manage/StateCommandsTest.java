/*
 * Runs state commands on the style of a newly added and selected node, and checks that the state
 * manager's tab pane follows each one. CreateState adds a tab and selects it, UpdateState swaps in
 * another state, MoveState reorders, and a tab click changes the current state. RemoveState then
 * drops one. Five undos bring the style back to its lone first state with a single tab.
 */
package com.bridanor.designer.command.state_manage;

import static com.bridanor.designer.RunningDesigner.accept;
import static com.bridanor.designer.RunningDesigner.find;
import static com.bridanor.designer.RunningDesigner.onEdt;
import static com.bridanor.designer.RunningDesigner.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.bridanor.designer.RunningDesigner;
import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.command.node_manage.AddNode;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.states.AbstractState;
import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.DefaultStyle;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;
import com.bridanor.designer.widgets.component_tree.model.StyleNode;
import com.bridanor.designer.widgets.style_editor.state_manager.StateManager;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

class StateCommandsTest {

    @Test
    void addEditMoveSelectAndRemoveAStateOneStepEachAndTheTabsFollow() throws Exception {
        SwingComponentTree tree = RunningDesigner.newProject();
        StyleNode node = new StyleNode(new DefaultStyle("s"));
        accept(new AddNode(tree, (AbstractNode) tree.getModel().getRoot(), node));
        select(tree, node);
        BaseStyle style = node.getStyle();
        // The style's first state is kept so the final check can show that the undos return to it.
        AbstractState common = style.getState(0);
        JTabbedPane tabs = find(find(RunningDesigner.start(), StateManager.class), JTabbedPane.class);

        AbstractState pressed = new NormalState(style, BaseStyle.STATE_PRESSED);
        // Creating a state adds a second tab and selects it, at index 1.
        accept(new CreateState(style, pressed));
        // The tabs select the style's current state once their rebuild has settled.
        onEdt(() -> { });
        assertEquals(2, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedIndex());
        AbstractState over = new NormalState(style, BaseStyle.STATE_MOUSE_OVER);
        // UpdateState puts the mouse-over state in place of the pressed one.
        accept(new UpdateState(style, pressed, over));
        // Moving it to index 0 makes it the first state, and the selected tab follows it to 0.
        accept(new MoveState(style, over, 0));
        onEdt(() -> { });
        assertSame(over, style.getState(0));
        assertEquals(0, tabs.getSelectedIndex());

        // A click on tab 1 changes the style's current state only later, so this polls for up to 5
        // s.
        onEdt(() -> tabs.setSelectedIndex(1));
        for (int i = 0; i < 100 && style.getCurStateIndex() != 1; i++) {
            Thread.sleep(50);
        }
        onEdt(() -> { });
        assertEquals(1, style.getCurStateIndex());
        // Removing state 0 leaves one tab.
        accept(new RemoveState(style, 0));
        assertEquals(1, tabs.getTabCount());

        // Five undos step back through the remove and the steps before it, to the state the test
        // started from.
        for (int i = 0; i < 5; i++) {
            onEdt(CommandManager.getInstance()::undoCommand);
        }
        assertEquals(1, style.getStateCount());
        assertSame(common, style.getCurrentState());
        assertEquals(1, tabs.getTabCount());
    }
}
