/*
 * In a running designer, clicks Save, Save As and Import from the menu bar, then Export inside the
 * export dialog. Each must end in the unlicensed-feature prompt, which is answered with Cancel.
 * After each menu action its item must be enabled again. Menu items are found by their bundle
 * text, and the export button by a recursive search of the dialog's components.
 */
package com.bridanor.designer.project;

import static com.bridanor.designer.RunningDesigner.answer;
import static com.bridanor.designer.RunningDesigner.find;
import static com.bridanor.designer.RunningDesigner.newProject;
import static com.bridanor.designer.RunningDesigner.onEdt;
import static com.bridanor.designer.RunningDesigner.showing;
import static com.bridanor.designer.RunningDesigner.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridanor.designer.MainFrame;
import com.bridanor.designer.laf.export.ExportDialog;
import com.bridanor.designer.utilities.MiscUtility;

import java.awt.Component;
import java.awt.Container;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ProjectManagerTest {

    private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

    @Test
    void saveSaveAsImportAndExportEndInTheUnlicensedPromptAndSaveIsEnabledAgain() throws Exception {
        newProject();
        MainFrame frame = start();
        String prompt = BUNDLE.getString("mainframe.prompt.unlicensed.feature");
        String cancel = BUNDLE.getString("global.text.cancel");
        for (String action : new String[] {"action.file.save", "action.file.saveas", "action.file.import"}) {
            JMenuItem item = item(frame, action);
            // The click is queued rather than waited for, since it ends in a modal prompt that
            // answer dismisses from this thread.
            SwingUtilities.invokeLater(item::doClick);
            assertEquals(prompt, answer(cancel), action);
            // Flushes the event queue so the item's state is read after the prompt's aftermath has
            // run.
            onEdt(() -> { });
            assertTrue(item.isEnabled(), action);
        }
        SwingUtilities.invokeLater(item(frame, "action.laf.export")::doClick);
        ExportDialog export = showing(ExportDialog.class);
        // An output path is filled in before Export is pressed.
        onEdt(() -> find(export, JTextField.class).setText("lnf/out.jar"));
        SwingUtilities.invokeLater(button(export, BUNDLE.getString("export.dialog.export"))::doClick);
        assertEquals(prompt, answer(cancel));
        onEdt(export::dispose);
    }

    private static JMenuItem item(MainFrame frame, String key) {
        for (MenuElement menu : frame.getJMenuBar().getSubElements()) {
            // Only the first sub-element of each menu, its popup, is searched. Entries are matched
            // by text against the key's bundle text, and an AssertionError naming the key is
            // thrown when none matches.
            for (MenuElement item : menu.getSubElements()[0].getSubElements()) {
                if (((JMenuItem) item).getText().equals(BUNDLE.getString(key))) {
                    return (JMenuItem) item;
                }
            }
        }
        throw new AssertionError(key);
    }

    private static AbstractButton button(Container root, String text) {
        for (Component child : root.getComponents()) {
            // Depth first: a button with the text is taken, otherwise any container is searched in
            // turn. The result is null when nothing matches.
            AbstractButton found = child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())
                    ? (AbstractButton) child : child instanceof Container ? button((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
