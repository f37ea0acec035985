/*
 * Holds a provider's properties as rows of a name column headed by the provider's name and a value
 * column with an empty header; only value cells report themselves editable, and writes that would
 * not change a cell are dropped.
 */
package com.bridanor.designer.widgets.property_sheet;

import javax.swing.table.DefaultTableModel;

public class PropertyTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	private PropertyProvider propertyProvider;

	public final static int NAME_COLUMN = 0;

	public final static int VALUE_COLUMN = 1;

	public PropertyTableModel(PropertyProvider pp) {

		this.propertyProvider = pp;

		addColumn(pp.getProviderName());
		addColumn(""); //$NON-NLS-1$
	}

	public PropertyProvider getPropertyProvider() {

		return propertyProvider;
	}

	public boolean isCellEditable(int row, int column) {

		if (column == NAME_COLUMN) {
			return false;
		} else {
			return true;
		}
	}

	public void setValueAt(Object aValue, int row, int column) {

		Object old = super.getValueAt(row, column);

		// A change event fires only when the value really changes. For example, writing 5 over 5
		// or null over null does nothing, so echoing a provider's value back causes no further
		// update.
		if ((aValue != null && !aValue.equals(old))
				|| (old != null && !old.equals(aValue))) {
			super.setValueAt(aValue, row, column);
		}
	}
}
