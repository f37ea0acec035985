/*
 * Tests the started designer in three ways. The shared instance must show the expected plugin
 * counts, an empty project and no tip. The tool bar scroll button must step once for overlapping
 * presses. The launcher jar must start a designer from a copied install folder whose path holds a
 * space.
 */
package com.bridanor.designer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridanor.designer.plugin.PluginManager;
import com.bridanor.designer.plugin.Plugin.PluginType;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;
import com.bridanor.designer.widgets.swing_hack.scrollable_pane.ScrollablePane;
import com.bridanor.designer.widgets.web.DailyTipsDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @Test
    void startsFromTheInstallFolderWithThePluginsAndAnEmptyProject() {
        MainFrame frame = RunningDesigner.start();
        assertTrue(frame.isShowing());
        PluginManager plugins = PluginManager.getInstance();
        // Counts of the plugins the designer found for each plugin type.
        assertEquals(46, plugins.getIDsFromPluginType(PluginType.PREVIEW_PLUGIN).length);
        assertEquals(58, plugins.getIDsFromPluginType(PluginType.STYLE_PLUGIN).length);
        assertEquals(2, plugins.getIDsFromPluginType(PluginType.VIEW_PLUGIN).length);
        assertEquals(7, plugins.getIDsFromPluginType(PluginType.WIZARD_PLUGIN).length);
        // An empty task on the event dispatch thread lets work queued by the start finish before
        // the tree is read.
        RunningDesigner.onEdt(() -> { });
        SwingComponentTree tree = RunningDesigner.find(frame, SwingComponentTree.class);
        assertEquals(0, tree.getModel().getChildCount(tree.getModel().getRoot()));
        assertTrue(frame.getTitle().endsWith(MiscUtility.getResourceBundle().getString("global.text.untitled")), frame.getTitle());
        // daily.tips is off in the settings of the tests: no tip at start.
        for (Window window : Window.getWindows()) {
            assertTrue(!(window instanceof DailyTipsDialog) || !window.isShowing());
        }
    }

    @Test
    void theToolBarsScrollButtonPressedAgainSoonStepsOnlyForTheNewPress() throws Exception {
        MainFrame frame = RunningDesigner.start();
        // The scrollable pane placed directly in the content pane is the tool bar one. Its third
        // child is the forward button, and its first child holds the tool bars.
        ScrollablePane pane = RunningDesigner.find(frame, ScrollablePane.class, p -> p.getParent() == frame.getContentPane());
        Component forward = pane.getComponent(2);
        Component toolBars = ((Container) pane.getComponent(0)).getComponent(0);
        Dimension size = frame.getSize();
        RunningDesigner.onEdt(() -> {
            // Narrowing the frame to 420 pixels gives the forward button something to scroll. The
            // finally block restores the old size for the other tests on this shared frame.
            frame.setSize(420, size.height);
            frame.validate();
        });
        try {
            int start = toolBars.getX();
            // Timeline: press at 0 ms, release at 10, press again at 400, release at 600, check at
            // 1300. The 700 ms wait lets the second press's thread wake at 900 and finish.
            press(forward, MouseEvent.MOUSE_PRESSED);
            Thread.sleep(10);
            press(forward, MouseEvent.MOUSE_RELEASED);
            Thread.sleep(390);
            // The first press's thread wakes at 500 ms, during the second press; the second's at 900 ms.
            press(forward, MouseEvent.MOUSE_PRESSED);
            Thread.sleep(200);
            press(forward, MouseEvent.MOUSE_RELEASED);
            Thread.sleep(700);
            RunningDesigner.onEdt(() -> { });
            // One step of 60 pixels to the left means the first press's late wake-up did not step
            // again.
            assertEquals(start - 60, toolBars.getX());
        } finally {
            RunningDesigner.onEdt(() -> frame.setSize(size));
        }
    }

    private static void press(Component button, int id) {
        // The event carries button 1 at (5, 5) with a click count of one, and is sent on the event
        // dispatch thread as a real press would arrive.
        RunningDesigner.onEdt(() -> button.dispatchEvent(new MouseEvent(button, id, System.currentTimeMillis(),
                MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
    }

    @Test
    void theLauncherStartsTheDesignerFromAFolderWithASpace(@TempDir Path folder) throws Exception {
        Path install = Path.of("").toAbsolutePath();
        Path root = folder.resolve("my install");
        // The install copy holds the launcher jar, the library jars and the logging settings,
        // placed in a folder named "my install" so the launcher's paths must survive a space.
        for (String name : new String[] {"lib/plugins", "lnf", "demo", "conf", "doc", "projects"}) {
            Files.createDirectories(root.resolve(name));
        }
        Files.copy(install.resolve("launcher.jar"), root.resolve("launcher.jar"));
        for (Path jar : Files.newDirectoryStream(install.resolve("lib"), "*.jar")) {
            Files.copy(jar, root.resolve("lib").resolve(jar.getFileName()));
        }
        Files.copy(install.resolve("conf/log4j.properties"), root.resolve("conf/log4j.properties"));
        int port;
        // Binding port 0 finds a free port, which is closed again so the new designer can take it;
        // a connection to it later shows the designer runs.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        // The designer of this folder opens its own instance port once it runs.
        Files.writeString(root.resolve("conf/designer.properties"),
                Files.readString(install.resolve("conf/designer.properties")) + "\ninstance.bind.port=" + port + "\n");
        Process launcher = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar", "launcher.jar")
                .directory(root.toFile()).redirectErrorStream(true).redirectOutput(root.resolve("out").toFile()).start();
        boolean running = false;
        try {
            // Tries every 200 ms for up to 300 rounds, about a minute, and stops early if the
            // launcher process exits.
            for (int i = 0; i < 300 && !running && launcher.isAlive(); i++) {
                Thread.sleep(200);
                try (Socket socket = new Socket("127.0.0.1", port)) {
                    running = true;
                } catch (IOException e) {
                    // not yet
                }
            }
        } finally {
            // The launcher's descendants are destroyed too, so no process it started outlives the
            // test.
            launcher.descendants().forEach(ProcessHandle::destroy);
            launcher.destroy();
        }
        // On failure, the assertion message is the launcher's combined output.
        assertTrue(running, Files.readString(root.resolve("out")));
    }
}
