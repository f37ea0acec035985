/*
 * Opens a link in the system browser. When that fails, it shows a modal dialog with the link in a
 * read-only field and a button that copies the link to the clipboard. java.awt.Desktop is reached
 * by reflection, so the code still runs where that class is absent and uses the dialog instead.
 */
package com.bridanor.designer.widgets.web;

import com.bridanor.designer.MainFrame;
import com.bridanor.designer.utilities.MiscUtility;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UrlAccess {

    private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

    @SuppressWarnings("unchecked")
    public static void visitURL(String urlString) {
        try {
            // Any failure in this block lands in the catch and shows the fallback dialog: a
            // missing class, an unsupported desktop, a malformed URL or URI, or an error thrown
            // from browse (wrapped by invoke).
            Class c = Class.forName("java.awt.Desktop");
            Object desktop = c.getDeclaredMethod("getDesktop").invoke(null);
            Method browse = c.getDeclaredMethod("browse", URI.class);
            // Going through URL first rejects a string with no known protocol through
            // MalformedURLException, before toURI checks the syntax.
            URI uri = new URL(urlString).toURI();
            browse.invoke(desktop, uri);
        } catch (Exception e) {
            final JDialog urlDlg = new JDialog(MainFrame.instance, BUNDLE.getString("access.url.please.visit"));
            JPanel panel = new JPanel(new BorderLayout(10, 10));
            panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            panel.add(new JLabel(BUNDLE.getString("access.url.message")), BorderLayout.NORTH);

            // Read-only, but the user can still select the text and copy it by hand.
            final JTextField urlEdit = new JTextField(urlString);
            urlEdit.setColumns(40);
            urlEdit.setEditable(false);
            panel.add(urlEdit, BorderLayout.CENTER);

            JButton button = new JButton(BUNDLE.getString("access.url.copy.to.clipboard"));
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    StringSelection stringSelection = new StringSelection(urlEdit.getText());
                    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                    // Passing null means no owner is told when the clipboard content is replaced;
                    // the dialog closes once the link is copied.
                    clipboard.setContents(stringSelection, null);
                    urlDlg.setVisible(false);
                }
            });
            panel.add(button, BorderLayout.EAST);

            urlDlg.setContentPane(panel);
            urlDlg.pack();
            urlDlg.setModal(true);
            urlDlg.setLocationRelativeTo(MainFrame.instance);
            // The dialog is modal, so visitURL returns only after the dialog is hidden.
            urlDlg.setVisible(true);
        }
    }
}
