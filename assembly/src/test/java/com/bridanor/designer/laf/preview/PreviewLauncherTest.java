/*
 * Tests the preview launcher end to end. A one-time preparation, into an install folder whose path
 * has a space, writes a workspace jar with a patched UIManager. A small target class launched
 * through getCommand runs under a design sent to a local port. Saved previews are stored and
 * launched by drop-down index, and a target that cannot start brings the designer back. The
 * temporary install folder and the preparation's exit code are static, so every test uses the
 * result of the single @BeforeAll run.
 */
package com.bridanor.designer.laf.preview;

import static com.bridanor.designer.RunningDesigner.onEdt;
import static com.bridanor.designer.RunningDesigner.showing;
import static com.bridanor.designer.RunningDesigner.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridanor.designer.MainFrame;
import com.bridanor.designer.utilities.XmlUtility;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import org.apache.bcel.classfile.ClassParser;
import org.apache.bcel.classfile.Method;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreviewLauncherTest {

    /**
     * This is the java launcher of the JVM running the tests. It is used both for the preparation
     * and as the preview's JVM.
     */
    private static final String JAVA = System.getProperty("java.home") + "/bin/java";

    @TempDir
    static Path root;

    /**
     * This is the exit code from prepare, which the first test checks.
     */
    private static int preparation;

    /** The small target: it asks for Nimbus, which the patched UIManager ignores. */
    public static class Target {
        /**
         * It prints its first argument, the active look and feel, the button background as hex,
         * and the UI class names of a scroll bar, a label and a scroll pane. The background test
         * reads that line.
         */
        public static void main(String[] args) throws Exception {
            UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
            System.out.println(args[0] + " " + UIManager.getLookAndFeel().getClass().getSimpleName()
                    + " " + Integer.toHexString(new JButton().getBackground().getRGB())
                    + " " + new JScrollBar().getUI().getClass().getSimpleName()
                    + " " + new JLabel().getUI().getClass().getSimpleName()
                    + " " + new JScrollPane().getUI().getClass().getSimpleName());
        }
    }

    @BeforeAll
    static void prepare() throws Exception {
        // An install folder whose path has a space.
        root = root.resolve("my install");
        // The lib and workspace folders must exist before prepare runs.
        Files.createDirectories(root.resolve("lib"));
        Files.createDirectories(root.resolve("workspace"));
        preparation = PreviewLauncher.prepare(JAVA, root.toString());
    }

    @Test
    void preparationWritesUIManagerWhoseSetLookAndFeelDoesNothing() throws Exception {
        assertEquals(PreviewPreparation.EXITCODE_OK, preparation);
        // The prepared jar in the workspace holds its own UIManager class file, which BCEL parses
        // here.
        try (ZipFile jar = new ZipFile(root.resolve("workspace/env.jar").toFile())) {
            int setters = 0;
            for (Method method : new ClassParser(jar.getInputStream(jar.getEntry("javax/swing/UIManager.class")),
                    "UIManager.class").parse().getMethods()) {
                if (method.getName().equals("setLookAndFeel")) {
                    // A code array one byte long means the method body is a single instruction, so
                    // the look and feel is never changed.
                    assertEquals(1, method.getCode().getCode().length);
                    setters++;
                } else if (method.getName().equals("setLookAndFeelForSure")) {
                    setters++;
                }
            }
            // Four is the total count of methods under both names together.
            assertEquals(4, setters);
        }
    }

    @Test
    void targetRunsUnderTheDesignOverTheBackground() throws Exception {
        int port;
        // Binding to port 0 gets a free port from the system. The socket is closed again so the
        // preview's server can use the port.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        Files.createDirectories(root.resolve("conf"));
        // The install folder's configuration gives the server port the design is sent to.
        Files.writeString(root.resolve("conf/designer.properties"), "preview.proxyapp.serverport=" + port);
        // A class file as target: its package folders lead to the class path entry.
        String classFile = new File(Target.class.getResource("PreviewLauncherTest$Target.class").toURI()).getPath();
        // "hello" reaches the target as args[0], the JVM runs headless, and Metal is the look and
        // feel under the design.
        PreviewConfiguration preview = new PreviewConfiguration("try", classFile, Target.class.getName(), "",
                "hello", "-Djava.awt.headless=true", "javax.swing.plaf.metal.MetalLookAndFeel", JAVA);
        Process process = Runtime.getRuntime().exec(PreviewLauncher.getCommand(preview, root.toString(),
                root.resolve("workspace").toString()));
        // The design binds a red background to the button region and the scroll bar thumb region.
        PreviewLauncher.sendDesign(port, "<synth><style id=\"red\"><state>"
                + "<color type=\"BACKGROUND\" value=\"#FF0000\"/></state></style>"
                + "<bind style=\"red\" type=\"region\" key=\"button\"/>"
                + "<bind style=\"red\" type=\"region\" key=\"ScrollBarThumb\"/></synth>");
        // This reads the target's output until the process ends.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Expected results: the composite Synth look and feel is in effect despite the Nimbus
        // call, and buttons are red (ffff0000 with full alpha). The scroll bar gets a Synth UI
        // because of the thumb binding. Label and scroll pane, bound by no style, keep their Metal
        // UIs.
        assertTrue(output.contains("hello CompositeSynthLookAndFeel ffff0000 SynthScrollBarUI MetalLabelUI MetalScrollPaneUI"), output);
    }

    @Test
    void dropDownLaunchesSavedPreviewsByIndexAndOpensTheLauncherAfterThem() throws Exception {
        // The test starts with no stored previews file in the working directory.
        Files.deleteIfExists(Path.of("conf/previews.xml"));
        // A one-slot array lets the listener lambda keep the last list it was given.
        PreviewConfiguration[][] heard = new PreviewConfiguration[1][];
        PreviewLauncher.addPreviewListChangedListener(list -> heard[0] = list);
        // This preview's JVM path does not exist, so launching it must fail.
        PreviewLauncher.getPreviews().add(new PreviewConfiguration("wrong jvm", "", "", "", "", "", "", "/no/such/java"));
        PreviewLauncher.getPreviews().add(new PreviewConfiguration("second", "", "", "", "", "", "", JAVA));
        // Storing sends the two-entry list to listeners and writes the XML that is parsed back
        // below.
        PreviewLauncher.storePreviews();
        assertEquals(2, heard[0].length);
        assertEquals("second", ((List<PreviewConfiguration>) XmlUtility.parseXmlAsObject(
                new File("conf/previews.xml"))).get(1).getPreviewName());

        // 2 previews and a separator: 3 is the launcher entry.
        new Thread(() -> PreviewLauncher.launchPreviewByIndex(null, 3)).start();
        showing(PreviewLauncherDialog.class).dispose();
        new Thread(() -> PreviewLauncher.launchPreviewByIndex(null, 0)).start();
        // Launching index 0 fails, and the error dialog's message names the missing JVM path.
        JDialog error = showing(JDialog.class);
        assertTrue(((JOptionPane) error.getContentPane().getComponent(0)).getMessage().toString().contains("/no/such/java"));
        error.dispose();
    }

    @Test
    void aTargetThatCannotStartBringsTheDesignerBack() {
        MainFrame frame = start();
        // The console simulator is started with a command whose program does not exist.
        onEdt(() -> new ConsoleSimulator(frame, new String[] {"/no/such/java"}).start());
        assertTrue(frame.isVisible());
    }
}
