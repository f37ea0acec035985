/*
 * Renders an Insets cell as a JLabel showing the four sides in top, left, bottom, right order,
 * with a labelled tooltip; a null value gives empty text and no tooltip.
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A TableCellRenderer which will render an Insets object.
 * 
 * @see java.awt.Insets
 * 
 */
public class InsetsRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = 1L;

    /**
     * Opaque so the background set for each cell is actually painted.
     */
    public InsetsRenderer() {
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        if (value != null) {
            Insets tempInsets = (Insets) value;

            // Example: new Insets(1, 2, 3, 4) shows as [1,2,3,4].
            this.setText(String.format("[%d,%d,%d,%d]", tempInsets.top,
                    tempInsets.left, tempInsets.bottom, tempInsets.right));

            this.setToolTipText(String.format("Top=%d,Left=%d,Bottom=%d,Right=%d", tempInsets.top,
                    tempInsets.left, tempInsets.bottom, tempInsets.right));
        } else {
            this.setText("");
            this.setToolTipText(null);
        }

        // The one label instance is reused for every cell, so background and font are reset on
        // each call.
        setBackground(isSelected ? table.getSelectionBackground() : table
                .getBackground());
        setFont(table.getFont());

        this.setOpaque(true);
        return this;
    }
}
