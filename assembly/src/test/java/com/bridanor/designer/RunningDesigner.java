package com.bridanor.designer;

import com.bridanor.designer.command.Command;
import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.project.ProjectManager;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;
import com.bridanor.designer.widgets.component_tree.model.AbstractNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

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
        return find(root, type, component -> true);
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

    /** Waits up to ten seconds for a showing window that holds a component of the type. */
    public static <T extends Component> T showingIn(Class<T> type) throws InterruptedException {
        return showingIn(type, component -> true);
    }

    public static <T extends Component> T showingIn(Class<T> type, Predicate<T> test) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                T component = window.isShowing() ? find(window, type, test) : null;
                if (component != null) {
                    return component;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Waits for a dialog of an option pane not yet answered, answers it with the value (an
     * option, or one of the JOptionPane option constants) and returns its message.
     */
    public static String answer(Object value) throws InterruptedException {
        JOptionPane pane = showingIn(JOptionPane.class, p -> p.getValue() == JOptionPane.UNINITIALIZED_VALUE);
        onEdt(() -> pane.setValue(value));
        return String.valueOf(pane.getMessage());
    }

    /**
     * File > New, answering Yes when it asks about unsaved work; returns the tree once it holds
     * the new project.
     */
    public static SwingComponentTree newProject() throws InterruptedException {
        MainFrame frame = start();
        SwingComponentTree tree = find(frame, SwingComponentTree.class);
        // The start's own New may still have its model to set on the event dispatch thread.
        onEdt(() -> { });
        TreeModel old = tree.getModel();
        boolean unsaved = !CommandManager.getInstance().isSaved();
        ProjectManager.getInstance().executeCommand(ProjectManager.PROJECT_NEW_COMMAND, tree, frame);
        if (unsaved) {
            answer(JOptionPane.YES_OPTION);
        }
        for (int i = 0; i < 100 && tree.getModel() == old; i++) {
            Thread.sleep(100);
        }
        onEdt(() -> { });
        return tree;
    }

    /** Clicks, after this call returns, the menu item of the main window with the bundle text. */
    public static void menu(String key) {
        click(start().getJMenuBar(), key);
    }

    /** Clicks, after this call returns, the first button in the container with the bundle text. */
    public static void click(Container container, String key) {
        String text = MiscUtility.getResourceBundle().getString(key);
        AbstractButton button = find(container, AbstractButton.class, b -> text.equals(b.getText()));
        SwingUtilities.invokeLater(button::doClick);
    }

    /** The first component of the type that passes the test, menus included, depth first. */
    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
        for (Component child : children) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits up to five seconds for the condition, and fails when it doesn't come. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met");
        }
    }

    /** Ctrl with the key pressed and released on the keyboard, with the component focused. */
    public static void ctrlKey(Component focus, int code) throws Exception {
        onEdt(() -> {
            start().toFront();
            focus.requestFocus();
        });
        waitFor(focus::isFocusOwner);
        Robot robot = new Robot();
        robot.keyPress(KeyEvent.VK_CONTROL);
        robot.keyPress(code);
        robot.keyRelease(code);
        robot.keyRelease(KeyEvent.VK_CONTROL);
        robot.waitForIdle();
        onEdt(() -> { });
    }

    /** Runs the command on the event dispatch thread, as the program does. */
    public static void accept(Command command) {
        onEdt(() -> CommandManager.getInstance().acceptCommand(command));
    }

    /** Selects the node in the tree as a click does, and waits for its SelectNode to run. */
    public static void select(SwingComponentTree tree, AbstractNode node) throws InterruptedException {
        onEdt(() -> tree.setSelectionPath(new TreePath(node.getPath())));
        for (int i = 0; i < 100 && tree.getLastSelectNode() != node; i++) {
            Thread.sleep(50);
        }
        onEdt(() -> { });
    }
}
