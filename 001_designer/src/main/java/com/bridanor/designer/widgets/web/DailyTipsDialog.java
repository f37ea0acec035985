/*
 * Shows a modal dialog, owned by the main frame, that loads one tip at a time from a web page into
 * an HTML pane. Building the dialog lays out the widgets and starts the first fetch. The Next
 * button disables itself and asks for another tip, and the worker thread enables it again when the
 * fetch ends. The querying flag keeps a second fetch from starting while one is running, and a
 * static counter sent with each request is shared by every dialog instance.
 */
package com.bridanor.designer.widgets.web;

import com.bridanor.designer.MainFrame;
import com.bridanor.designer.utilities.MiscUtility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.AbstractDocument;

public class DailyTipsDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

    private HtmlPane tipEdit;
    private JButton nextButton;

    // prevent from querying when last query has not finished
    private boolean querying;

    /**
     * Appended to each request and incremented only after setPage returns without an IOException,
     * so a failed fetch asks for the same position again; for example, the first success sends 0
     * and the next request sends 1.
     */
    private static int queryCount = 0;

    public DailyTipsDialog() throws HeadlessException {
        super(MainFrame.instance);
        initGUI();
    }

    private void initGUI() {
        setTitle(BUNDLE.getString("daily.tips.title"));

        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setContentPane(panel);

        JLabel label = new JLabel(BUNDLE.getString("daily.tips.ask"));
        label.setIcon(MiscUtility.getIcon("/images/TipBulb.png"));
        label.setFont(new Font("Tahoma", Font.BOLD, 16));
        label.setIconTextGap(25);
        panel.add(label, BorderLayout.NORTH);

        // The pane and the Next button are both created before getTipFromServer runs, because that
        // call writes into the pane at once and its worker thread later enables the button.
        tipEdit = new HtmlPane(null);
        nextButton = new JButton(BUNDLE.getString("daily.tips.next"));
        tipEdit.setOpaque(true);
        getTipFromServer();
        panel.add(new JScrollPane(tipEdit), BorderLayout.CENTER);

        {
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));
            final JCheckBox showTipEdit = new JCheckBox(BUNDLE.getString("daily.tips.showme"));
            // The initial state comes from the "daily.tips" property; parseBoolean gives false
            // when the property is absent or is anything other than "true", ignoring case.
            showTipEdit.setSelected(Boolean.parseBoolean(MiscUtility.getConfigureProperty("daily.tips")));
            showTipEdit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    MiscUtility.setConfigureProperty("daily.tips", Boolean.toString(showTipEdit.isSelected()));
                    MiscUtility.saveConfigureProperties();
                }
            });
            buttonPanel.add(showTipEdit);

            nextButton.setMargin(new Insets(2, 10, 2, 10));
            nextButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Stays disabled until the worker thread finishes; if a fetch is already
                    // running, getTipFromServer returns early and that running thread enables the
                    // button again.
                    nextButton.setEnabled(false);
                    getTipFromServer();
                }
            });
            buttonPanel.add(nextButton);

            JButton button = new JButton(BUNDLE.getString("global.text.close"));
            button.setMargin(new Insets(2, 10, 2, 10));
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Only hides the dialog, so the same instance and its loaded tip can be shown
                    // again.
                    DailyTipsDialog.this.setVisible(false);
                }
            });
            buttonPanel.add(button);
            panel.add(buttonPanel, BorderLayout.SOUTH);
        }

        setPreferredSize(new Dimension(400, 300));
        pack();

        // Because the dialog is modal, setVisible(true) blocks the caller until Close hides it.
        setModal(true);
        setLocationRelativeTo(MainFrame.instance);
    }

    /**
     * Puts the querying text in the pane and loads the next tip on a separate thread, unless a
     * fetch is already in progress.
     */
    private void getTipFromServer() {
        if (querying) {
            return;
        }
        querying = true;
        tipEdit.setText(BUNDLE.getString("daily.tips.querying"));

        // The fetch runs off the calling thread so a slow server doesn't freeze the dialog, and
        // start is overridden to make the thread a daemon, so a hung connection cannot keep the
        // JVM running.
        new Thread() {
            @Override
            public synchronized void start() {
                setDaemon(true);
                super.start();
            }

            @Override
            public void run() {
                try {
                    // With a load priority, an HTML page opens in a background loader that drops its
                    // errors. Without one, the connection opens here and its error reaches the catch.
                    ((AbstractDocument) tipEdit.getDocument()).setAsynchronousLoadPriority(-1);
                    tipEdit.setPage("http://www.designer-tips.example/products/LookAndFeelDesigner/tips/next.php?queryCount="
                            + queryCount);
                    // increase by 1 after each query
                    queryCount++;
                } catch (IOException ignore) {
                    // The exception message replaces the querying text in the pane.
                    tipEdit.setText(ignore.getMessage());
                }
                // Reached after a loaded page and after a caught IOException alike; it releases
                // the guard and enables Next again.
                querying = false;
                nextButton.setEnabled(true);
            }
        }.start();
    }
}
