/*
 * Shows the properties of several providers as a vertical stack of two-column tables inside one
 * scroll pane, and keeps those tables acting as one sheet. Each provider gets its own
 * PropertyTable, and listeners link the tables so that only one holds a selection or an open
 * editor at a time and all share the same column widths. As an Observer, the sheet reacts to a
 * changed property name by rewriting the matching value cells in place. The special name
 * "curStateKey" instead rebuilds every table from the providers on the event dispatch thread. The
 * table list is cleared and refilled on each rebuild, so the listeners read it live rather than
 * keeping a snapshot.
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

public class PropertySheet extends JPanel implements Observer {

  private static final long serialVersionUID = 1L;

  /**
   * Static, so every sheet shares it: it is captured from the first table built in this class and
   * used to restore colours after a highlight blink.
   */
  private static Color defaultTableBackground = null;

  private static Color defaultTableHeaderBackground = null;

  /**
   * One table per provider, in provider order. The list is emptied and refilled by
   * buildPropertySheet, and every listener loops over its current contents.
   */
  private final List<PropertyTable> propTables;

  private final PropertyProvider[] propProviders;

  private final Window parentWindow;

  private final JScrollPane scroller;

  private final JPanel backgroundPanel;

  /**
   * A null provider array gives an empty sheet. Otherwise the array is cloned, so later changes to
   * the caller's array do not change which providers are shown.
   */
  public PropertySheet(Window parentWindow, PropertyProvider[] propProviders) {

    this.parentWindow = parentWindow;
    if (propProviders == null) {
      this.propProviders = new PropertyProvider[0];
    } else {
      this.propProviders = (PropertyProvider[]) propProviders.clone();
    }

    this.propTables = new ArrayList<PropertyTable>();

    scroller = new JScrollPane();
    backgroundPanel = new JPanel();
    // The panel must exist before buildPropertySheet runs, because that method fills it and
    // returns it as the viewport view.
    backgroundPanel.setLayout(new BoxLayout(backgroundPanel,
        BoxLayout.PAGE_AXIS));

    scroller.setViewportView(buildPropertySheet());

    // A click on empty panel space commits any open edit and clears the selection in every table.
    backgroundPanel.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        for (int i = 0; i < propTables.size(); i++) {
          PropertyTable table = (PropertyTable) propTables.get(i);
          if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
          }
          table.clearSelection();
          // Turning focusable off and on again makes the table drop keyboard focus, yet it can
          // still be focused later.
          table.setFocusable(false);
          table.setFocusable(true);
        }

      }
    });

    setLayout(new BorderLayout());
    add(scroller, BorderLayout.CENTER);
  }

  private JPanel buildPropertySheet() {

    PropertyProvider propProvider;
    PropertyTable propTable;
    // Clearing both first lets a rebuild replace the old tables instead of adding to them.
    backgroundPanel.removeAll();
    propTables.clear();
    // Create tables
    for (int i = 0; i < propProviders.length; i++) {
      propProvider = propProviders[i];
      propTable = createPropertyTable(propProvider);
      // Only the first table ever built sets these values, because the fields stay non-null
      // afterwards.
      if (defaultTableBackground == null) {
        defaultTableBackground = propTable.getBackground();
      }
      if (defaultTableHeaderBackground == null) {
        defaultTableHeaderBackground = propTable.getTableHeader()
            .getBackground();
      }
      propTables.add(propTable);
      // The header is added by hand because the tables sit in a BoxLayout panel. JTable puts its
      // header in place by itself only when it is the direct view of a JScrollPane.
      backgroundPanel.add(propTable.getTableHeader());
      backgroundPanel.add(propTable);

    }

    // Listeners are attached only after propTables holds every table, although each listener reads
    // the list when its event fires.
    linkTables(); // Add any listeners to tables and table headers

    return backgroundPanel;
  }

  private PropertyTable createPropertyTable(PropertyProvider propProvider) {

    PropertyTableModel tableModel = new PropertyTableModel(propProvider);
    PropertyTable propTable = new PropertyTable(parentWindow, tableModel);
    // Tables start out unfocusable. Code elsewhere in this file turns focus back on by toggling
    // it.
    propTable.setFocusable(false);

    return propTable;
  }

  private void linkTables() {

    int max = propTables.size();
    for (int index = 0; index < max; index++) {
      final PropertyTable propTable = (PropertyTable) propTables.get(index);
      // When an item contained in one table is selected, clear
      // other tables' selections
      propTable.addMouseListener(new MouseAdapter() {
        // A press in one table commits the edits and clears the selections of all other tables,
        // leaving the pressed table alone.
        public void mousePressed(MouseEvent e) {
          for (int i = 0; i < propTables.size(); i++) {
            PropertyTable table = (PropertyTable) propTables.get(i);
            if (!table.equals(e.getSource())) {
              if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
              }
              table.clearSelection();
              table.setFocusable(false);
              table.setFocusable(true);
            }
          }
        }
      });

      propTable.getSelectionModel().addListSelectionListener(
          new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
              ListSelectionModel lsm = (ListSelectionModel) e.getSource();
              // A new selection commits edits in the other tables but leaves their selections
              // alone. An emptied selection does nothing.
              if (!lsm.isSelectionEmpty()) {
                for (int i = 0; i < propTables.size(); i++) {
                  PropertyTable table = (PropertyTable) propTables.get(i);
                  if (!table.getSelectionModel().equals(e.getSource())) {
                    if (table.isEditing()) {
                      table.getCellEditor().stopCellEditing();
                    }
                  }
                }
              }
            }
          } );

      // When table header is clicked, stop editing cell
      propTable.getTableHeader().addMouseListener(new MouseAdapter() {
        // A press on any header commits the open editors of all tables, including its own.
        public void mousePressed(MouseEvent e) {
          for (int i = 0; i < propTables.size(); i++) {
            PropertyTable table = (PropertyTable) propTables.get(i);
            if (table.isEditing()) {
              table.getCellEditor().stopCellEditing();
            }
          }
        }
      });

      // Synchronize column widths
      propTable.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
        public void columnMoved(TableColumnModelEvent e) {
        }

        public void columnAdded(TableColumnModelEvent e) {
        }

        public void columnSelectionChanged(ListSelectionEvent e) {
        }

        public void columnRemoved(TableColumnModelEvent e) {
        }

        // When one table's column widths change, its preferred widths are copied to every other
        // table. For example, widths 120 and 200 in the dragged table become 120 and 200 in all
        // the others.
        public void columnMarginChanged(ChangeEvent e) {

          int[] widths;
          TableColumnModel eventTCM = (TableColumnModel) e.getSource();
          TableColumnModel tcm;
          int i, j;

          // Save what current TableColumnModel's column widths are
          // so the changes can be propagated to other tables
          widths = new int[eventTCM.getColumnCount()];
          for (i = 0; i < eventTCM.getColumnCount(); i++) {
            widths[i] = eventTCM.getColumn(i).getPreferredWidth();
          }

          for (i = 0; i < propTables.size(); i++) {
            tcm = ((PropertyTable) propTables.get(i)).getColumnModel();
            if (!tcm.equals(eventTCM)) {
              // Every model is built with exactly two columns, so index j always exists in the
              // other tables.
              for (j = 0; j < eventTCM.getColumnCount(); j++) {
                tcm.getColumn(j).setPreferredWidth(widths[j]);
              }
            }
          }
        }
      });
    }
  }

  /**
   * Refreshes the value cells of one table whose name cell equals changedProp, using the
   * provider's current value.
   */
  private void updateTable(PropertyTable propTable, String changedProp) {

    PropertyTableModel model = (PropertyTableModel) propTable
        .getModel();
    String[] propKeys = model.getPropertyProvider().getPropertyKeys();
    boolean containsProp = false;

    // Tables whose provider lacks the key are skipped before any edit is touched.
    for (int i = 0; i < propKeys.length; i++) {
      if (propKeys[i].equals(changedProp)) {
        containsProp = true;
        break;
      }
    }

    if (containsProp) {
      int savedRow = -1;
      int savedCol = -1;
      // The edit is cancelled, not stopped, so the editor's pending value is dropped instead of
      // being written over the new one. The cell is remembered so the edit can be reopened.
      if (propTable.isEditing()) {
        savedRow = propTable.getEditingRow();
        savedCol = propTable.getEditingColumn();
        propTable.getCellEditor().cancelCellEditing();
      }

      int max = model.getRowCount();
      for (int i = 0; i < max; i++) {
        if (changedProp.equals(model.getValueAt(i, 0))) {
          // The model fires a change only when the value differs, and PropertyTable's model
          // listener then passes that value to the provider's setPropertyValue.
          model.setValueAt(model.getPropertyProvider().getPropertyValue(changedProp), i, 1);
        }
      }
      // Reopening the editor at the saved cell lets an edit that was in progress go on, now
      // showing the refreshed value.
      if (savedRow != -1 && savedCol != -1) {
        propTable.editCellAt(savedRow, savedCol);
      }
    }
  }

  /**
   * Commits, rather than cancels, the open edit in every table.
   */
  public void stopEditing() {
    for (int index = 0; index < propTables.size(); index++) {
      PropertyTable table = (PropertyTable) propTables.get(index);
      if (table.isEditing()) {
        table.getCellEditor().stopCellEditing();
      }
    }
  }

  /**
   * Arguments that are not Strings are ignored.
   */
  public void update(Observable o, Object arg) {
    if (arg instanceof String) {
      final String changedProp = (String) arg;

      if (changedProp.compareTo("curStateKey") == 0) {
        // The rebuild is queued on the event dispatch thread, so update may be called from another
        // thread. The tables are not replaced until the queued task runs.
        SwingUtilities.invokeLater(new Runnable() {

          public void run() {
            scroller.setViewportView(buildPropertySheet());
          }
        });

      } else {

        for (int i = 0; i < propTables.size(); i++) {
          updateTable((PropertyTable) propTables.get(i), changedProp);
        }
      }
    }
  }

  /**
   * columnIndex must be 0 or 1, the only columns each model has.
   */
  public void setColumnWidth(int columnIndex, int width) {
    for (int i = 0, max = propTables.size(); i < max; i++) {
      ((PropertyTable) propTables.get(i)).getColumnModel().getColumn(
          columnIndex).setPreferredWidth(width);
    }
  }

  /**
   * Scrolls to the table of the given provider and blinks it three times, each blink half a second
   * on and half a second off. The calling thread sleeps about three seconds in total.
   */
  public void highlightPropertyProvider(PropertyProvider pProvider) {

    for (int pTableCount = 0, pTablemax = propTables.size(); pTableCount < pTablemax; pTableCount++) {
      final PropertyTable pTable = propTables.get(pTableCount);

      // Providers are matched by identity, not equals.
      if (((PropertyTableModel) pTable.getModel()).getPropertyProvider() == pProvider) {
        // scroll the pTable onto viewport
        SwingUtilities.invokeLater(new Runnable() {

          public void run() {
            backgroundPanel.revalidate();
            Rectangle rect = pTable.getBounds();
            backgroundPanel.scrollRectToVisible(rect);
          }
        });

        // highlight the found PropertyTable
        for (int i = 0; i < 3; i++) {
          // The colours change on the event dispatch thread; the sleeps stay on the calling one.
          SwingUtilities.invokeLater(new Runnable() {

            public void run() {
              // The highlight uses the table's selection colour and a darker shade of the header's
              // current background.
              pTable.setBackground(pTable.getSelectionBackground());
              pTable.getTableHeader().setBackground(
                  pTable.getTableHeader().getBackground().darker());
            }
          });
          try {
            Thread.sleep(500);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          SwingUtilities.invokeLater(new Runnable() {

            public void run() {
              pTable.setBackground(defaultTableBackground);
              pTable.getTableHeader().setBackground(defaultTableHeaderBackground);
            }
          });
          try {
            Thread.sleep(500);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }

        }
        // Only the first matching table is highlighted.
        break;
      }
    }
  }
}
