/*
 * Draws a Short cell as left-aligned text with a matching tooltip, using the table's font and its
 * selection or normal background; a null value shows blank text and no tooltip.
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ShortRenderer extends JLabel implements TableCellRenderer {

  private static final long serialVersionUID = 1L;

  public Component getTableCellRendererComponent(JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column) {

    Short val = (Short) value;
    if (value != null) {
      String text = String.valueOf(val);
      setText(text);
      setToolTipText(text);
    } else {
      setText(""); //$NON-NLS-1$
      setToolTipText(null);
    }
    setBorder(null);
    setHorizontalAlignment(LEFT);
    setBackground(isSelected ? table.getSelectionBackground()
        : table.getBackground());
    setFont(table.getFont());
    // The label is made opaque so the background set above is actually painted. The same instance
    // is returned for every cell.
    setOpaque(true);
    return this;

  }
}
