package com.bridanor.designer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The designer started once for all tests of this JVM, from the install folder copy that is the
 * tests' working folder, and ways to reach into its windows as a user would.
 */
public final class RunningDesigner {

    private RunningDesigner() {
    }

    public static synchronized MainFrame start() {
        if (MainFrame.instance == null) {
            MainFrame.main(new String[0]);
        }
        return MainFrame.instance;
    }

    /** The first component of the given type in the container, depth first. */
    public static <T extends Component> T find(Container root, Class<T> type) {
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void onEdt(Runnable task) {
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits up to ten seconds for a window of the type to show. */
    public static <T extends Window> T showing(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The message of the option pane in the window, which is then closed. */
    public static String closeOptionPane(Window window) {
        JOptionPane pane = find(window, JOptionPane.class);
        onEdt(window::dispose);
        return String.valueOf(pane.getMessage());
    }
}
