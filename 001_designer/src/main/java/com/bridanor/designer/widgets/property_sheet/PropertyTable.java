/*
 * A JTable that edits one provider's properties, with one row per property key holding the key and
 * its value. Unlike a plain JTable, it picks the renderer and editor for each cell from the class
 * of that row's property, which it asks the provider for. Read-only properties are drawn in light
 * grey and refuse editing. A model listener writes every model change back to the provider.
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class PropertyTable extends JTable {

  private static final long serialVersionUID = 1L;

  /**
   * Passed to each property editor as its parent window.
   */
  private Window parentFrame;

  public PropertyTable(Window parentFrame, PropertyTableModel tm) {
    super(tm);

    this.parentFrame = parentFrame;
    // Rows are a fixed 24 pixels tall.
    setRowHeight(24);

    // Inserts one row per property key
    String[] propKeys = tm.getPropertyProvider().getPropertyKeys();
    // Rows are inserted before the model listener below is added, so this first fill is not
    // written back to the provider.
    for (int i = 0; i < propKeys.length; i++) {
      tm.addRow(new Object[] {propKeys[i],
          tm.getPropertyProvider().getPropertyValue(propKeys[i]) });
    }

    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // A click below the last row gives -1 and clears the selection. A click on a row selects
        // only that row.
        int row = rowAtPoint(e.getPoint());
        if (row == -1) {
          clearSelection();
        } else {
          getSelectionModel().setSelectionInterval(row, row);
        }
      }
    });

    tm.addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        // For a cell update such as row 3, column 1, the value at (3, 1) is passed to the provider
        // under the key in the name column of row 3.
        int row = e.getFirstRow();
        int col = e.getColumn();
        PropertyTableModel tm = (PropertyTableModel) e.getSource();
        tm.getPropertyProvider().setPropertyValue((String) tm
            .getValueAt(row, PropertyTableModel.NAME_COLUMN),
            tm.getValueAt(row, col));
      }
    });

    // Header reordering is off, so column index 0 is always the name column and 1 the value
    // column.
    getTableHeader().setReorderingAllowed(false);
    setColumnSelectionAllowed(false);
    setRowSelectionAllowed(true);
    JTableHeader header = getTableHeader();
    ((JLabel) header.getDefaultRenderer()).setHorizontalAlignment(SwingConstants.LEFT);
    Font f = header.getFont();
    header.setFont(new Font(f.getName(), f.getStyle() | Font.BOLD
        | Font.ITALIC, f.getSize()));

    // Only one row can be selected at a time, which the sheet's cross-table listeners rely on.
    getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    registerRendererAndEditor();

  }

  /**
   * Registers each type twice, for the wrapper class and for the primitive class, because
   * getDefaultEditor and getDefaultRenderer here match exact classes only. A provider may report
   * either form. Color, Insets, Dimension, File and Font editors use the two-argument adapter
   * constructor.
   */
  private void registerRendererAndEditor() {

    setDefaultRenderer(Boolean.class, new BooleanRenderer());
    setDefaultEditor(Boolean.class, new PropertyEditorAdapter(
        new BooleanRenderer(), new BooleanEditor(parentFrame), false, true));

    setDefaultRenderer(boolean.class, new BooleanRenderer());
    setDefaultEditor(boolean.class, new PropertyEditorAdapter(
        new BooleanRenderer(), new BooleanEditor(parentFrame), false, true));

    setDefaultRenderer(Character.class, new CharRenderer());
    setDefaultEditor(Character.class, new PropertyEditorAdapter(
        new CharRenderer(), new CharEditor(parentFrame), false, true));

    setDefaultRenderer(char.class, new CharRenderer());
    setDefaultEditor(char.class, new PropertyEditorAdapter(
        new CharRenderer(), new CharEditor(parentFrame), false, true));

    setDefaultRenderer(Byte.class, new ByteRenderer());
    setDefaultEditor(Byte.class, new PropertyEditorAdapter(
        new ByteRenderer(), new ByteEditor(parentFrame), false, true));

    setDefaultRenderer(byte.class, new ByteRenderer());
    setDefaultEditor(byte.class, new PropertyEditorAdapter(
        new ByteRenderer(), new ByteEditor(parentFrame), false, true));

    setDefaultRenderer(Short.class, new ShortRenderer());
    setDefaultEditor(Short.class, new PropertyEditorAdapter(
        new ShortRenderer(), new ShortEditor(parentFrame), false, true));

    setDefaultRenderer(short.class, new ShortRenderer());
    setDefaultEditor(short.class, new PropertyEditorAdapter(
        new ShortRenderer(), new ShortEditor(parentFrame), false, true));

    setDefaultRenderer(Integer.class, new IntegerRenderer());
    setDefaultEditor(Integer.class, new PropertyEditorAdapter(
        new IntegerRenderer(), new IntegerEditor(parentFrame), false, true));

    setDefaultRenderer(int.class, new IntegerRenderer());
    setDefaultEditor(int.class, new PropertyEditorAdapter(new IntegerRenderer(),
        new IntegerEditor(parentFrame), false, true));

    setDefaultRenderer(Long.class, new LongRenderer());
    setDefaultEditor(Long.class, new PropertyEditorAdapter(new LongRenderer(),
        new LongEditor(parentFrame), false, true));

    setDefaultRenderer(long.class, new LongRenderer());
    setDefaultEditor(long.class, new PropertyEditorAdapter(new LongRenderer(),
        new LongEditor(parentFrame), false, true));

    setDefaultRenderer(Float.class, new FloatRenderer());
    setDefaultEditor(Float.class, new PropertyEditorAdapter(new FloatRenderer(),
        new FloatEditor(parentFrame), false, true));

    setDefaultRenderer(float.class, new FloatRenderer());
    setDefaultEditor(float.class, new PropertyEditorAdapter(new FloatRenderer(),
        new FloatEditor(parentFrame), false, true));

    setDefaultRenderer(Double.class, new DoubleRenderer());
    setDefaultEditor(Double.class, new PropertyEditorAdapter(
        new DoubleRenderer(), new DoubleEditor(parentFrame), false, true));

    setDefaultRenderer(double.class, new DoubleRenderer());
    setDefaultEditor(double.class, new PropertyEditorAdapter(
        new DoubleRenderer(), new DoubleEditor(parentFrame), false, true));

    setDefaultRenderer(Color.class, new ColorRenderer());
    setDefaultEditor(Color.class, new PropertyEditorAdapter(
        new ColorRenderer(), new ColorEditor(parentFrame)));

    setDefaultRenderer(Insets.class, new InsetsRenderer());
    setDefaultEditor(Insets.class, new PropertyEditorAdapter(
        new InsetsRenderer(), new InsetsEditor(parentFrame)));

    setDefaultRenderer(Dimension.class, new DimensionRenderer());
    setDefaultEditor(Dimension.class, new PropertyEditorAdapter(
        new DimensionRenderer(), new DimensionEditor(parentFrame)));

    setDefaultRenderer(File.class, new FileRenderer());
    setDefaultEditor(File.class, new PropertyEditorAdapter(new FileRenderer(),
        new FileEditor(parentFrame)));

    setDefaultRenderer(Font.class, new FontRenderer());
    setDefaultEditor(Font.class, new PropertyEditorAdapter(new FontRenderer(),
        new FontEditor(parentFrame)));

    setDefaultRenderer(String.class, new DefaultRenderer());
    setDefaultEditor(String.class, new PropertyEditorAdapter(
        new DefaultRenderer(), new StringEditor(parentFrame), true, true));

    setDefaultRenderer(Class.class, new ClassRenderer());
    setDefaultEditor(Class.class, new PropertyEditorAdapter(
        new ClassRenderer(), new ClassEditor(parentFrame), true, true));

    // This entry matches only cells whose class is exactly Object, because superclasses are not
    // searched.
    setDefaultRenderer(Object.class, new DefaultRenderer());
    setDefaultEditor(Object.class, new PropertyEditorAdapter(
        new DefaultRenderer(), new DefaultEditor(parentFrame), true, true));
  }

  /**
   * Reads the key from the name column of the given row.
   */
  private String getPropertyKeyByRow(int row) {

    return (String) (getModel().getValueAt(row,
        PropertyTableModel.NAME_COLUMN));
  }

  private PropertyProvider getPropertyProvider() {

    return ((PropertyTableModel) getModel()).getPropertyProvider();
  }

  /**
   * Chooses the editor from the class of the row's property, not the column class. Read-only rows
   * get no editor at all.
   */
  public TableCellEditor getCellEditor(int row, int col) {

    // Do property write protection
    if (getPropertyProvider().isPropertyReadOnly(getPropertyKeyByRow(row))) {
      // With a null editor, JTable.editCellAt returns false and the cell is not edited.
      return null;
    }

    TableCellEditor pce = null;

    Class cl = getCellClass(row, col);
    pce = getDefaultEditor(cl);

    // Classes with no registered editor get a new adapter around a DefaultEditor, built on each
    // call.
    if (pce == null) {
      pce = new PropertyEditorAdapter(getCellRenderer(row, col),
          new DefaultEditor(parentFrame), true, true);
    }

    // Check if the editor is an PropertyEditorAdapter
    if (pce instanceof PropertyEditorAdapter) {
      // Check if the PropEditor is an DefaultEditor
      PropertyEditor propEditor = ((PropertyEditorAdapter) pce).getPropEditor();
      if (propEditor instanceof DefaultEditor) {
        // set the property type
        ((DefaultEditor) propEditor).setPropertyType(cl);
      }
    }

    return pce;
  }

  /**
   * A direct table lookup with no superclass search, unlike JTable's own version. A null class
   * returns null, because the underlying Hashtable would throw on a null key.
   */
  public TableCellEditor getDefaultEditor(Class<?> columnClass) {
    return columnClass == null ? null : (TableCellEditor) defaultEditorsByColumnClass
        .get(columnClass);
  }

  public TableCellRenderer getDefaultRenderer(Class<?> columnClass) {
    return columnClass == null ? null : (TableCellRenderer) defaultRenderersByColumnClass
        .get(columnClass);
  }

  /**
   * Renderers are shared for each class, so the foreground is set on every call: light grey for
   * read-only rows, the table's foreground otherwise. A class with no registered renderer gets a
   * new DefaultRenderer.
   */
  public TableCellRenderer getCellRenderer(int row, int col) {

    TableCellRenderer pcr = getDefaultRenderer(getCellClass(row, col));
    if (pcr == null) {
      pcr = new DefaultRenderer();
    }

    // Do property write protection
    if (pcr instanceof Component) {
      ((Component) pcr).setForeground(getPropertyProvider().isPropertyReadOnly(
          getPropertyKeyByRow(row)) ? Color.LIGHT_GRAY : getForeground());
    }

    return pcr;
  }

  /**
   * The name column is always String. The value column uses the provider's class for that row's
   * key, or null if the key is null.
   */
  public Class<?> getCellClass(int row, int col) {

    Class<?> cl = null;

    if (col == PropertyTableModel.NAME_COLUMN) {
      cl = String.class;

    } else {
      String propKey = getPropertyKeyByRow(row);
      if (propKey != null) {
        cl = getPropertyProvider().getPropertyClass(propKey);
      }
    }

    return cl;
  }
}
