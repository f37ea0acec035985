/*
 * Builds and runs a four-page update wizard: a welcome page, proxy settings, a search for update
 * items, and a page that applies them. The pages share state through instance fields: page three
 * reads the proxy widgets created by page two. Page three fills infos, which the table model and
 * page four read, and the check and action flags decide each page's canBack, canNext and
 * canFinish. Network work runs on background threads, and each page calls updateButtons once its
 * flags change. Finishing the wizard exits the JVM.
 */
package com.bridanor.designer.widgets.update;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.usage.Detector;
import com.bridanor.designer.widgets.web.HtmlPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Online Update Wizard: offer update service to application.
 *
 */
public class UpdateWizard {
	
	/**
	 * Localized bundle
	 */
	private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();
	
	/**
	 * Singleton instance of UpdateWizard
	 */
	private static final UpdateWizard INSTANCE = new UpdateWizard();
	
	/**
	 * Html content preffix
	 */
	private static final String HTML_PREFIX = 
			"<html>"
			+ "<style>BODY{margin: 5pt 5pt 5pt 5pt;}P{margin: 5pt 0pt 5pt 0pt;font-family: 'Arial';font-size: 11px;line-height: 15px;}</style>" +
	  		"<body>";
	
	/**
	 * Html content postfix
	 */
	private static final String HTML_POSTFIX = 
	  		"</body>" + "</html>";
	  		
	/**
	 * Created by the proxy page's init and read by the search page when a search starts, so they
	 * stay null until the proxy page is built.
	 */
	private JCheckBox useProxy;
	private JTextField proxyHostEdit;
	private JTextField proxyPortEdit;
	private JLabel chkMsgLabel;
	/**
	 * Search page state: done means the last search finished, and ok means it returned at least
	 * one item.
	 */
	private boolean chkActionDone = false;
	private boolean chkActionOk = false;
	private JLabel msgLabel;
	private HtmlPane msgEdit;
	/**
	 * Apply page state: done is set once the worker ends, and ok is set by updateStatus.
	 */
	private boolean actionDone = false;
	private boolean actionOk = false;
	/**
	 * Null until the first search completes; each search replaces it on the event thread.
	 */
	private Detector.UpdateInfo[] infos;
	
	/**
	 * private constructor
	 */
	private UpdateWizard() {
	}
	
	/**
	 * If the property is unset or names no usable class, the exception is caught, a message is
	 * printed, and the default look and feel stays.
	 */
	public static void main(String[] args) {
		String lafString = System.getProperty("default.lookandfeel");
		try {
			UIManager.setLookAndFeel(lafString);
		} catch (Exception e) {
			System.out.println("Can not set the look and feel: " + lafString);
		}
		INSTANCE.performRefresh();
	}
	
	/**
	 * WizardPage's constructor calls init, so each page's widgets exist as soon as its addPage
	 * call returns; the order of addPage calls sets the page order.
	 */
	private void performRefresh() {
		final WizardFrame guideFrame = new WizardFrame("Acme Look And Feel Designer - Online Update");
		ImageIcon icon = MiscUtility.getIcon("/images/BridaNor16.png");
		// The instanceof test is also false for null, so a missing icon leaves the frame's default
		// image.
		if (icon instanceof ImageIcon){
			guideFrame.setIconImage(((ImageIcon)icon).getImage());
		}
		// Closing the window ends the JVM, just as Finish does through the finish task.
		guideFrame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		//Welcome page
		guideFrame.addPage(new WizardPage() {
			private static final long serialVersionUID = 1L;
			public void init(){
				setLayout(new BorderLayout(5, 10));
				JLabel welcomeLabel = new JLabel("Welcome to update the software!");
				welcomeLabel.setFont(new Font("Tahoma", Font.BOLD, 18));
				add(welcomeLabel, BorderLayout.NORTH);
				JLabel lable = new JLabel(MiscUtility.getIcon("/images/ProductBox.png"));
				lable.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
				add(lable, BorderLayout.EAST);
				HtmlPane htmlPane = new HtmlPane(null);
				htmlPane.setEditable(false);
				htmlPane.setText(HTML_PREFIX
						+ "<p>Via this online update, you can upgrade the software to the latest version, "
						+ "so that you can avoid the annoying bugs and enjoy new features immediately. "
						+ "</p>"
						+ "<p>The software consist of several plugins, each of them can be updated independently."
						+ "</p><p><font color=#007700>Remarks: the trial version can be upgraded like the activated version, but still lack of output ability.</font></p>"
						+ "<p>More information may be found in <a href='http://www.acme.example/products/AcmeLookAndFeelDesigner.html'>product homepage</a>"
						+ "</p>"
						+ HTML_POSTFIX);
				add(new JScrollPane(htmlPane), BorderLayout.CENTER);
				add(new JLabel("To continue, please click the \"Next >>\" button."), BorderLayout.SOUTH);
			}
			
			// First page: Back and Finish stay disabled, and Next is always allowed.
			public boolean canBack(){
				return false;
			}

			public boolean canNext(){
				return true;
			}
			
			public boolean canFinish(){
				return false;
			}

		});
		guideFrame.addPage(new WizardPage() {
			private static final long serialVersionUID = 1L;
			public void init(){
				setLayout(new BorderLayout(5, 10));
				JLabel welcomeLabel = new JLabel("Please connect your machine to the internet.");
				welcomeLabel.setFont(new Font("Tahoma", Font.BOLD, 18));
				add(welcomeLabel, BorderLayout.NORTH);
				JLabel lable = new JLabel(MiscUtility.getIcon("/images/NetworkConnect.png"));
				lable.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
				add(lable, BorderLayout.EAST);
				HtmlPane htmlPane = new HtmlPane(null);
				htmlPane.setEditable(false);
				htmlPane.setText(HTML_PREFIX
						+ "<p>The online update need a connection to internet. "
						+ "Please make sure your network connection is ok. " 
						+ "</p>"
						+ "<p>If you need a proxy to access the internet, please specify it below."
						+ "</p>"
						+ "<p>When you are ready, press the \"Next >>\" button."
						+ "</p>"
						+ HTML_POSTFIX);
				add(new JScrollPane(htmlPane), BorderLayout.CENTER);
				JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
				useProxy = new JCheckBox("Use Proxy");
				// Host and port stay editable only while the checkbox is selected.
				useProxy.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						proxyHostEdit.setEnabled(useProxy.isSelected());
						proxyPortEdit.setEnabled(useProxy.isSelected());
					}
				});
				panel.add(useProxy);
				panel.add(new JLabel("Host:"));
				proxyHostEdit = new JTextField(10);
				proxyHostEdit.setEnabled(false);
				panel.add(proxyHostEdit);
				panel.add(new JLabel("Port:"));
				// The "#" pattern formats the port as a plain whole number without grouping
				// separators.
				proxyPortEdit = new JFormattedTextField(new DecimalFormat("#"));
				proxyPortEdit.setColumns(4);
				proxyPortEdit.setEnabled(false);
				panel.add(proxyPortEdit);
				add(panel, BorderLayout.SOUTH);
				
				//read the usage information
				useProxy.setSelected(Boolean.parseBoolean(MiscUtility.getConfigureProperty("proxy.usage")));
				proxyHostEdit.setEnabled(useProxy.isSelected());
				proxyHostEdit.setText(MiscUtility.getConfigureProperty("proxy.hostname"));
				proxyPortEdit.setEnabled(useProxy.isSelected());
				proxyPortEdit.setText(MiscUtility.getConfigureProperty("proxy.port"));
			}
			
			public boolean canBack(){
				return true;
			}

			public boolean canNext(){
				return true;
			}
			
			public boolean canFinish(){
				return false;
			}
		});
		guideFrame.addPage(new WizardPage() {
			private static final long serialVersionUID = 1L;
			private JTable updateItemsTable;
			private JProgressBar progBar;
			public void init(){
				setLayout(new BorderLayout(5, 10));
				chkMsgLabel = new JLabel("Search available update items.");
				chkMsgLabel.setFont(new Font("Tahoma", Font.BOLD, 18));
				add(chkMsgLabel, BorderLayout.NORTH);
				JLabel lable = new JLabel(MiscUtility.getIcon("/images/SearchUpdate.png"));
				lable.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
				add(lable, BorderLayout.EAST);
				JPanel panel = new JPanel(new BorderLayout());
				panel.setBorder(BorderFactory.createEtchedBorder());
				updateItemsTable = new JTable(new UpdateItemsTableModel());
				updateItemsTable.getColumnModel().getColumn(0).setMinWidth(100);
				updateItemsTable.getColumnModel().getColumn(0).setPreferredWidth(150);
				updateItemsTable.getColumnModel().getColumn(0).setMaxWidth(200);
				updateItemsTable.getColumnModel().getColumn(1).setMinWidth(50);
				updateItemsTable.getColumnModel().getColumn(1).setPreferredWidth(100);
				updateItemsTable.getColumnModel().getColumn(1).setMaxWidth(150);
				panel.add(new JScrollPane(updateItemsTable), BorderLayout.CENTER);
				final JTextArea descEdit = new JTextArea();
				descEdit.setRows(3);
				descEdit.setLineWrap(true);
				descEdit.setEditable(false);
				updateItemsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
					public void valueChanged(ListSelectionEvent e){
			 			// Column 2 of the model holds the description; replacing the model clears
			 			// the selection, which empties the text area through the -1 branch.
			 			if (updateItemsTable.getSelectedRow() != -1){
			 				descEdit.setText(updateItemsTable.getValueAt(updateItemsTable.getSelectedRow(), 2).toString());
			 			}else{
			 				descEdit.setText("");
			 			}
					}
				});
				JScrollPane scrollPane = new JScrollPane(descEdit);
				scrollPane.setPreferredSize(new Dimension(70, 70));
				panel.add(scrollPane, BorderLayout.SOUTH);
				add(panel, BorderLayout.CENTER);
				//progress bar
				progBar = new JProgressBar();
				progBar.setPreferredSize(new Dimension(22, 22));
				add(progBar, BorderLayout.SOUTH);
			}
			
			// While a search runs, all three are false; afterwards Next is enabled when items were
			// found, and Finish is enabled when none were (null or empty).
			public boolean canBack(){
				return chkActionDone;
			}

			public boolean canNext(){
				return chkActionDone && chkActionOk;
			}
			
			public boolean canFinish(){
				return chkActionDone && !chkActionOk;
			}
			
			// Runs on every entry to this page, by Next or Back. The flags are reset and the
			// buttons refreshed first so the user cannot leave mid-search. The widget text is read
			// here on the event thread, so the worker gets only plain strings.
			public void performAction(){
				progBar.setIndeterminate(true);
				chkActionDone = false;
				chkActionOk = false;
				getOwnerGuideFrame().updateButtons();
				final boolean proxyUsed = useProxy.isSelected();
				final String proxyHost = proxyHostEdit.getText().trim();
				final String proxyPort = proxyPortEdit.getText().trim();
				chkMsgLabel.setText("Searching update items...");
				new Thread(){
			 		public void run(){
			 			// These are JVM-wide system properties, so they apply to every later
			 			// connection made in this process, including page four's downloads.
			 			if (proxyUsed){
			 				System.getProperties().put("proxySet", "true");
			 				System.getProperties().put("proxyHost", proxyHost);
			 				System.getProperties().put("proxyPort", proxyPort);
			 			}else{
			 				// Only proxySet is reset here; proxyHost and proxyPort keep any values
			 				// set by an earlier search.
			 				System.getProperties().put("proxySet", "false");
			 			}
			 			Detector detector = new Detector();
			 			// Blocks the worker thread; the result may be null or empty, and both
			 			// cases are handled below.
			 			final Detector.UpdateInfo[] fetched = detector.fetchUpdateInfos();
			 			// Results return to the event thread. infos must be assigned before the
			 			// new table model is built, because the model's constructor reads it.
			 			SwingUtilities.invokeLater(new Runnable(){
			 				public void run(){
			 					infos = fetched;
			 					updateItemsTable.setModel(new UpdateItemsTableModel());
			 					if (infos == null || infos.length == 0){
			 						chkMsgLabel.setText("No available update item found.");
			 					}else{
			 						chkMsgLabel.setText(String.valueOf(infos.length) + " update item(s) found:");
			 					}
			 					chkActionDone = true;
			 					// For example, 0 items gives ok false, which enables Finish and
			 					// disables Next; 3 items gives ok true, which enables Next.
			 					chkActionOk = infos != null && infos.length > 0;
			 					getOwnerGuideFrame().updateButtons();
			 					progBar.setIndeterminate(false);
			 				}
			 			});
			 		}
			 	}.start();
			}
		});
		guideFrame.addPage(new WizardPage() {
			private static final long serialVersionUID = 1L;
			private JProgressBar progBar;
			public void init(){
				setLayout(new BorderLayout(5, 10));
				msgLabel = new JLabel("Updating......");
				msgLabel.setFont(new Font("Tahoma", Font.BOLD, 18));
				add(msgLabel, BorderLayout.NORTH);
				JLabel lable = new JLabel(MiscUtility.getIcon("/images/LevelUp.png"));
				lable.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
				add(lable, BorderLayout.EAST);
				msgEdit = new HtmlPane(null);
				msgEdit.setEditable(false);
				msgEdit.setText(HTML_PREFIX
						+ "<hr>"
						+ "<p><font color=#777700>Update in progress, please wait...</font></p>"
						+ "<hr>"
						+ HTML_POSTFIX);
				add(new JScrollPane(msgEdit), BorderLayout.CENTER);
				//progress bar
				progBar = new JProgressBar();
				progBar.setPreferredSize(new Dimension(22, 22));
				add(progBar, BorderLayout.SOUTH);
			}
			
			// Succeeding locks the user on this page with only Finish; failing allows Back once
			// the worker has ended.
			public boolean canBack(){
				//user can go back only after the action is done and has failed.
				if (actionOk){
					return false;
				}
				return actionDone;
			}

			public boolean canNext(){
				return false;
			}
			
			public boolean canFinish(){
				return actionOk;
			}
			
			// Items are processed in order on a worker thread. An exception on one item stops the
			// rest, while items already processed stay applied.
			public void performAction(){
				progBar.setIndeterminate(true);
				new Thread(){
			 		public void run(){
				 		try{
			 				if (infos != null && infos.length > 0){
			 					//start downloading
						 		byte[] buffer = new byte[1024];
						 		for (int i = 0; i < infos.length; i++){
						 			// For example, project path "/opt/app" and file path
						 			// "lib/x.jar" give "/opt/app/lib/x.jar"; a leading slash in
						 			// the file path is not doubled.
						 			String projectPath = MiscUtility.getProjectPath();
						 			StringBuilder sb = new StringBuilder(projectPath);
						 			String filePath = infos[i].getFilePath();
						 			if (!filePath.startsWith("/")){
						 				sb.append("/");
						 			}
									sb.append(filePath);
									// A path that resolves outside the project folder becomes an
									// IOException, which ends the loop in the I/O error branch.
									if (!isInsideFolder(projectPath, sb.toString())){
										throw new IOException("Invalid update file path: " + filePath);
									}
						 			// The download address is built the same way, joining a fixed
						 			// base and the item's file location with exactly one slash.
						 			StringBuilder urlSb = new StringBuilder("https://www.acme.example/products/LookAndFeelDesigner/update");
									String fileLocation = infos[i].getFileLocation();
									if (!fileLocation.startsWith("/")){
										urlSb.append("/");
									}
						 			urlSb.append(fileLocation);
						 			URL url = new URL(urlSb.toString());
						 			URLConnection conn = url.openConnection();
						 			// The connection is opened for every item before its mode is
						 			// checked, including delete-only items.
						 			HttpURLConnection httpConn = (HttpURLConnection)conn;
						 			httpConn.connect();
						 			appendMessage("<br>Processing update item ");
						 			appendMessage(String.valueOf(i+1));
						 			appendMessage("...");
						 			String localFileName = sb.toString();
						 			//mode 0: download only, mode 1: download and run
						 			if (infos[i].getUpdateMode() == 0
						 				|| infos[i].getUpdateMode() == 1){
										InputStream in = httpConn.getInputStream();
										//download the file into <local file>.tmp
										String tmpFileName = localFileName + ".tmp";
										try {
											FileOutputStream fos = new FileOutputStream(tmpFileName);
											try {
												int count = in.read(buffer);
												//save downloaded file
												while (count != -1){
													fos.write(buffer, 0, count);
													count = in.read(buffer);
												}
											} finally {
												fos.close();
											}
										} finally {
											in.close();
										}
										File tmpFile = new File(tmpFileName);
										MiscUtility.copyFile(tmpFileName, localFileName);
										tmpFile.delete();
						 			}
						 			//run the downloaded file alone
						 			if (infos[i].getUpdateMode() == 1){
						 				// Runs the file as a jar with this process's Java home and
						 				// working directory. waitFor blocks the worker until that
						 				// process exits, and its exit code is not checked.
						 				String[] command = new String[]{
						 					System.getProperty("java.home") + "/bin/java",
						 					"-Duser.dir=" + System.getProperty("user.dir"),
						 					"-jar",
						 					localFileName};
						 				Process ps = null;
						 				try {
											ps = Runtime.getRuntime().exec(command);
											ps.waitFor();
										} catch (Exception e) {
											throw new IOException("Failed to run update file: " + localFileName);
										}
						 			}
						 			//mode 2: delete the given file
						 			if (infos[i].getUpdateMode() == 2){
						 				File file = new File(localFileName);
						 				// Only regular files are deleted; a missing path or a
						 				// directory is skipped without a message.
						 				if (file.exists() && file.isFile()){
						 					file.delete();
						 				}
						 			}
						 			appendMessage("Done");
						 		}
					 			// Reached only after every item has completed without an
					 			// exception.
					 			updateStatus("Update Finished", 
					 					"<br><br><hr>"
					 					+ "<p><font color=#007700>Update is finished successfully."
					 					+ "<br>Please close this wizard and restart your software."
					 					+ "</font></p>"
					 					+ "<hr>",
					 					true);
						 	}else{
					 			// Reached when infos is null or empty.
					 			updateStatus("Update Aborted", 
					 					"<br><br><hr>"
					 					+ "<p><font color=#770000>Update is aborted since no available update is found.</font></p>"
					 					+ "<hr>",
					 					false);
						 	}
		 				}catch (MalformedURLException ex){
				 			// This catch must come before the IOException one, because
				 			// MalformedURLException is a subclass of IOException.
				 			updateStatus("Connection Error.", 
				 					"<br><br><hr>"
				 					+ "<p><font color=#770000>Failed to connect to server.</font></p>"
				 					+ "<hr>",
				 					false);
		 				}catch (IOException ex){
				 			updateStatus("Upadate Error.", 
				 					"<br><br><hr>"
				 					+ "<p><font color=#770000>Meet I/O error when updating.</font></p>"
				 					+ "<hr>",
				 					false);
		 				}
				 		// Set after updateStatus, so by the time updateButtons runs, canBack and
				 		// canFinish already see the final actionOk.
				 		actionDone = true;
						getOwnerGuideFrame().updateButtons();
						progBar.setIndeterminate(false);
			 		}
			 	}.start();
			}
		});
		guideFrame.setFinishTask(new Runnable(){
			public void run() {
				System.exit(0);
			}
		});
		guideFrame.showGuide();
	}
	
	/**
	 * Update status of the installer
	 * @param title new title
	 * @param message new appended message
	 * @param ok be update successfully
	 */
	private final void updateStatus(String title, String message, boolean ok){
		// Moving the caret to the end scrolls the pane so the appended status is visible; actionOk
		// is what enables Finish on this page.
		msgLabel.setText(title);
		appendMessage(message);
		msgEdit.setCaretPosition(msgEdit.getDocument().getLength());
		actionOk = ok;
	}
	
	/**
	 * Checks whether the given file lies inside the given base folder.
	 * @param baseFolder the base folder
	 * @param fileName the file name
	 * @return true if the file is located inside the base folder
	 */
	private static boolean isInsideFolder(String baseFolder, String fileName) throws IOException {
		// An empty base means the filesystem root. Both paths are made canonical, so ".." parts
		// and links resolve first. For example, base "/opt/app" and file "/opt/app/../etc/x" give
		// "/etc/x", whose parents "/etc" and "/" never equal the base.
		File base = new File(baseFolder.length() == 0 ? "/" : baseFolder).getCanonicalFile();
		File target = new File(fileName).getCanonicalFile();
		// The walk starts at the target's parent, so a target equal to the base itself gives
		// false.
		for (File f = target.getParentFile(); f != null; f = f.getParentFile()){
			if (f.equals(base)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Append specified message to the status information
	 * @param message appended message
	 */
	private void appendMessage(String message){
		// Each call rebuilds the whole document text, inserting the message in front of the first
		// closing body and html tags.
		String oldMsg = msgEdit.getText();
		msgEdit.setText(oldMsg.replaceFirst("</body>\\s*</html>", message + HTML_POSTFIX));
	}
	
	/**
	 * Rows are a snapshot of infos taken at construction, so a new model is built after each
	 * search instead of rows being updated. Column 2 is the description read by the selection
	 * listener.
	 */
	private class UpdateItemsTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 1L;
		public UpdateItemsTableModel() {
			//Init columns
			addColumn(BUNDLE.getString("update.check.details.table.item"));
			addColumn(BUNDLE.getString("update.check.details.table.action"));
			addColumn(BUNDLE.getString("update.check.details.table.description"));
			if (infos != null){
				for (int i = 0; i < infos.length; i++){
					Object[] rowData = new Object[3];
					rowData[0] = infos[i].getFilePath();
					rowData[1] = infos[i].getOldVersion() + "->" + infos[i].getNewVersion();
					rowData[2] = infos[i].getDescription();
					addRow(rowData);
				}
			}
		}
		/**
		 * Every cell is read-only, so double-clicks never start an edit.
		 */
		public boolean isCellEditable(int row, int column) {
			//All cells are not editable 
			return false;
		}
	}

}
