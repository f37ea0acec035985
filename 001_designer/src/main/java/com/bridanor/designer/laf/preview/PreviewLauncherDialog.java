/*
 * Builds a modal dialog where the user picks a saved preview or fills in a preview's fields, then
 * launches it. Selecting an entry in the saved list copies all eight of its values into the form,
 * and the browse buttons fill the target, main class and JVM fields from choosers. Launch builds a
 * PreviewConfiguration from the form, replaces any saved preview of the same name, stores the
 * previews and disposes the dialog. choosePreview stays blocked on the modal dialog until then,
 * and returns that preview. Remove drops the selected entry, stores the previews and reloads the
 * list, while Close disposes with nothing chosen.
 */
package com.bridanor.designer.laf.preview;

import com.bridanor.designer.laf.manage.LookAndFeelManager;
import com.bridanor.designer.laf.manage.LookAndFeelWrapper;
import com.bridanor.designer.utilities.MiscUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The launcher dialog: the saved previews and the fields of a preview. Launch saves the preview
 * under its name and hands it back to be launched.
 */
class PreviewLauncherDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

    /**
     * Filled once from the saved previews when the dialog is built; only Remove reloads it
     * afterwards.
     */
    private final JList savedList = new JList(PreviewLauncher.getPreviews().toArray());
    private final JTextField nameField = new JTextField(30);
    private final JTextField targetField = new JTextField();
    private final JTextField mainClassField = new JTextField();
    private final JTextField classPathField = new JTextField();
    private final JTextField progArgField = new JTextField();
    private final JTextField vmArgField = new JTextField();
    /**
     * The empty entry stands for none: the design over plain Synth.
     */
    private final JComboBox lookAndFeelBox = new JComboBox(new String[]{""});
    /**
     * Defaults to the java launcher of the running JVM, built with the platform separator, for
     * example <java.home>/bin/java on Unix-like systems.
     */
    private final JTextField jvmField = new JTextField(System.getProperty("java.home")
            + File.separator + "bin" + File.separator + "java");

    /**
     * Stays null unless Launch is pressed, which is how choosePreview tells a launch from a close.
     */
    private PreviewConfiguration chosenPreview;

    PreviewLauncherDialog(Component parent) {
        // The final true makes the dialog modal, so setVisible in choosePreview blocks until a
        // button disposes it.
        super(JOptionPane.getFrameForComponent(parent), BUNDLE.getString("preview.launcher.menuitem"), true);
        for (LookAndFeelWrapper lookAndFeel : LookAndFeelManager.getInstance().getAvailableLookAndFeels()) {
            lookAndFeelBox.addItem(lookAndFeel.getLnfClassName());
        }
        // An editable box accepts setSelectedItem for a class name that is not among its items. So
        // a saved background class outside the available look and feels still shows, and the user
        // can type any class name.
        lookAndFeelBox.setEditable(true);
        savedList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                PreviewConfiguration preview = (PreviewConfiguration) savedList.getSelectedValue();
                // getSelectedValue is null when the selection is cleared, for instance while
                // setListData replaces the entries after Remove; the form then keeps its current
                // values.
                if (preview != null) {
                    nameField.setText(preview.getPreviewName());
                    targetField.setText(preview.getTargetFile());
                    mainClassField.setText(preview.getMainClass());
                    classPathField.setText(preview.getClassPath());
                    progArgField.setText(preview.getProgArg());
                    vmArgField.setText(preview.getVmArg());
                    lookAndFeelBox.setSelectedItem(preview.getBgLafClass());
                    jvmField.setText(preview.getJvmEntry());
                }
            }
        });
        savedList.setFixedCellWidth(150);
        JScrollPane savedScroller = new JScrollPane(savedList);
        savedScroller.setBorder(BorderFactory.createTitledBorder(BUNDLE.getString("preview.launcher.saved")));

        JButton targetButton = new JButton(BUNDLE.getString("global.text.browse"));
        targetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chooseFile(targetField);
            }
        });
        JButton mainClassButton = new JButton(BUNDLE.getString("global.text.browse"));
        mainClassButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String target = targetField.getText();
                // A single class file names its own class, so FileClassFinder gives it directly
                // with no chooser; the check ignores case, so "Main.CLASS" counts too.
                if (target.toLowerCase().endsWith(".class")) {
                    mainClassField.setText(new FileClassFinder(target).getTargetClassName());
                    return;
                }
                // Any other target is handed to JarClassFinder. The cast of the owner holds
                // because the owner came from getFrameForComponent, which returns a Frame.
                ClassChooser chooser = new ClassChooser((Frame) getOwner(), new JarClassFinder(target));
                chooser.setModal(true);
                chooser.setVisible(true);
                // Cancelling the chooser leaves no selected name, and the field keeps its text.
                if (chooser.getSelectedClassName() != null) {
                    mainClassField.setText(chooser.getSelectedClassName());
                }
            }
        });
        JButton jvmButton = new JButton(BUNDLE.getString("global.text.browse"));
        jvmButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chooseFile(jvmField);
            }
        });

        // Labels and fields go in two one-column grids, and each addRow call adds one row to both.
        // With equal row counts and the same gaps, every label lines up with its field.
        JPanel labels = new JPanel(new GridLayout(0, 1, 0, 4));
        JPanel fields = new JPanel(new GridLayout(0, 1, 0, 4));
        addRow(labels, fields, "preview.launcher.name", nameField);
        addRow(labels, fields, "preview.launcher.target", withButton(targetField, targetButton));
        addRow(labels, fields, "preview.launcher.mainclass", withButton(mainClassField, mainClassButton));
        addRow(labels, fields, "preview.launcher.classpath", classPathField);
        addRow(labels, fields, "preview.launcher.progarg", progArgField);
        addRow(labels, fields, "preview.launcher.vmarg", vmArgField);
        addRow(labels, fields, "preview.launcher.background", lookAndFeelBox);
        addRow(labels, fields, "preview.launcher.jvm", withButton(jvmField, jvmButton));
        JPanel form = new JPanel(new BorderLayout(8, 0));
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        form.add(labels, BorderLayout.WEST);
        form.add(fields, BorderLayout.CENTER);

        JButton launchButton = new JButton(BUNDLE.getString("preview.launcher.launch"));
        launchButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // An empty name falls back to the main class: with no name and main class
                // app.Main, the preview is saved, and later replaced, under app.Main.
                String name = nameField.getText().length() == 0 ? mainClassField.getText() : nameField.getText();
                chosenPreview = new PreviewConfiguration(name, targetField.getText(),
                        mainClassField.getText(), classPathField.getText(), progArgField.getText(),
                        vmArgField.getText(), (String) lookAndFeelBox.getSelectedItem(), jvmField.getText());
                // A preview launched again under its name replaces the saved one.
                PreviewLauncher.getPreviews().removeIf(preview -> preview.getPreviewName().equals(name));
                // Because removeIf drops every preview of that name first, the name is held once
                // in the saved previews after a launch.
                PreviewLauncher.getPreviews().add(chosenPreview);
                PreviewLauncher.storePreviews();
                dispose();
            }
        });
        JButton removeButton = new JButton(BUNDLE.getString("global.text.remove"));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Both the saved previews and the shown list are updated, since the list holds its
                // own array taken from them by toArray.
                PreviewLauncher.getPreviews().remove(savedList.getSelectedValue());
                PreviewLauncher.storePreviews();
                savedList.setListData(PreviewLauncher.getPreviews().toArray());
            }
        });
        JButton closeButton = new JButton(BUNDLE.getString("global.text.close"));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(launchButton);
        buttons.add(removeButton);
        buttons.add(closeButton);

        add(savedScroller, BorderLayout.WEST);
        add(form, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        // pack sizes the dialog from its rows before setLocationRelativeTo, which needs that size
        // to center the dialog on the owner.
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Shows the dialog and returns the preview to launch, or null when it was closed.
     */
    PreviewConfiguration choosePreview() {
        setVisible(true);
        return chosenPreview;
    }

    private void addRow(JPanel labels, JPanel fields, String key, JComponent field) {
        labels.add(new JLabel(BUNDLE.getString(key)));
        fields.add(field);
    }

    private static JPanel withButton(JTextField field, JButton button) {
        JPanel row = new JPanel(new BorderLayout(4, 0));
        row.add(field, BorderLayout.CENTER);
        row.add(button, BorderLayout.EAST);
        return row;
    }

    private void chooseFile(JTextField field) {
        // The chooser opens at the field's current path, and the field changes only when the user
        // approves a file.
        JFileChooser chooser = new JFileChooser(field.getText());
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            field.setText(chooser.getSelectedFile().getPath());
        }
    }
}
