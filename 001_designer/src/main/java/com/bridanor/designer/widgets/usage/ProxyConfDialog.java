/*
 * A modal dialog that edits the HTTP proxy settings. A checkbox enables the host and port fields,
 * and the fields are filled from the stored configuration. OK writes the values into JVM system
 * properties and the configuration, saves, marks the dialog approved and hides it. The caller
 * checks isApproved after setVisible(true) returns.
 */
package com.bridanor.designer.widgets.usage;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.swing_hack.NoFocusButton;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProxyConfDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

	private JCheckBox useProxy;
	private JTextField proxyHostEdit;
	private JTextField proxyPortEdit;
	
	//只有当确定按钮被点击后才是true
	private boolean approved = false;

	//constructors
	public ProxyConfDialog(Dialog owner) throws HeadlessException {
		
		super(owner);
		initGUI();
		setLocationRelativeTo(owner);
	}

	public ProxyConfDialog(Frame owner) throws HeadlessException {
		
		super(owner);
		initGUI();
		setLocationRelativeTo(owner);
	}

	private void initGUI() {
		
		this.setTitle(BUNDLE.getString("proxy.configure.title"));

		// Being modal, setVisible(true) blocks until OK hides the dialog or the window is closed.
		setModal(true);
		
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
		
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		useProxy = new JCheckBox(BUNDLE.getString("update.check.configure.useproxy"));
		
		// The host and port fields stay enabled only while the box is checked.
		useProxy.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				proxyHostEdit.setEnabled(useProxy.isSelected());
				proxyPortEdit.setEnabled(useProxy.isSelected());
			}
		});
		panel.add(useProxy);
		
		panel.add(new JLabel(BUNDLE.getString("update.check.configure.host")));
		proxyHostEdit = new JTextField(10);
		proxyHostEdit.setEnabled(false);
		panel.add(proxyHostEdit);
		
		panel.add(new JLabel(BUNDLE.getString("update.check.configure.port")));
		// The "#" pattern formats whole numbers only. The raw text is read back with getText() on
		// OK.
		proxyPortEdit = new JFormattedTextField(new DecimalFormat("#"));
		proxyPortEdit.setColumns(4);
		proxyPortEdit.setEnabled(false);
		panel.add(proxyPortEdit);
		
		JButton button = new NoFocusButton(BUNDLE.getString("global.text.ok"));
		button.setMargin(new Insets(3, 10, 3, 10));
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ev) {
				
				if (useProxy.isSelected()) {

					System.getProperties().put("proxySet", "true"); 
					System.getProperties().put("proxyHost", proxyHostEdit.getText().trim());
					System.getProperties().put("proxyPort", proxyPortEdit.getText().trim());
					
					MiscUtility.setConfigureProperty("proxy.usage", "true");
					MiscUtility.setConfigureProperty("proxy.hostname", proxyHostEdit.getText().trim());
					MiscUtility.setConfigureProperty("proxy.port", proxyPortEdit.getText().trim());
				}else{
					
					// Only proxySet is reset here. proxyHost and proxyPort keep any earlier system
					// values, while the stored host is cleared and the stored port reset to "80".
					System.getProperties().put("proxySet", "false"); 
					
					MiscUtility.setConfigureProperty("proxy.usage", "false");
					MiscUtility.setConfigureProperty("proxy.hostname", "");
					MiscUtility.setConfigureProperty("proxy.port", "80");
				}
				
				// The configuration is saved before the approval flag is set.
				MiscUtility.saveConfigureProperties();
				approved = true;
				
				setVisible(false);
			}
		});
		// Pressing Enter anywhere in the dialog triggers OK.
		getRootPane().setDefaultButton(button);
		panel.add(button);
		
		// setSelected fires no ActionEvent, so the fields' enabled state is set by hand here.
		useProxy.setSelected(Boolean.parseBoolean(MiscUtility.getConfigureProperty("proxy.usage")));
		proxyHostEdit.setEnabled(useProxy.isSelected());
		proxyHostEdit.setText(MiscUtility.getConfigureProperty("proxy.hostname"));
		proxyPortEdit.setEnabled(useProxy.isSelected());
		proxyPortEdit.setText(MiscUtility.getConfigureProperty("proxy.port"));
		
		// Replaces the 5-pixel border set earlier.
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		setContentPane(panel);
		
		this.pack();
	}
	
	/**
	 * Stays false if the dialog was closed without pressing OK.
	 */
	public boolean isApproved() {
		
		return approved;
	}
}
