/*
 * Renders a Long cell as left-aligned plain text with the same text as its tooltip; null gives an
 * empty cell and no tooltip.
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * A TableCellRenderer which will render a Long.
 * 
 * @see java.lang.Long
 * 
 */
public class LongRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = 1L;

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        // value must be a Long or null; other types fail the cast.
        if (value != null) {
            final String text = String.valueOf((Long) value);
            this.setText(text);
            this.setToolTipText(text);
        } else {
            this.setText("");
            this.setToolTipText(null);
        }

        // One label serves every cell, so border, alignment, background and font are reset on each
        // call.
        setBorder(null);
        this.setHorizontalAlignment(SwingConstants.LEFT);
        setBackground(isSelected ? table.getSelectionBackground() : table
                .getBackground());
        setFont(table.getFont());

        this.setOpaque(true);
        return this;
    }
}
