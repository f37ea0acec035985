/*
 * Modal dialog for the project's lib folder: a table lists its files except a set of reserved JAR
 * names, and toolbar buttons copy a chosen JAR in, rename the selected file or delete it.
 * showAddonsManageDialog blocks until the dialog is hidden and reports, through the changed flag,
 * whether any file operation succeeded. After each success the table model is rebuilt from disk by
 * createTableModel, and containsFile checks names against that model. Rename and delete are
 * enabled only while a row is selected.
 */
package com.bridanor.designer.widgets.addons_manager;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;
import com.bridanor.designer.widgets.swing_hack.SmartFileChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class AddonsManageDialog extends JDialog
{
    private static final long serialVersionUID = 1L;
    private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();
    private static final Icon DESC_IMAGE = MiscUtility.getIcon("/images/AddOnDesc.png");
    private static final Icon ADD_ICON = MiscUtility.getIcon("/images/New24.png");
    private static final Icon RENAME_ICON = MiscUtility.getIcon("/images/Edit24.png");
    private static final Icon DEL_ICON = MiscUtility.getIcon("/images/Delete24.png");
    /**
     * These names are never listed and cannot be added or used as rename targets. Add and rename
     * compare the lower-cased name, while the listing compares the name as it is on disk.
     */
    private static final List<String> EXCLUDE_JAR_FILES = new ArrayList<String>();
    /**
     * Time first, then date, with two spaces between; used for the last-modified column.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm:ss  yyyy.MM.dd");

    static
    {
        EXCLUDE_JAR_FILES.add("framework.jar");
        EXCLUDE_JAR_FILES.add("addon.jar");
        EXCLUDE_JAR_FILES.add("javahelp-2.0.05.jar");
        EXCLUDE_JAR_FILES.add("log4j-1.2.17.jar");
        EXCLUDE_JAR_FILES.add("lnftmpl.jar");
        EXCLUDE_JAR_FILES.add("bcel-6.10.0.jar");
        EXCLUDE_JAR_FILES.add("commons-lang3-3.14.0.jar");
    }

    /**
     * Set only after a successful copy, rename or delete, and read by showAddonsManageDialog once
     * the modal dialog is hidden.
     */
    private boolean changed = false;
    private JButton addButton;
    private JButton renameButton;
    private JButton deleteButton;
    private JTable addonTable;

    /**
     * Modal is set before the dialog is shown so that setVisible blocks. pack runs after the
     * components exist, so setLocationRelativeTo centers the final size.
     */
    private AddonsManageDialog(Frame owner) throws HeadlessException
    {
        super(owner);
        setTitle(BUNDLE.getString("addons.manage.title"));
        setModal(true);
        initGUI();
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * setVisible(true) returns only once the dialog is hidden, by the close button or by the
     * window's close box, which hides a JDialog by default. So changed holds the final result.
     */
    public static boolean showAddonsManageDialog(Frame owner)
    {
        AddonsManageDialog dlg = new AddonsManageDialog(owner);
        dlg.setVisible(true);
        return dlg.changed;
    }

    private void initGUI()
    {
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setContentPane(panel);

        // Description
        JPanel descPanel = new JPanel(new BorderLayout(5, 5));
        descPanel.add(new JLabel(DESC_IMAGE), BorderLayout.WEST);
        descPanel.add(new JLabel(BUNDLE.getString("addons.description")));
        panel.add(descPanel, BorderLayout.NORTH);

        // Table of add-ons
        JPanel tablePanel = new JPanel(new BorderLayout());
        addonTable = new JTable(createTableModel());
        addonTable.setColumnSelectionAllowed(false);
        addonTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Each selection change re-evaluates the rename and delete buttons. Replacing the model
        // clears the selection, so they turn off again after every refresh.
        addonTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                updateButtons();
            }

        });

        JScrollPane scroller = new JScrollPane(addonTable);
        scroller.setPreferredSize(new Dimension(400, 300));

        tablePanel.add(scroller, BorderLayout.CENTER);
        panel.add(tablePanel, BorderLayout.CENTER);

        // Toolbar
        JToolBar toolBar = new JToolBar(SwingConstants.VERTICAL);
        toolBar.setFloatable(false);

        // Add button
        addButton = new JButton(BUNDLE.getString("addons.add"), ADD_ICON);
        addButton.setToolTipText(BUNDLE.getString("addons.add.tip"));
        // This Dimension is widened to the widest of the three buttons and then set on all of
        // them, giving the vertical toolbar equal-width, left-aligned buttons.
        Dimension btnSize = addButton.getPreferredSize();

        final SmartFileChooser fileChooser = new SmartFileChooser();
        fileChooser.setMultiSelectionEnabled(false);
        // Directories are accepted so the user can navigate; files pass only with a jar extension
        // in any letter case.
        fileChooser.setFileFilter(new FileFilter()
        {
            @Override
            public boolean accept(File f)
            {
                if (f.isDirectory())
                {
                    return true;
                }
                String extension = ValueUtility.getExtension(f);
                if (extension != null)
                {
                    return "jar".equalsIgnoreCase(extension);
                }
                return false;
            }

            @Override
            public String getDescription()
            {
                return "JAR File (*.jar)";
            }

        });
        fileChooser.setId("Addon.Add");

        addButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // 0 is JFileChooser.APPROVE_OPTION. A reserved name only shows a warning, a name
                // not yet in the table is copied directly, and an existing one is copied only
                // after the user agrees to overwrite. containsFile compares against the table,
                // case-sensitively, not against the disk.
                if (0 == fileChooser.showOpenDialog(AddonsManageDialog.this))
                {
                    File sel = fileChooser.getSelectedFile();
                    boolean choice = false;
                    if (EXCLUDE_JAR_FILES.contains(sel.getName().toLowerCase()))
                    {
                        // quoteReplacement keeps a '$' or '\' in the file name literal instead of
                        // letting replaceFirst read it as a group reference.
                        JOptionPane.showMessageDialog(AddonsManageDialog.this,
                            BUNDLE.getString("addons.reserved.file.message").replaceFirst("_file_", Matcher.quoteReplacement(sel.getName())),
                            BUNDLE.getString("addons.reserved.file"), JOptionPane.WARNING_MESSAGE);
                    }
                    else if (!containsFile(sel.getName()))
                    {
                        choice = true;
                    }
                    else
                    {
                        int result = JOptionPane.showConfirmDialog(AddonsManageDialog.this,
                            BUNDLE.getString("addons.copy.overwrite.message"),
                            BUNDLE.getString("addons.copy.overwrite.title"), JOptionPane.YES_NO_OPTION);
                        if (result == JOptionPane.YES_OPTION)
                        {
                            choice = true;
                        }
                    }
                    if (choice)
                    {
                        // The file keeps its own name inside the project's lib folder. If the copy
                        // fails, nothing is shown and the table stays as it was.
                        if (MiscUtility.copyFile(sel.getAbsolutePath(), MiscUtility.getProjectPath() + "/lib/" + sel.getName()))
                        {
                            changed = true;
                            addonTable.setModel(createTableModel());
                        }
                    }
                }
            }
        });
        toolBar.add(addButton);

        // Rename button
        renameButton = new JButton(BUNDLE.getString("addons.rename"), RENAME_ICON);
        renameButton.setToolTipText(BUNDLE.getString("addons.rename.tip"));
        if (renameButton.getPreferredSize().width > btnSize.width)
        {
            btnSize.width = renameButton.getPreferredSize().width;
        }

        renameButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Column 0 holds the file name; the button is enabled only while a row is
                // selected.
                Object oldName = addonTable.getModel().getValueAt(addonTable.getSelectedRow(), 0);
                String newName = JOptionPane.showInputDialog(BUNDLE.getString("addons.rename.message"), oldName);
                // null means the user cancelled. A missing .jar suffix is added, so "tools"
                // becomes "tools.jar" while "tools.JAR" is kept.
                if (newName != null)
                {
                    if (!newName.toLowerCase().endsWith(".jar"))
                    {
                        newName += ".jar";
                    }
                    File oldFile = new File(MiscUtility.getProjectPath() + "/lib/" + oldName.toString());
                    File newFile = new File(MiscUtility.getProjectPath() + "/lib/" + newName.toString());
                    // Short-circuit order means the disk is touched only if the new name is
                    // neither reserved nor already listed. Each of the three failures shows the
                    // same error.
                    if (!EXCLUDE_JAR_FILES.contains(newName.toLowerCase()) && !containsFile(newName) && oldFile.renameTo(newFile))
                    {
                        changed = true;
                        addonTable.setModel(createTableModel());
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(AddonsManageDialog.this, BUNDLE.getString("addons.rename.failed"),
                            BUNDLE.getString("global.text.error"), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
        toolBar.add(renameButton);

        // Delete button
        deleteButton = new JButton(BUNDLE.getString("addons.delete"), DEL_ICON);
        deleteButton.setToolTipText(BUNDLE.getString("addons.delete.tip"));
        if (deleteButton.getPreferredSize().width > btnSize.width)
        {
            btnSize.width = deleteButton.getPreferredSize().width;
        }
        deleteButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                Object value = addonTable.getModel().getValueAt(addonTable.getSelectedRow(), 0);
                File delFile = new File(MiscUtility.getProjectPath() + "/lib/" + value.toString());
                int choice = JOptionPane.showConfirmDialog(AddonsManageDialog.this,
                    BUNDLE.getString("addons.delete.message").replaceFirst("_file_", Matcher.quoteReplacement(delFile.getName())),
                    BUNDLE.getString("global.text.confirm"), JOptionPane.YES_NO_OPTION);
                if (choice == JOptionPane.YES_OPTION)
                {
                    // A file already removed outside the dialog fails the exists check and gets
                    // the same error as a failed delete.
                    if (delFile.exists() && delFile.delete())
                    {
                        changed = true;
                        addonTable.setModel(createTableModel());
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(AddonsManageDialog.this, BUNDLE.getString("addons.delete.failed"),
                            BUNDLE.getString("global.text.error"), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
        toolBar.add(deleteButton);

        // Adjust button size
        addButton.setPreferredSize(btnSize);
        addButton.setHorizontalAlignment(SwingConstants.LEFT);
        renameButton.setPreferredSize(btnSize);
        renameButton.setHorizontalAlignment(SwingConstants.LEFT);
        deleteButton.setPreferredSize(btnSize);
        deleteButton.setHorizontalAlignment(SwingConstants.LEFT);

        panel.add(toolBar, BorderLayout.WEST);

        // Close button
        JPanel cmdPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JButton closeBtn = new JButton(BUNDLE.getString("global.text.close"));
        closeBtn.setMargin(new Insets(0, 30, 0, 30));
        closeBtn.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Hides rather than disposes, which returns control to showAddonsManageDialog.
                setVisible(false);
            }
        });
        cmdPanel.add(closeBtn);
        panel.add(cmdPanel, BorderLayout.SOUTH);

        // Update button statuses
        updateButtons();
    }

    /**
     * Linear scan of column 0 using equals, so "Tool.jar" and "tool.jar" count as different names.
     */
    private boolean containsFile(String file)
    {
        int length = addonTable.getModel().getRowCount();
        for (int i = 0; i < length; i++)
        {
            if (addonTable.getModel().getValueAt(i, 0).equals(file))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Built fresh from the lib folder on every call, with read-only cells. Only regular files are
     * listed, of any type, not only JARs; subdirectories are skipped. list() returns null when the
     * folder is missing or unreadable, which yields an empty table. Rows follow the unsorted order
     * that list() returns.
     */
    private TableModel createTableModel()
    {
        DefaultTableModel tableModel = new DefaultTableModel()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int col)
            {
                return false;
            }
        };
        tableModel.setColumnCount(2);
        tableModel.setColumnIdentifiers(new String[]
                { BUNDLE.getString("addons.name"), BUNDLE.getString("addons.last.modified") });

        File libDir = new File(MiscUtility.getProjectPath() + "/lib");
        String[] names = libDir.list();
        for (String name : names == null ? new String[0] : names)
        {
            File file = new File(libDir, name);
            if (file.isFile())
            {
                if (!EXCLUDE_JAR_FILES.contains(name))
                {
                    tableModel.addRow(new Object[]
                            { file.getName(), DATE_FORMAT.format(new Date(file.lastModified())) });
                }
            }
        }
        return tableModel;
    }

    /**
     * getSelectedRow gives -1 when nothing is selected. initGUI calls this again once both buttons
     * exist, so they start disabled.
     */
    private void updateButtons()
    {
        boolean hasSelected = addonTable.getSelectedRow() != -1;
        renameButton.setEnabled(hasSelected);
        deleteButton.setEnabled(hasSelected);
    }
}
