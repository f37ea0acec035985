package com.bridanor.designer.laf.preview;

import com.bridanor.designer.utilities.MiscUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The ClassChooser is a class chooser dialog which is used to select a class
 * from a set of classes. It has a list component to list selectable classes.
 */
public class ClassChooser extends JDialog {
    private static final long serialVersionUID = 964294032525042714L;

    /**
     * ResourceBundle for ClassChooser class.
     */
    private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

    /**
     * The icon for each class in the list.
     */
    private static final Icon CLASS_ICON = MiscUtility.getIcon(
            "/images/Class16.png");

    private final JList classesList;
    private final JButton okButton;
    private final JButton cancelButton;

    /**
     * If this dialog is cancelled, the flag is set true.
     */
    private boolean cancelled = false;

    /**
     * The qualified name of the class selected in the list.
     */
    private String selectedClassName;

    /**
     * Creates a ClassChooser with given parent frame.
     * @param parent the parent frame of this ClassChooser
     * @throws HeadlessException in case the GraphicsEnvironment indicates a
     * headless runtime
     */
    public ClassChooser(Frame parent, final JarClassFinder finder)
            throws HeadlessException {
        super(parent, BUNDLE.getString("priview.launcher.classchooser.title"));
        JPanel container = new JPanel(new BorderLayout());
        // The listener reads classesList through the enclosing instance; it is assigned below,
        // before the dialog can be shown, so the checkbox never sees it null.
        final JarClassFinder classFinder = finder;
        final JCheckBox showAllClasses = new JCheckBox(
                BUNDLE.getString("preview.launcher.showallclasses"));

        showAllClasses.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // Unchecked shows only classes with a runnable main; checked shows every class
                // name found in the jar, including ones that failed to load.
                if (showAllClasses.isSelected()) {
                    classesList.setListData(getClassesForChooser(classFinder.findAllClasses()));
                } else {
                    classesList.setListData(getClassesForChooser(classFinder.findMainClasses()));
                }

            }
        });
        container.add(showAllClasses, BorderLayout.NORTH);

        classesList = new JList();
        classesList.setCellRenderer(new ClassListCellRenderer());
        JScrollPane listScroller = new JScrollPane(classesList);
        listScroller.setPreferredSize(new Dimension(300, 200));
        container.add(listScroller, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        okButton = new JButton(BUNDLE.getString("global.text.ok"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // With nothing selected the click is ignored and the dialog stays open.
                ClassForChooser f = (ClassForChooser)classesList.getSelectedValue();
                if (f != null) {
                    selectedClassName = f.getClassName();
                    setVisible(false);
                }
            }
        });
        cancelButton = new JButton(BUNDLE.getString("global.text.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // selectedClassName is left unchanged, so callers must test isCancelled before
                // using it.
                cancelled = true;
                setVisible(false);
            }
        });
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(cancelButton);
        container.add(buttonPanel, BorderLayout.SOUTH);

        // Initial list is main classes only, matching the unchecked box.
        classesList.setListData(getClassesForChooser(classFinder.findMainClasses()));

        setContentPane(container);
        pack();
        MiscUtility.centerWindow(this);
    }

    /**
     * An empty input gives an empty list, not an error.
     */
    private ClassForChooser[] getClassesForChooser(String[] classes) {
        ClassForChooser[] classesForChooser = new ClassForChooser[classes.length];

        for (int i = 0; i < classes.length; i++) {
            classesForChooser[i] = new ClassForChooser(classes[i]);

        }
        return classesForChooser;
    }

    /**
     * Get the fully qualified class name.
     * @return the class selected in the list.
     */
    public String getSelectedClassName() {
        // Null if the user cancelled or closed the window; closing via the frame hides the dialog
        // without setting cancelled.
        return selectedClassName;
    }

    /**
     * Get whether this dialog is cancelled.
     * @return true if this dialog is cancelled, default return false.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    private class ClassForChooser {

        private final String className;
        private final String classSampleName;
        private final String packageName;

        /**
         * "a.b.Main" is shown as "Main - a.b"; a class without a package, "Main", as "Main - ".
         */
        public ClassForChooser(String className) {
            super();
            this.className = className;
            int lastDot = className.lastIndexOf('.');
            if (lastDot == -1) {
                classSampleName = this.className;
                packageName = "";

            } else {
                classSampleName = className.substring(lastDot + 1);
                packageName = className.substring(0, lastDot);
            }
        }

        public String getClassName() {
            return className;
        }

        @Override
        public String toString() {
            return classSampleName + " - " + packageName;
        }
    }

    /**
     * A simple cell renderer for class list.
     */
    private class ClassListCellRenderer extends DefaultListCellRenderer {
        private static final long serialVersionUID = 1L;

        public final Component getListCellRendererComponent(
                final JList list,
                final Object value,
                final int index,
                final boolean isSelected,
                final boolean cellHasFocus) {

            super.getListCellRendererComponent(
                    list, value, index, isSelected, cellHasFocus);
            setIcon(CLASS_ICON);

            // Remove bold style.
            Font font = getFont();
            setFont(new Font(font.getName(), font.getStyle() & ~Font.BOLD,
                    font.getSize()));
            return this;
        }
    }
}
