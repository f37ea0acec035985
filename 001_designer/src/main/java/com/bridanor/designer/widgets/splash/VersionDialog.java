package com.bridanor.designer.widgets.splash;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.usage.VersionInfoCollector;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * @Description: Show application version infos in 3 columns: file path,
 * version and last modified
 */
public class VersionDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** The Variable ResourceBundle */
	private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

	// version info
	private final JTable versionTable;

	/**
	 * Constructor of VersionDialog
	 * 
	 * @param frame
	 *            The Variable Frame
	 * 
	 */
	public VersionDialog(Frame frame) throws HeadlessException {
		// Modal dialog owned by frame. It uses the same title key as the About window's version
		// button.
		super(frame, BUNDLE.getString("about.window.version"), true); //$NON-NLS-1$

		JPanel pane = new JPanel(new BorderLayout());
		setContentPane(pane);

		versionTable = new JTable(new VersionInfoTableModel());
		// Version is held to 30–50 px and last modified to 50–150 px. The file path column gets
		// the remaining width.
		versionTable.getColumnModel().getColumn(1).setMinWidth(30);
		versionTable.getColumnModel().getColumn(1).setPreferredWidth(50);
		versionTable.getColumnModel().getColumn(1).setMaxWidth(50);
		versionTable.getColumnModel().getColumn(2).setMinWidth(50);
		versionTable.getColumnModel().getColumn(2).setPreferredWidth(150);
		versionTable.getColumnModel().getColumn(2).setMaxWidth(150);
		pane.add(new JScrollPane(versionTable), BorderLayout.CENTER);

		// pack() takes its size from this 400x350 preferred size.
		pane.setPreferredSize(new Dimension(400, 350));

		pack();

	}

	// The main table model for the version table.
	
	private class VersionInfoTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 1L;

		/**
		 * Constructor of VersionInfoTableModel
		 */
		public VersionInfoTableModel() {
			// Column order must match the order of values in each row from getVersionInfo.
			addColumn(BUNDLE.getString("about.window.version.filepath")); //$NON-NLS-1$
			addColumn(BUNDLE.getString("about.window.version.version")); //$NON-NLS-1$
			addColumn(BUNDLE.getString("about.window.version.lastmodified")); //$NON-NLS-1$

			VersionInfoCollector verInfoCollector = VersionInfoCollector
					.getInstance();
			String[] charts = verInfoCollector.getVersionInfoKeys();
			// One row per key, in the order the keys are returned. No keys gives an empty table.
			for (int i = 0; i < charts.length; i++) {
				addRow(verInfoCollector.getVersionInfo(charts[i]));
			}
			
		}

		/**
		 * No cell can be edited, always return false
		 * 
		 * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
		 */
		public boolean isCellEditable(int row, int column) {
			// The table is read-only.
			return false;
		}
	}

}
