package com.bridanor.designer.widgets.update;

import com.bridanor.designer.MainFrame;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.usage.Detector;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A slim bar that tells of available updates. When the setting update.remind is on, the updates
 * are asked for in the background; the bar stays hidden unless some are found.
 */
public class UpdateChecker extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

	private final JLabel foundLabel = new JLabel();

	public UpdateChecker(final Frame parentFrame) {
		super(new FlowLayout(FlowLayout.LEFT, 5, 1));
		setVisible(false);
		add(foundLabel);
		JButton updateButton = new JButton(BUNDLE.getString("action.help.update"));
		// Starts the update wizard the way Help > Check for Updates does.
		updateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((MainFrame) parentFrame).getUpdateAction().actionPerformed(e);
			}
		});
		add(updateButton);

		if (Boolean.parseBoolean(MiscUtility.getConfigureProperty("update.remind"))) {
			new Thread() {
				public void run() {
					final Detector.UpdateInfo[] updateInfos = new Detector().fetchUpdateInfos();
					if (updateInfos != null && updateInfos.length > 0) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								foundLabel.setText(BUNDLE.getString("update.checker.found").replaceFirst(
										"'number'", String.valueOf(updateInfos.length)));
								setVisible(true);
								revalidate();
							}
						});
					}
				}
			}.start();
		}
	}
}
