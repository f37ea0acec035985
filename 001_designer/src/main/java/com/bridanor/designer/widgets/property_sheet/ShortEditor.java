/*
 * Edits a Short property in a text field. The field is filled from the editor's current value when
 * it gains focus. Each key release tries to parse the text as the new current value, and Enter
 * commits the parsed value through updateProperty.
 */
package com.bridanor.designer.widgets.property_sheet;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JTextField;

public class ShortEditor extends PropertyEditor {

  /**
   * Constructor
   * 
   * @param parentFrame
   *            the parent frame for popdown dialog
   */
  public ShortEditor(java.awt.Window parentFrame) {
    super(parentFrame);
  }

  public Component getEditorComp() {

    final JTextField editor = new JTextField();
    // editorComp must be set here, because clearCurrentValue casts it to JTextField.
    editorComp = editor;

    editor.addFocusListener(new java.awt.event.FocusListener() {

      public void focusGained(java.awt.event.FocusEvent e) {

        // A null current value shows an empty field. Selecting all lets typing replace the old
        // number.
        Short val = (Short) getCurrentValue();
        if (null == val)
          editor.setText(""); //$NON-NLS-1$
        else
          editor.setText(String.valueOf(val.shortValue()));

        editor.selectAll();
      }

      public void focusLost(java.awt.event.FocusEvent e) {

        editor.select(0, 0);
      }
    });

    editor.addKeyListener(new java.awt.event.KeyAdapter() {

      public void keyReleased(java.awt.event.KeyEvent e) {

        Short val = (Short) getCurrentValue();
        try {
          // Text that is not a valid short, such as "12a" or "40000", throws, and the previous
          // current value is kept.
          short nval = Short.parseShort(editor.getText());
          setCurrentValue(new Short(nval));
        } catch (NumberFormatException ex) {
          setCurrentValue(val);
        }
      }
    });

    editor.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {

        Short val = (Short) getCurrentValue();
        try {
          // On Enter, a parse failure commits the previous current value instead of the text.
          Short nval = new Short(Short.parseShort(editor.getText()));
          updateProperty(nval);
        } catch (Exception ex) {
          updateProperty(val);
        }
      }
    });

    return editor;
  }

  public void actionPerformed(ActionEvent e) {
    // Don't need to do anything since event is actually handled by
    // the respective listeners added in getEditorComp()
  }

  /**
   * Valid only after getEditorComp has created the text field.
   */
  public void clearCurrentValue() {
    super.clearCurrentValue();
    ((JTextField) editorComp).setText(""); //$NON-NLS-1$
  }
}
