/*
 * Edits an Insets property through a modal dialog: the edit action seeds the dialog with the
 * current value's four sides, then hands the dialog's result to updateProperty.
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;

/**
 * An editor which will display an Insets editing dialog on-screen.
 * 
 */
public class InsetsEditor extends PropertyEditor {

    public InsetsEditor(Window parentFrame) {
        super(parentFrame);
    }

    public void actionPerformed(ActionEvent arg0) {
        Insets tempInsets = (Insets) getCurrentValue();

        int top = 0;
        int left = 0;
        int bottom = 0;
        int right = 0;

        // A null current value opens the dialog at 0, 0, 0, 0.
        if (tempInsets != null) {
            top = tempInsets.top;
            left = tempInsets.left;
            bottom = tempInsets.bottom;
            right = tempInsets.right;
        }

        // Blocks until the dialog closes; on cancel it returns Insets equal to the seeded values,
        // so a null property comes back as a zero Insets.
        tempInsets = InsetsEditPane.showInsetsEditorDialog(parentFrame, top,
                left, bottom, right);

        updateProperty(tempInsets);
    }
}
