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
        new JarOutputStream(Files.newOutputStream(jar)).close();
        menu("action.file.addons");
        AddonsManageDialog addons = showing(AddonsManageDialog.class);
        JTable table = find(addons, JTable.class);
        assertEquals(0, table.getRowCount(), "the program's own jars are not offered");

        click(addons, "addons.add");
        JFileChooser chooser = showingIn(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(jar.toFile());
            chooser.approveSelection();
        });
        waitFor(() -> Files.exists(Path.of("lib/extra.jar")));

        onEdt(() -> table.setRowSelectionInterval(0, 0));
        click(addons, "addons.rename");
        JOptionPane input = showingIn(JOptionPane.class);
        onEdt(() -> {
            input.setInputValue("renamed");
            input.setValue(JOptionPane.OK_OPTION);
        });
        waitFor(() -> Files.exists(Path.of("lib/renamed.jar")));

        onEdt(() -> table.setRowSelectionInterval(0, 0));
        click(addons, "addons.delete");
        answer(JOptionPane.YES_OPTION);
        waitFor(() -> !Files.exists(Path.of("lib/renamed.jar")));

        click(addons, "global.text.close");
        assertEquals(MiscUtility.getResourceBundle().getString("addons.changed.message"), answer(JOptionPane.NO_OPTION));
    }
}
