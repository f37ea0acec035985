/*
 * Edits a Long property in a JTextField made by getEditorComp and kept as editorComp. Focus gain
 * loads the current value and selects it, key releases parse the text into the current value, and
 * Enter commits through updateProperty. Unlike the key listener,
 * updateCurrentValueFromInnerEditor, which the adapter calls before editing stops, maps an empty
 * field to null.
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
 * An editor which edits a Long property in a text field.
 * 
 */
public class LongEditor extends PropertyEditor {

    public LongEditor(Window parentFrame) {
        super(parentFrame);
    }

    public Component getEditorComp() {
        final JTextField editor = new JTextField();

        this.editorComp = editor;

        editor.addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent e) {
                Long oldLong = (Long) getCurrentValue();

                if (oldLong == null) {
                    editor.setText("");
                } else {
                    editor.setText(String.valueOf(oldLong));
                }

                editor.selectAll();
            }

            public void focusLost(FocusEvent e) {
                editor.select(0, 0);
            }
        });

        editor.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                Long oldLong = (Long) getCurrentValue();

                try {
                    Long tempLong = Long.parseLong(editor.getText());
                    setCurrentValue(tempLong);
                } catch (NumberFormatException E) {
                    // An unparsable field, such as "" or a number beyond the long range, keeps the
                    // previous value.
                    setCurrentValue(oldLong);
                }
            }
        });
        editor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                Long oldLong = (Long) getCurrentValue();

                try {
                    Long tempLong = Long.parseLong(editor.getText());
                    updateProperty(tempLong);
                } catch (Exception E) {
                    // Bad text re-commits the old value, so editing still ends.
                    updateProperty(oldLong);
                }
            }
        });

        return editor;
    }

    public void actionPerformed(ActionEvent arg0) {
    }

    /**
     * Example: text "42" stores 42L, "" stores null, and "4x" leaves the current value untouched.
     */
    public void updateCurrentValueFromInnerEditor() {
        try {
            String text = ((JTextField) this.editorComp).getText();

            if ("".equals(text)) {
                setCurrentValue(null);
            } else {
                setCurrentValue(Long.valueOf(text));
            }
        } catch (NumberFormatException E) {
            // invalid text keeps the previous value
        }
    }

    /**
     * Needs editorComp set by getEditorComp, or the cast call fails.
     */
    public void clearCurrentValue() {
        super.clearCurrentValue();
        ((JTextField) this.editorComp).setText("");
    }
}
