/*
 * Edits an Integer property in a JTextField built by getEditorComp, which also stores it as
 * editorComp. Focus gain fills the field from the current value and selects it, each key release
 * tries to parse the text into the current value, and Enter commits through updateProperty, which
 * stops cell editing. There is no dialog, so the edit button action does nothing.
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * An editor which edits an Integer property in a text field.
 * 
 */
public class IntegerEditor extends PropertyEditor {

    public IntegerEditor(Window parentFrame) {
        super(parentFrame);
    }

    public Component getEditorComp() {
        // A new field and new listeners are made on each call; editorComp refers to the latest
        // one.
        final JTextField editor = new JTextField();

        this.editorComp = editor;

        editor.addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent e) {
                Integer tempInt = (Integer) getCurrentValue();

                if (tempInt == null) {
                    editor.setText("");
                } else {
                    editor.setText(String.valueOf(tempInt));
                }

                editor.selectAll();
            }

            public void focusLost(FocusEvent e) {
                editor.select(0, 0);
            }
        });

        editor.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                Integer oldInt = (Integer) getCurrentValue();

                try {
                    Integer tempInt = Integer.parseInt(editor.getText());
                    setCurrentValue(tempInt);
                } catch (NumberFormatException E) {
                    // Text that does not parse, such as an empty field or "12a", leaves the
                    // current value as it was.
                    setCurrentValue(oldInt);
                }
            }
        });
        editor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                Integer oldInt = (Integer) getCurrentValue();

                try {
                    Integer tempInt = Integer.parseInt(editor.getText());
                    updateProperty(tempInt);
                } catch (Exception E) {
                    // On bad text the old value is committed again, which still stops editing.
                    updateProperty(oldInt);
                }
            }
        });

        return editor;
    }

    public void actionPerformed(ActionEvent arg0) {
    }

    /**
     * Relies on getEditorComp having been called first, since editorComp starts out null.
     */
    public void clearCurrentValue() {
        super.clearCurrentValue();
        ((JTextField) this.editorComp).setText("");
    }
}
