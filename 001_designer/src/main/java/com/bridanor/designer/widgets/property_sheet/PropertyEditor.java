package com.bridanor.designer.widgets.property_sheet;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.CellEditor;

/**
 * The base class for a group of property editors. Implements ActionListener in that subclass implementations listen
 * for edit button clicks.
 * 
 */
public abstract class PropertyEditor implements ActionListener {

	/**
	 * The property's current value.
	 */
	private Object currentValue;

	/**
	 * The cell editor to notify when a value is committed. It stays null until a
	 * PropertyEditorAdapter registers itself.
	 */
	private CellEditor editingListener;

	/**
	 * This PropertyEditor's "main editor component".
	 */
	protected Component editorComp;

	protected Window parentFrame;

	/**
	 * Constructor; takes the parent Window object as an arg.
	 * 
	 * @param parentFrame
	 *            the parent frame
	 */
	public PropertyEditor(Window parentFrame) {
		super();
		this.parentFrame = parentFrame;
	}

	public Object getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(Object currentValue) {
		this.currentValue = currentValue;
	}

	public CellEditor getEditingListener() {
		return editingListener;
	}

	public void setEditingListener(CellEditor editingListener) {
		this.editingListener = editingListener;
	}

	/**
	 * Gets this PropertyEditor's "main editor component". This can be null.
	 */
	public Component getEditorComp() {
		return this.editorComp;
	}

	/**
	 * Resets this editor to a "cleared" state, e.g. when the clear button is clicked. Subclasses may have
	 * more-involved implementations of it.
	 */
	public void clearCurrentValue() {
		setCurrentValue(null);
	}

	/**
	 * If the property editor has an internal editing which stores value internally when the table cell loses editing
	 * focus, the value should be updated before stopCellEditing is called. It's called from the PropertyEditorAdapter
	 * for you.
	 */
	public void updateCurrentValueFromInnerEditor() {
	}

	/**
	 * Sets the new property value and stops cell editing.
	 */
	public void updateProperty(Object newValue) {

		// The value is stored before editing stops so the table reads it through
		// getCellEditorValue. With no listener, only the value changes.
		setCurrentValue(newValue);

		if (getEditingListener() != null)
			getEditingListener().stopCellEditing();
	}
}
