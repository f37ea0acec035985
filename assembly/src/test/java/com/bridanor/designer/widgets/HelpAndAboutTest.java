/*
 * Opens Help Contents and waits for the help frame, then closes it. Opens About and its version
 * dialog, and checks that the listed files include the four plugin jars and the doc jar. Every
 * window opened is disposed on the event thread.
 */
package com.bridanor.designer.widgets;

import static com.bridanor.designer.RunningDesigner.click;
import static com.bridanor.designer.RunningDesigner.find;
import static com.bridanor.designer.RunningDesigner.menu;
import static com.bridanor.designer.RunningDesigner.onEdt;
import static com.bridanor.designer.RunningDesigner.showing;
import static com.bridanor.designer.RunningDesigner.waitFor;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridanor.designer.RunningDesigner;
import com.bridanor.designer.widgets.splash.AboutWindow;
import com.bridanor.designer.widgets.splash.VersionDialog;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class HelpAndAboutTest {

    @Test
    void helpContentsOpenTheHelpSetOfTheDocFolder() throws Exception {
        RunningDesigner.start();
        menu("action.help.showhelp");
        // helpFrame is looked up once to wait for it and again to dispose it.
        waitFor(() -> helpFrame() != null);
        onEdt(helpFrame()::dispose);
    }

    @Test
    void versionsListThePluginAndHelpJars() throws Exception {
        menu("action.help.about");
        AboutWindow about = showing(AboutWindow.class);
        click(about, "about.window.version");
        VersionDialog versions = showing(VersionDialog.class);
        JTable table = find(versions, JTable.class);
        List<Object> files = new ArrayList<Object>();
        for (int row = 0; row < table.getRowCount(); row++) {
            files.add(table.getValueAt(row, 0));
        }
        // containsAll, so further rows in the table do not fail the test.
        assertTrue(files.containsAll(List.of("/lib/plugins/preview.jar", "/lib/plugins/style.jar",
                "/lib/plugins/view.jar", "/lib/plugins/wizard.jar", "/doc/designer.jar")), files.toString());
        onEdt(versions::dispose);
        onEdt(about::dispose);
    }

    /** JavaHelp's window is the frame titled by the help set. */
    private static Frame helpFrame() {
        for (Frame frame : Frame.getFrames()) {
            // The first showing frame whose title ends in "Help" is returned, or null when there
            // is none.
            if (frame.isShowing() && frame.getTitle().endsWith("Help")) {
                return frame;
            }
        }
        return null;
    }
}
