package com.bridanor.designer.laf.preview;

import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.synth.SynthLookAndFeel;

import org.apache.log4j.Logger;

/**
 * The ConsoleSimulator is a class will popup an window to captures both error
 * and system outputstream from target Java process when launching. It also
 * provides access to keyboard.
 */
public class ConsoleSimulator {

    private static final Logger LOGGER = LoggerUtility.getLogger(ConsoleSimulator.class);

    /**
     * The command to launch java process.
     */
    private final String[] command;

    /**
     * The java process which invokes a class the preview feature requires.
     */
    private Process previewProcess;

    /**
     * The console dialog.
     */
    private final JFrame consoleDialog;

    /**
     * Text specified to be displayed in the console dialog.
     */
    private final JTextArea consoleText;

    /**
     * The scroller holding the console text.
     */
    private final JScrollPane scroller;

    /**
     * The frame where this simulator is invoked.
     */
    private final Frame invoker;

    /**
     * Flag to indicate whether target application exits.
     */
    private boolean promptExited;

    /**
     * The timer to minimize the window after 3 seconds.
     */
    private Timer minimizeTimer;

    /**
     * Create a ConsoleSimulator object which can be launched later.
     * @param parent the invoker of this simulator, will not be displayed
     * during this simulator is running.
     * @param cmd the command to launch java process.
     */
    public ConsoleSimulator(Frame parent, String[] cmd) {
        invoker = parent;
        command = cmd;
        promptExited = false;
        consoleDialog = new JFrame(MiscUtility.getResourceBundle().getString(
                "priview.launcher.console.title"));

        // set the console window icon
        Object icon = MiscUtility.getIcon("/images/BridaNor16.png");
        if (icon instanceof ImageIcon) {
            consoleDialog.setIconImage(((ImageIcon)icon).getImage());
        }

        consoleDialog.setAlwaysOnTop(true);
        consoleDialog.setLayout(new BorderLayout());
        // Checked once at construction; a later look and feel change does not update the opacity.
        boolean synthActive = UIManager.getLookAndFeel() instanceof SynthLookAndFeel;
        consoleText = new JTextArea();
        consoleText.setEditable(false);
        consoleText.setOpaque(!synthActive); // when synth is using, transparent
        consoleText.setBackground(Color.BLACK);
        consoleText.setForeground(Color.LIGHT_GRAY);
        consoleText.setSelectedTextColor(Color.BLACK);
        consoleText.setSelectionColor(Color.LIGHT_GRAY);
        consoleText.setActionMap(null); // remove the default actions
        scroller = new JScrollPane(consoleText);
        scroller.setPreferredSize(new Dimension(800, 600));
        scroller.setBackground(Color.BLACK);
        consoleDialog.add(scroller, BorderLayout.CENTER);
        consoleDialog.pack();
        MiscUtility.centerWindow(consoleDialog);

        consoleDialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing before start() has created a process leaves the invoker hidden;
                // otherwise the preview is killed and the invoker reappears.
                if (previewProcess != null) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("Console is closing...");
                    }
                    previewProcess.destroy();
                    showInvoker(true);
                }
            }
        });
    }

    /**
     * Start the console simulator.
     */
    public void start() {
        // The invoker is hidden for the whole preview and only shown again when the console is
        // closed, or at once when the process can't be started.
        showInvoker(false);
        consoleDialog.setVisible(true);

        try {
            previewProcess = Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            LOGGER.error(e);
        } catch (Error e) {
            LOGGER.error(e);
        }
        if (previewProcess == null) {
            consoleDialog.setVisible(false);
            showInvoker(true);
            return;
        }

        // Both streams are drained on their own threads so neither pipe can fill up and stall the
        // child process.
        new StreamDisplayThread(previewProcess.getErrorStream(),
                "Error").start();
        new StreamDisplayThread(previewProcess.getInputStream(),
                "Input").start();

        // The text area is not editable, so typed characters are sent to the child and echoed here
        // by hand.
        consoleText.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                try {
                    String lastInput = String.valueOf(e.getKeyChar());
                    BufferedOutputStream bos =
                            new BufferedOutputStream(
                                    previewProcess.getOutputStream());
                    // Each keystroke is sent on its own and flushed at once; the wrapper adds no
                    // buffering across keys.
                    bos.write(lastInput.getBytes("UTF-8"));
                    bos.flush();
                    consoleText.append(lastInput);
                    scrollConsole();
                } catch (IOException e1) {
                    LOGGER.error(
                            "Error when processing keyboard input: " +
                            e1.getMessage());
                }
            }
        });
        // Fires once: the first tick iconifies the console and stops the timer.
        minimizeTimer = new Timer(3000, new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                consoleDialog.setState(Frame.ICONIFIED);
                minimizeTimer.stop();
            }
        });
        minimizeTimer.start();
    }

    /**
     * Set the visibility of the invoker frame.
     */
    private void showInvoker(boolean show) {
        if (invoker != null) {
            invoker.setVisible(show);
            invoker.toFront();
        }
    }

    /**
     * Auto-scrolling the console dialog along with new inputs comming in.
     */
    private void scrollConsole() {
        // Moving the caret to the end of the text makes the scroll pane follow the newest output.
        consoleText.setCaretPosition(consoleText.getText().length());
    }

    /**
     * Thread to process output stream.
     */
    class StreamDisplayThread extends Thread {
        private final InputStream stream;
        private final String type;

        protected StreamDisplayThread(InputStream in, String type) {
            // Daemon, so these readers never keep the designer JVM alive.
            setDaemon(true);
            stream = in;
            this.type = type;
        }

        public void run() {
            try {
                InputStreamReader streamReader = new InputStreamReader(stream);
                BufferedReader consoleStreamReader =
                        new BufferedReader(streamReader);
                String nextLine = null;
                while ((nextLine = consoleStreamReader.readLine()) != null) {
                    consoleText.append(nextLine);
                    consoleText.append("\n");
                    scrollConsole();
                }
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(type + " stream reach the end.");
                }
                // Both stream threads reach this point; the lock and the promptExited flag make
                // only the first print the exit banner.
                synchronized (ConsoleSimulator.this) {
                    if (!promptExited) {
                        // Restores the console if the timer already minimized it, so the exit
                        // notice is seen.
                        consoleDialog.setState(Frame.NORMAL);
                        consoleText.append("\n--------------------------------------------------------------------------------\n");
                        consoleText.append(
                                "Preview exited, please close this console" +
                                " window to return.\n");
                        consoleText.append("--------------------------------------------------------------------------------\n");
                        scrollConsole();
                        promptExited = true;
                    }
                }
            } catch (IOException e) {
                LOGGER.error(e);
            }
        }
    }
}
