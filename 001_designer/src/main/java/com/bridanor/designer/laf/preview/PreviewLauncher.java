package com.bridanor.designer.laf.preview;

import com.bridanor.designer.synth.collect.SynthCollection;
import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.XmlUtility;

import java.awt.Component;
import java.awt.Frame;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Launches a Swing application under the design: the saved previews, the last one launched, and
 * the launcher dialog. The saved previews are kept in conf/previews.xml.
 */
public class PreviewLauncher {

    private static final Logger LOGGER = LoggerUtility.getLogger(PreviewLauncher.class);

    private static final List<PreviewListChangedListener> LISTENERS =
            new ArrayList<PreviewListChangedListener>();

    /**
     * The saved previews, read on first use.
     */
    private static List<PreviewConfiguration> previews;

    private static PreviewConfiguration lastLaunchPreview;

    private PreviewLauncher() {
    }

    public static void addPreviewListChangedListener(PreviewListChangedListener listener) {
        LISTENERS.add(listener);
    }

    public static void notifyPreviewListChangedListeners() {
        PreviewConfiguration[] list = getPreviews().toArray(new PreviewConfiguration[0]);
        for (PreviewListChangedListener listener : LISTENERS) {
            listener.previewListChanged(list);
        }
    }

    public static PreviewConfiguration getLastLaunchPreview() {
        return lastLaunchPreview;
    }

    /**
     * Launches the saved preview at index 0..N-1; any other index, such as N+1 for the launcher
     * entry after the separator of the drop-down or -1, opens the launcher dialog.
     */
    public static void launchPreviewByIndex(final Component parent, final int index) {
        // The drop-down calls on the event dispatch thread; launching waits for other processes.
        if (SwingUtilities.isEventDispatchThread()) {
            new Thread() {
                public void run() {
                    launchPreviewByIndex(parent, index);
                }
            }.start();
            return;
        }
        if (index >= 0 && index < getPreviews().size()) {
            launch(parent, getPreviews().get(index));
            return;
        }
        final PreviewConfiguration[] chosen = new PreviewConfiguration[1];
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    chosen[0] = new PreviewLauncherDialog(parent).choosePreview();
                }
            });
        } catch (Exception e) {
            LOGGER.error(e);
        }
        if (chosen[0] != null) {
            launch(parent, chosen[0]);
        }
    }

    public static void launchRecentPreview(Component parent) {
        launch(parent, lastLaunchPreview);
    }

    static List<PreviewConfiguration> getPreviews() {
        if (previews == null) {
            File file = new File(MiscUtility.getConfPath(), "previews.xml");
            previews = file.exists() ? (List<PreviewConfiguration>) XmlUtility.parseXmlAsObject(file)
                    : new ArrayList<PreviewConfiguration>();
        }
        return previews;
    }

    /**
     * Saves the list after a change and tells the listeners.
     */
    static void storePreviews() {
        XmlUtility.generateXmlFromObject(getPreviews(), new File(MiscUtility.getConfPath(), "previews.xml"));
        notifyPreviewListChangedListeners();
    }

    private static void launch(Component parent, PreviewConfiguration preview) {
        ResourceBundle bundle = MiscUtility.getResourceBundle();
        String port = MiscUtility.getConfigureProperty(MiscUtility.PREVIEW_PORT);
        // PreviewPreparation writes into the workspace only when it finds it in the root.
        String workspace = MiscUtility.getWorkspacePath();
        try {
            int code = prepare(preview.getJvmEntry(), MiscUtility.getProjectPath());
            // The exit codes of PreviewPreparation are above 255 and arrive modulo 256.
            if (code != PreviewPreparation.EXITCODE_OK) {
                showError(parent, bundle.getString("preview.launcher.error.prepare").replaceFirst(
                        "'code'", String.valueOf(code)));
                return;
            }
            new ConsoleSimulator((Frame) parent, getCommand(preview, MiscUtility.getProjectPath(), workspace)).start();
            sendDesign(Integer.parseInt(port), SynthCollection.getInstance().generateXmlString(0));
            lastLaunchPreview = preview;
        } catch (ConnectException e) {
            showError(parent, bundle.getString("preview.launcher.error.send").replaceFirst("'port'", port));
        } catch (IOException e) {
            LOGGER.error(e);
            showError(parent, bundle.getString("preview.launcher.error.jvm").replaceFirst(
                    "'jvm'", Matcher.quoteReplacement(preview.getJvmEntry())));
        } catch (InterruptedException e) {
            LOGGER.error(e);
        }
    }

    private static void showError(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message,
                MiscUtility.getResourceBundle().getString("global.text.error"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Runs PreviewPreparation in a JVM of the given path, from the install root, to write the
     * workspace/env.jar of that JVM, and returns its exit code.
     */
    static int prepare(String jvm, String root) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(jvm, "-cp", System.getProperty("java.class.path"),
                PreviewPreparation.class.getName()).directory(new File(root)).redirectErrorStream(true).start();
        new PreviewPreparation.PreparationStreamThread(process.getInputStream()).start();
        return process.waitFor();
    }

    /**
     * The command that runs the target through AppProxy: env.jar patches java.desktop, and the
     * install root comes first on the class path, since AppProxy reads the port from
     * conf/designer there.
     */
    static String[] getCommand(PreviewConfiguration preview, String root, String workspace) {
        String target = preview.getTargetFile();
        // A class file goes on the class path by the folder its package starts in.
        if (target.toLowerCase().endsWith(".class")) {
            File folder = new File(target);
            for (String name : preview.getMainClass().split("\\.")) {
                folder = folder.getParentFile();
            }
            target = folder.getPath();
        }
        String lookAndFeel = preview.getBgLafClass().length() == 0
                ? "javax.swing.plaf.synth.SynthLookAndFeel" : preview.getBgLafClass();
        // Each argument stays whole, so paths with spaces work; only the VM and program arguments
        // are split at spaces.
        List<String> command = new ArrayList<String>();
        command.add(preview.getJvmEntry());
        command.addAll(Arrays.asList(preview.getVmArg().split("\\s+")));
        command.addAll(Arrays.asList("--patch-module", "java.desktop=" + workspace + File.separator + "env.jar",
                "-Dbridanor.designer.background.laf.class=" + lookAndFeel,
                "-cp", root + File.pathSeparator + System.getProperty("java.class.path")
                + File.pathSeparator + workspace + File.pathSeparator + target
                + File.pathSeparator + preview.getClassPath(),
                AppProxy.class.getName(), "-tgAppCls", preview.getMainClass()));
        command.addAll(Arrays.asList(preview.getProgArg().split("\\s+")));
        command.removeAll(Collections.singleton(""));
        return command.toArray(new String[0]);
    }

    /**
     * Sends the design as AppProxy reads it: a 4-byte big-endian length and the UTF-8 bytes. The
     * server opens once the target's JVM is up, so the connection is tried for 10 seconds;
     * then a ConnectException tells that no server came.
     */
    static void sendDesign(int port, String xml) throws IOException, InterruptedException {
        byte[] data = xml.getBytes("UTF-8");
        Socket socket = null;
        for (int i = 0; socket == null; i++) {
            try {
                socket = new Socket("127.0.0.1", port);
            } catch (IOException e) {
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeInt(data.length);
        out.write(data);
        socket.close();
    }
}
