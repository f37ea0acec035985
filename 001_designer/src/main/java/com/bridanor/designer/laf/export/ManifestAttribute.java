/*
 * A serializable holder for a group name, a name and a value, with a modal Swing editor for the
 * three. editAttribute builds a dialog whose text fields are prefilled from the current values,
 * blocks until the dialog is hidden, and copies the fields back only when OK is pressed with a
 * non-blank name. The boolean it returns tells the caller whether that happened. toString renders
 * the entry as group.name=value, dropping the group prefix when it is blank, and this text is what
 * a list using the default renderer displays.
 */
package com.bridanor.designer.laf.export;

import com.bridanor.designer.utilities.MiscUtility;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ManifestAttribute implements Serializable
{
   private static final long     serialVersionUID = 1L;

   private static final ResourceBundle SYS_BUNDLE = MiscUtility.getResourceBundle();

   private String                attributesName;
   private String                name;
   private String                value;
   /**
    * Reset to false at the start of each edit and set true only by the OK handler, then read once
    * the modal dialog returns.
    */
   private boolean               lastEditResult;

   public boolean editAttribute(final JDialog parentDialog)
   {
      // Holding the lock on this keeps a second edit of the same object from resetting
      // lastEditResult while another edit is still waiting on its dialog.
      synchronized (this)
      {
         lastEditResult = false;
         final JPanel panel = new JPanel();
         final JDialog editDlg = new JDialog(parentDialog);
         editDlg.setTitle(SYS_BUNDLE.getString("export.manifest.attribute.dialog.title"));
         editDlg.setContentPane(panel);
         GridBagLayout panelGridBagLayout = new GridBagLayout();
         // Four rows of 30 pixels and columns of 120 and 210 with zero weights: width 120 + 210
         // plus the 5-pixel field inset is 335 and height 4 × 30 is 120, both inside the 340 × 140
         // preferred size.
         panelGridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0};
         panelGridBagLayout.rowHeights = new int[] {30, 30, 30, 30};
         panelGridBagLayout.columnWeights = new double[] {0.0, 0.0};
         panelGridBagLayout.columnWidths = new int[] {120, 210};
         panel.setLayout(panelGridBagLayout);
         panel.setPreferredSize(new Dimension(340, 140));
         {
            JLabel label = new JLabel();
            panel.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            label.setText(SYS_BUNDLE.getString("export.manifest.attribute.dialog.group"));
         }
         {
            JLabel label = new JLabel();
            panel.add(label, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            label.setText(SYS_BUNDLE.getString("export.manifest.attribute.dialog.name"));
         }
         {
            JLabel label = new JLabel();
            panel.add(label, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            label.setText(SYS_BUNDLE.getString("export.manifest.attribute.dialog.value"));
         }
         // The fields show the current values, so re-editing starts from what was stored.
         final JTextField groupEdit = new JTextField();
         groupEdit.setText(getAttributesName());
         panel.add(groupEdit, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
         final JTextField nameEdit = new JTextField();
         nameEdit.setText(getName());
         panel.add(nameEdit, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
         final JTextField valueEdit = new JTextField();
         valueEdit.setText(getValue());
         panel.add(valueEdit, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
         {
            JButton cancelBtn = new JButton();
            cancelBtn.addActionListener(new ActionListener() {
               public void actionPerformed(final ActionEvent ev)
               {
                  // Cancel only hides the dialog, so lastEditResult stays false and no field is
                  // written.
                  editDlg.setVisible(false);
               }
            });
            panel.add(cancelBtn, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            cancelBtn.setText(SYS_BUNDLE.getString("global.text.cancel"));
         }
         JButton okBtn = new JButton();
         okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ev)
            {
               // The name is trimmed only for this check, so "   " is rejected and the dialog
               // stays open; group and value may be empty, and all three are stored untrimmed.
               if (nameEdit.getText().trim().length() <= 0)
               {
                  JOptionPane.showMessageDialog(parentDialog,
                                                SYS_BUNDLE.getString("export.manifest.attribute.dialog.name.empty"));
               }
               else
               {
                  setAttributesName(groupEdit.getText());
                  ManifestAttribute.this.setName(nameEdit.getText());
                  ManifestAttribute.this.setValue(valueEdit.getText());
                  lastEditResult = true;
                  editDlg.setVisible(false);
               }
            }
         });
         panel.add(okBtn, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
         okBtn.setText(SYS_BUNDLE.getString("global.text.ok"));
         // The OK button is already inside the dialog's content pane, so getRootPane returns the
         // dialog's root pane and Enter then triggers OK.
         editDlg.pack();
         okBtn.getRootPane().setDefaultButton(okBtn);
         // Modality must be set before setVisible(true) so that the call blocks until a button
         // hides the dialog; closing the window also hides a JDialog by default and returns false.
         editDlg.setModal(true);
         editDlg.setResizable(false);
         MiscUtility.centerWindow(editDlg);
         editDlg.setVisible(true);
         // Disposing after the blocking call releases the dialog's resources; the outcome is
         // already stored in lastEditResult.
         editDlg.dispose();
         return lastEditResult;
      }
   }

   public String getAttributesName()
   {
      return attributesName;
   }

   public void setAttributesName(final String aName)
   {
      attributesName = aName;
   }

   public String getName()
   {
      return name;
   }

   public void setName(final String aName)
   {
      name = aName;
   }

   public String getValue()
   {
      return value;
   }

   public void setValue(final String aValue)
   {
      value = aValue;
   }

   @Override
public String toString()
   {
      StringBuilder buff = new StringBuilder();
      // Example: group "Main", name "Foo", value "bar" gives "Main.Foo=bar", while a null or blank
      // group gives "Foo=bar"; a null name or value prints as "null".
      if ((attributesName != null) && (attributesName.trim().length() > 0))
         buff.append(attributesName).append('.');
      buff.append(name).append('=').append(value);
      return buff.toString();
   }
}
