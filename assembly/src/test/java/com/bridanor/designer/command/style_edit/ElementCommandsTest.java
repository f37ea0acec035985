/*
 * Runs the element commands on the current state of a newly selected style, and after each one
 * checks the state's element array. AddElement appends, MoveElement reorders, RemoveElement drops,
 * and an edit through setPropertyValue becomes an update step; the undos then restore the earlier
 * arrays. The last part writes a value with XML special characters and parses the style's
 * generated XML to show the value reads back whole.
 */
package com.bridanor.designer.command.style_edit;

import static com.bridanor.designer.RunningDesigner.accept;
import static com.bridanor.designer.RunningDesigner.onEdt;
import static com.bridanor.designer.RunningDesigner.select;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridanor.designer.RunningDesigner;
import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.command.node_manage.AddNode;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.elements.AbstractElement;
import com.bridanor.designer.synth.elements.Opaque;
import com.bridanor.designer.synth.elements.Property;
import com.bridanor.designer.synth.states.AbstractState;
import com.bridanor.designer.synth.style.DefaultStyle;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;
import com.bridanor.designer.widgets.component_tree.model.StyleNode;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class ElementCommandsTest {

    @Test
    void addMoveRemoveAndEditInThePropertiesViewChangeTheStateAndUndo() throws Exception {
        SwingComponentTree tree = RunningDesigner.newProject();
        StyleNode node = new StyleNode(new DefaultStyle("s"));
        accept(new AddNode(tree, (AbstractNode) tree.getModel().getRoot(), node));
        select(tree, node);
        BaseStyle style = node.getStyle();
        // This is the state whose element list every command below changes.
        AbstractState state = style.getCurrentState();
        Property property = new Property();
        Opaque opaque = new Opaque();
        accept(new AddElement(style, property));
        accept(new AddElement(style, opaque));
        // Moving the opaque element to index 0 turns property, opaque into opaque, property.
        accept(new MoveElement(style, opaque, 0));
        assertArrayEquals(new AbstractElement[] {opaque, property}, state.getElements());
        accept(new RemoveElement(style, opaque));
        assertArrayEquals(new AbstractElement[] {property}, state.getElements());

        // The properties view sets a value through the element, which hands an UpdateElement on.
        onEdt(() -> property.setPropertyValue("default", true));
        // The state now holds a different Property with the defaults flag set, while the original
        // instance keeps false, so the update replaces the element rather than changing it in
        // place.
        assertTrue(((Property) state.getElement(0)).isDefaultsProperty());
        assertFalse(property.isDefaultsProperty());
        // The first undo takes back the value edit.
        onEdt(CommandManager.getInstance()::undoCommand);
        assertArrayEquals(new AbstractElement[] {property}, state.getElements());
        // The next two undos take back the remove and the move, which leaves the order in which
        // the elements were added.
        onEdt(CommandManager.getInstance()::undoCommand);
        onEdt(CommandManager.getInstance()::undoCommand);
        assertArrayEquals(new AbstractElement[] {property, opaque}, state.getElements());

        // A value as typed in the view reads back whole from the design's XML.
        onEdt(() -> property.setPropertyValue("value", "Fish & <Chips>"));
        // The style's fragment is wrapped in one synth root so it parses as a whole document, and
        // the first property element is taken from it.
        Element written = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader("<synth>" + style.generateXmlString(0) + "</synth>")))
                .getElementsByTagName("property").item(0);
        // A DOM parse turns escaped entities back into text, so the equal value shows the
        // ampersand and angle brackets were escaped when written.
        assertEquals("Fish & <Chips>", written.getAttribute("value"));
    }
}
