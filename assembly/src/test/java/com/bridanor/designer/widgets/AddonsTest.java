/*
 * Drives the add-ons dialog against the lib folder. The table starts with no rows, a jar is added
 * through the file chooser, and renames to names already taken are refused. The jar is then
 * renamed, two jars are deleted, and closing brings the changed-add-ons question. Rows are matched
 * by the file name in column 0, and each file change is awaited on disk with waitFor.
 */
package com.bridanor.designer.widgets;

import static com.bridanor.designer.RunningDesigner.answer;
import static com.bridanor.designer.RunningDesigner.click;
import static com.bridanor.designer.RunningDesigner.find;
import static com.bridanor.designer.RunningDesigner.menu;
import static com.bridanor.designer.RunningDesigner.onEdt;
import static com.bridanor.designer.RunningDesigner.showing;
import static com.bridanor.designer.RunningDesigner.showingIn;
import static com.bridanor.designer.RunningDesigner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridanor.designer.RunningDesigner;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.addons_manager.AddonsManageDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AddonsTest {

    @Test
    void addRenameAndDeleteAJarOfLibThenTheRestartQuestion(@TempDir Path folder) throws Exception {
        RunningDesigner.start();
        Path jar = folder.resolve("extra.jar");
        // An empty jar is enough to be added.
        new JarOutputStream(Files.newOutputStream(jar)).close();
        menu("action.file.addons");
        AddonsManageDialog addons = showing(AddonsManageDialog.class);
        JTable table = find(addons, JTable.class);
        assertEquals(0, table.getRowCount(), "the program's own jars are not offered");
        // An add-on already in lib, listed again after the next add.
        new JarOutputStream(Files.newOutputStream(Path.of("lib/keep$1.jar"))).close();

        click(addons, "addons.add");
        JFileChooser chooser = showingIn(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(jar.toFile());
            chooser.approveSelection();
        });
        waitFor(() -> Files.exists(Path.of("lib/extra.jar")));

        // A name that another add-on or a jar of the program has is refused; the files stay.
        for (String taken : new String[] {"keep$1", "framework"}) {
            rename(addons, table, "extra.jar", taken);
            assertEquals(MiscUtility.getResourceBundle().getString("addons.rename.failed"), answer(JOptionPane.OK_OPTION));
        }
        assertTrue(Files.exists(Path.of("lib/extra.jar")));
        rename(addons, table, "extra.jar", "renamed");
        waitFor(() -> Files.exists(Path.of("lib/renamed.jar")));

        // Each jar is deleted after a Yes to the confirmation.
        for (String name : new String[] {"renamed.jar", "keep$1.jar"}) {
            select(table, name);
            click(addons, "addons.delete");
            answer(JOptionPane.YES_OPTION);
            waitFor(() -> !Files.exists(Path.of("lib", name)));
        }

        click(addons, "global.text.close");
        // Closing after changes asks the question, answered No.
        assertEquals(MiscUtility.getResourceBundle().getString("addons.changed.message"), answer(JOptionPane.NO_OPTION));
    }

    private static void rename(AddonsManageDialog addons, JTable table, String name, String newName) throws InterruptedException {
        select(table, name);
        click(addons, "addons.rename");
        // Only a pane whose value is still uninitialized is taken, so one already answered is
        // skipped.
        JOptionPane input = showingIn(JOptionPane.class, p -> p.getValue() == JOptionPane.UNINITIALIZED_VALUE);
        onEdt(() -> {
            // Input first, then OK as the value, as typing a name and pressing OK would leave it.
            input.setInputValue(newName);
            input.setValue(JOptionPane.OK_OPTION);
        });
    }

    private static void select(JTable table, String name) {
        onEdt(() -> {
            // Every matching row is selected in turn, so the last match wins; nothing changes when
            // no row matches.
            for (int row = 0; row < table.getRowCount(); row++) {
                if (name.equals(table.getValueAt(row, 0))) {
                    table.setRowSelectionInterval(row, row);
                }
            }
        });
    }
}
