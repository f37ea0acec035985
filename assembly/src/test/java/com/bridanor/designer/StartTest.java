package com.bridanor.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridanor.designer.plugin.PluginManager;
import com.bridanor.designer.plugin.Plugin.PluginType;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;
import com.bridanor.designer.widgets.web.DailyTipsDialog;

import java.awt.Window;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void startsFromTheInstallFolderWithThePluginsAndAnEmptyProject() {
        MainFrame frame = RunningDesigner.start();
        assertTrue(frame.isShowing());
        PluginManager plugins = PluginManager.getInstance();
        assertEquals(46, plugins.getIDsFromPluginType(PluginType.PREVIEW_PLUGIN).length);
        assertEquals(58, plugins.getIDsFromPluginType(PluginType.STYLE_PLUGIN).length);
        assertEquals(2, plugins.getIDsFromPluginType(PluginType.VIEW_PLUGIN).length);
        assertEquals(7, plugins.getIDsFromPluginType(PluginType.WIZARD_PLUGIN).length);
        RunningDesigner.onEdt(() -> { });
        SwingComponentTree tree = RunningDesigner.find(frame, SwingComponentTree.class);
        assertEquals(0, tree.getModel().getChildCount(tree.getModel().getRoot()));
        assertTrue(frame.getTitle().endsWith(MiscUtility.getResourceBundle().getString("global.text.untitled")), frame.getTitle());
        // daily.tips is off in the settings of the tests: no tip at start.
        for (Window window : Window.getWindows()) {
            assertTrue(!(window instanceof DailyTipsDialog) || !window.isShowing());
        }
    }
}
