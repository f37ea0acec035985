/*
 * Changes the main window width in the settings dialog and checks three things. OK writes the new
 * width to conf/designer.properties. Defaults sets the live value back to 1024 at once. Cancel
 * then restores 1100. The file's text is saved first, and in finally it is written back and the
 * width reset to 1024.
 */
package com.bridanor.designer.widgets;

import static com.bridanor.designer.RunningDesigner.answer;
import static com.bridanor.designer.RunningDesigner.click;
import static com.bridanor.designer.RunningDesigner.find;
import static com.bridanor.designer.RunningDesigner.menu;
import static com.bridanor.designer.RunningDesigner.onEdt;
import static com.bridanor.designer.RunningDesigner.showing;
import static com.bridanor.designer.RunningDesigner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridanor.designer.RunningDesigner;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.configure.ConfigureDialog;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class SettingsTest {

    private static final Path SETTINGS = Path.of("conf/designer.properties");

    @Test
    void okSavesDefaultsLoadsTheDefaultFileAndCancelRestores() throws Exception {
        RunningDesigner.start();
        String saved = Files.readString(SETTINGS);
        try {
            ConfigureDialog settings = open();
            setWidth(settings, 1100);
            click(settings, "global.text.ok");
            // OK brings two messages in turn, both acknowledged.
            answer(JOptionPane.OK_OPTION);
            answer(JOptionPane.OK_OPTION);
            waitFor(() -> !settings.isShowing());
            assertTrue(Files.readString(SETTINGS).contains("mainframe.width=1100"));

            ConfigureDialog again = open();
            click(again, "global.text.defaults");
            answer(JOptionPane.OK_OPTION);
            // After confirming, Defaults changes the live property before Cancel is pressed;
            // Cancel then puts 1100 back.
            waitFor(() -> "1024".equals(MiscUtility.getConfigureProperty("mainframe.width")));
            click(again, "global.text.cancel");
            waitFor(() -> !again.isShowing());
            assertEquals("1100", MiscUtility.getConfigureProperty("mainframe.width"));
        } finally {
            Files.writeString(SETTINGS, saved);
            MiscUtility.setConfigureProperty("mainframe.width", "1024");
        }
    }

    private static ConfigureDialog open() throws InterruptedException {
        menu("action.conf.settings");
        return showing(ConfigureDialog.class);
    }

    /** Sets the width in the table of the main window settings, as the cell editor does. */
    private static void setWidth(ConfigureDialog settings, int width) {
        String label = MiscUtility.getResourceBundle().getString("configuration.window.initial.width");
        // The window settings table is the one whose second row carries the width label; its value
        // sits at row 1, column 1.
        JTable table = find(settings, JTable.class, t -> t.getRowCount() > 1 && label.equals(t.getValueAt(1, 0)));
        // An Integer is set, as the cell editor hands over for this cell.
        onEdt(() -> table.setValueAt(width, 1, 1));
    }
}
