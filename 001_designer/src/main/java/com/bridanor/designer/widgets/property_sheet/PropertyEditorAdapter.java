/*
 * Bridges a PropertyEditor into a JTable cell editor. Each edit builds a panel whose centre is a
 * choice combo box, the editor's own component, or the renderer's output, with shared edit and
 * clear buttons on the east side. The editor is given this adapter as its editing listener, so its
 * updateProperty ends editing here, and getCellEditorValue reads the value back from the editor.
 */
package com.bridanor.designer.widgets.property_sheet;

import com.bridanor.designer.widgets.swing_hack.AutoAdaptComboBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Implements JTables' CellEditor interface.
 * 
 */
public class PropertyEditorAdapter extends AbstractCellEditor implements
		TableCellEditor {

	private static final long serialVersionUID = 1L;

	/**
	 * Table renderer used for the editing cell when the cell is generated. Unused afterwards.
	 */
	private TableCellRenderer renderer;

	/**
	 * Editor used to show the editing UI for the cell.
	 */
	private PropertyEditor propEditor;

	/**
	 * The button panel as a whole. The reference is stored here so the same buttons can be added after the first run.
	 */
	private JPanel buttonPanel;
	private JButton editButton;
	private JButton clearButton;
	private JPanel editorPanel;

	private boolean hasClearButton;
	private boolean hasEditButton;

	/**
	 * Double-clicking the rendered cell clicks the edit button, but only when an edit button was
	 * requested.
	 */
	private MouseListener dbClickListener;

	public PropertyEditorAdapter(TableCellRenderer renderer,
			final PropertyEditor propEditor) {
		this(renderer, propEditor, true, true);
	}

	public PropertyEditorAdapter(TableCellRenderer renderer,
			final PropertyEditor propEditor, boolean hasEditButton,
			boolean hasClearButton) {
		super();

		this.renderer = renderer;
		this.propEditor = propEditor;
		this.hasEditButton = hasEditButton;
		this.hasClearButton = hasClearButton;

		// Registers this adapter so the editor's updateProperty and the clear button can call
		// stopCellEditing.
		this.propEditor.setEditingListener(this);

		EditIcon editIcon = new EditIcon();

		editButton = new JButton(editIcon);
		editButton.setFocusable(false);
		editButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(final ActionEvent e) {
		        // The editor's action, which may open a modal dialog, runs in a later event-queue
		        // turn rather than inside the button's own event handling.
		        SwingUtilities.invokeLater(new Runnable( ) {
		              @Override
		              public void run() {
		            	  PropertyEditorAdapter.this.propEditor.actionPerformed(e);
		              }
		            });
			}
		});
		
		ClearIcon clearIcon = new ClearIcon();

		clearButton = new JButton(clearIcon);
		clearButton.setFocusable(false);
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clearing resets the editor's value and then ends editing, so the table reads the
				// cleared value from getCellEditorValue.
				PropertyEditorAdapter.this.propEditor.clearCurrentValue();
				PropertyEditorAdapter.this.propEditor.getEditingListener()
						.stopCellEditing();
			}
		});

		// Built once and re-added to each new editor panel; a Swing component has one parent, so
		// it moves to the latest cell.
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

		if (this.hasEditButton)
			buttonPanel.add(editButton);

		if (this.hasClearButton)
			buttonPanel.add(clearButton);

		dbClickListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && PropertyEditorAdapter.this.hasEditButton)
					editButton.doClick();
			}
		};
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// Buttons take the edit icon's width and the row's height, so they fill the cell
		// vertically.
		int height = table.getCellRect(row, column, false).height;

		editButton.setPreferredSize(new Dimension(editButton.getIcon()
				.getIconWidth(), height));
		clearButton.setPreferredSize(new Dimension(editButton.getIcon()
				.getIconWidth(), height));

		// Seeds the editor with the table's value, which getCellEditorValue returns if nothing
		// changes it.
		propEditor.setCurrentValue(value);

		editorPanel = new JPanel();
		editorPanel.setLayout(new BorderLayout());
		editorPanel.setBackground(isSelected ? table.getSelectionBackground()
				: table.getBackground());

		// Column 0 is taken to hold the property key, and the table's model must be a
		// PropertyTableModel or the cast fails.
		String keyName = table.getValueAt(row, 0).toString();

		PropertyTableModel propertyTableModel = (PropertyTableModel) table
				.getModel();

		Object[] arrayChoices = propertyTableModel.getPropertyProvider()
				.getPropertyChoices(keyName);

		// A non-null choice array puts a combo box in the centre instead of the editor's
		// component.
		if (arrayChoices != null) {
			final AutoAdaptComboBox optionsComboBox = new AutoAdaptComboBox(
					arrayChoices);

			boolean isEditable = !propertyTableModel.getPropertyProvider()
					.mustUseChoice(keyName);
			optionsComboBox.setEditable(isEditable);

			if (value != null) {
				// A non-editable combo ignores setSelectedItem for items not in its list, so the
				// current value is appended first when missing.
				if (!isEditable && ((DefaultComboBoxModel) optionsComboBox.getModel())
						.getIndexOf(value) == -1) {
					((DefaultComboBoxModel) optionsComboBox.getModel())
							.addElement(value);
				}
				optionsComboBox.setSelectedItem(value);
			} else {
				// A null value shows no selection instead of the first choice.
				optionsComboBox.setSelectedIndex(-1);
			}

			// Added after the initial selection so seeding the combo does not commit a value; each
			// later selection or typed entry commits through updateProperty.
			optionsComboBox.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					PropertyEditorAdapter.this.propEditor
							.updateProperty(optionsComboBox.getSelectedItem());
				}
			});

			editorPanel.add(optionsComboBox, BorderLayout.CENTER);
			// The edit button is disabled when the choice list is mandatory.
			editButton.setEnabled(isEditable);
		} else {
			editButton.setEnabled(true);
			// With no editor component the renderer's output is shown read-only; the double-click
			// listener is removed before being added so repeated edits never stack copies.
			if (this.propEditor.getEditorComp() == null) {
				editorPanel.add(renderer.getTableCellRendererComponent(table,
						value, isSelected, true, row, column),
						BorderLayout.CENTER);
				if (renderer instanceof Component) {
					Component compRenderer = (Component) renderer;
					compRenderer.removeMouseListener(dbClickListener);
					compRenderer.addMouseListener(dbClickListener);
				}
			} else {
				editorPanel.add(this.propEditor.getEditorComp(),
						BorderLayout.CENTER);
			}
		}

		editorPanel.add(buttonPanel, BorderLayout.EAST);

		return editorPanel;
	}

	public Object getCellEditorValue() {
		return this.propEditor.getCurrentValue();
	}

	public boolean stopCellEditing() {
		// For editors that report a component, updateCurrentValueFromInnerEditor runs before
		// listeners are told editing stopped.
		if (this.propEditor.getEditorComp() != null)
			this.propEditor.updateCurrentValueFromInnerEditor();

		fireEditingStopped();

		return true;
	}

	public PropertyEditor getPropEditor() {
		return propEditor;
	}
}
