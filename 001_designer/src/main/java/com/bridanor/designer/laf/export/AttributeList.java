/*
 * A Swing panel that shows a single-selection list of ManifestAttribute objects beside a fixed
 * toolbar of add, edit and delete buttons. Add creates a fresh attribute and appends it only if
 * its modal edit dialog reports OK, edit reopens the selected element in place, and delete asks
 * for confirmation before removing. updateButtons runs after each action and each mouse click on
 * the list, so edit and delete are enabled only while a row is selected. Callers read the whole
 * content through getAttributes and replace it through setAttributes, which installs a new list
 * model.
 */
package com.bridanor.designer.laf.export;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.swing_hack.NoFocusButton;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class AttributeList extends JPanel
{
   private static final long     serialVersionUID    = 1L;

   private static final ResourceBundle SYS_BUNDLE    = MiscUtility.getResourceBundle();

   private static final Icon     ADD_ICON            = MiscUtility.getIcon("/images/New24.png");
   private static final Icon     EDIT_ICON           = MiscUtility.getIcon("/images/Edit24.png");
   private static final Icon     DEL_ICON            = MiscUtility.getIcon("/images/Delete24.png");

   private JList                 list;
   private JButton               addButton;
   private JButton               editButton;
   private JButton               delButton;


   public AttributeList(final JDialog parentDialog)
   {
      setLayout(new BorderLayout());

      // Initialize the components.

      list = new JList(new DefaultListModel());
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Recomputes the edit and delete button state after every mouse click on the list, since a
      // click may select or change the row.
      list.addMouseListener(new MouseAdapter()
                                        {
                                           @Override
public void mouseClicked(final MouseEvent e)
                                           {
                                              updateButtons();
                                           }
                                        });
      add(new JScrollPane(list),BorderLayout.CENTER);

      JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
      toolBar.setFloatable(false);
      add(toolBar,BorderLayout.EAST);

      addButton = new NoFocusButton(ADD_ICON);
      addButton.setToolTipText(SYS_BUNDLE.getString("export.manifest.attribute.dialog.tip.new"));
      addButton.addActionListener(new ActionListener() {
         public void actionPerformed(final ActionEvent ev)
         {
            DefaultListModel model = (DefaultListModel) list.getModel();
            ManifestAttribute attrib = new ManifestAttribute();
            // editAttribute blocks until the modal dialog closes and returns true only when OK was
            // pressed with a non-blank name, so a cancelled new attribute is discarded rather than
            // added.
            if (attrib.editAttribute(parentDialog))
               model.addElement(attrib);
            updateButtons();
         }
      });
      toolBar.add(addButton);

      editButton = new NoFocusButton(EDIT_ICON);
      editButton.setToolTipText(SYS_BUNDLE.getString("export.manifest.attribute.dialog.tip.edit"));
      editButton.addActionListener(new ActionListener() {
         public void actionPerformed(final ActionEvent ev)
         {
            // The edit result is ignored because the element is changed in place, and a cancel
            // leaves its fields as they were.
            int idx = list.getSelectedIndex();
            if (idx != -1)
            {
               ((ManifestAttribute) ((DefaultListModel) list.getModel()).getElementAt(idx)).editAttribute(parentDialog);
               updateButtons();
            }
         }
      });
      toolBar.add(editButton);

      delButton = new NoFocusButton(DEL_ICON);
      delButton.setToolTipText(SYS_BUNDLE.getString("export.manifest.attribute.dialog.tip.delete"));
      delButton.addActionListener(new ActionListener() {
         public void actionPerformed(final ActionEvent ev)
         {
            int idx = list.getSelectedIndex();
            // The && short-circuits, so the confirmation dialog appears only when a row is
            // selected, and removal happens only on OK.
            if ((idx != -1) &&
                (JOptionPane.showConfirmDialog(parentDialog,
                                               SYS_BUNDLE.getString("export.manifest.attribute.dialog.remove.attribute"),
                                               SYS_BUNDLE.getString("global.text.confirm"),
                                               JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION))
            {
               ((DefaultListModel) list.getModel()).remove(idx);
               updateButtons();
            }
         }
      });
      toolBar.add(delButton);

      // The list starts empty with no selection, so this initial call leaves edit and delete
      // disabled.
      updateButtons();
   }

   /**
    * Enables edit and delete exactly when getSelectedIndex is not -1.
    */
   private final void updateButtons()
   {
      int idx = list.getSelectedIndex();
      editButton.setEnabled(idx != -1);
      delButton.setEnabled(idx != -1);
   }

   /**
    * DefaultListModel.toArray returns Object[], so the elements are copied into a typed array; an
    * empty list gives a zero-length array, and a new array is made on every call.
    */
   public ManifestAttribute[] getAttributes()
   {
      Object[] objs = ((DefaultListModel) list.getModel()).toArray();
      ManifestAttribute[] array = new ManifestAttribute[objs.length];
      System.arraycopy(objs,0,array,0,objs.length);
      return array;
   }

   /**
    * Builds a fresh model from the array in order, so earlier contents and any selection are
    * dropped; a null array throws NullPointerException in the for-each.
    */
   public void setAttributes(final ManifestAttribute[] array)
   {
      DefaultListModel model = new DefaultListModel();
      for (ManifestAttribute attrib : array)
      {
         model.addElement(attrib);
      }
      list.setModel(model);
      invalidate();
      repaint();
   }
}
