/*
 * JFileChooser that remembers recently chosen folders and files for each chooser id. The lists
 * live in two static maps from id to paths, newest first. They are loaded from conf/sfc_folder.xml
 * and conf/sfc_file.xml under the project path when the class loads, and written back by a
 * shutdown hook. Each show method first refreshes the recent buttons and may jump to the newest
 * folder; on approval it moves the chosen folder and file to the front of their lists. A
 * RecentList accessory offers popup menus over the same lists.
 */
package com.bridanor.designer.widgets.swing_hack;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.XmlUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

/**
 * Smart(More Helpful) File Chooser(reving off JFileChoose) <br>
 * 1. Has Recent folder/file list <br>
 * 2. Is able to distinguish files and folders via FileView
 */
public class SmartFileChooser extends JFileChooser{
	private static final long serialVersionUID = 1L;

	//----------------------------
	//Static Properties
	//----------------------------
	//recent lists per id, persisted as xml
	private static Map<String, List<String>> recentFoldersMap=new HashMap<String, List<String>>();
	private static Map<String, List<String>> recentFilesMap=new HashMap<String, List<String>>();

	static{
		// Loading runs once at class initialisation, before any instance exists; the hook saves
		// whatever the maps hold when the JVM shuts down normally.
		loadRecentList();
		
		//register shutdown hook
		Runtime.getRuntime().addShutdownHook(
			new Thread(){
				public void run() {
					saveRecentList();
				}
			}
		);
	}
	
	//----------------------------
	//Properties
	//----------------------------
	private String id;
	//resume recent directory
	private boolean resumeRecentDirectory=true;

	//----------------------------
	//Internal Working Variable
	//----------------------------
	private RecentList recentList;
	/**
	 * Directory given to a constructor, kept so setId can add it to this id's folder list.
	 */
	private String preferredCurDir=null;

	//----------------------------
	//Constructor
	//----------------------------
	public SmartFileChooser(){
		super();
		this.initGUI();
	}
	
	public SmartFileChooser(File currentDirectory,	FileSystemView fsv) {
		super(currentDirectory, fsv);
		this.initGUI();
		this.preferredCurDir=currentDirectory.getAbsolutePath();
	}
	
	public SmartFileChooser(File currentDirectory) {
		super(currentDirectory);
		this.initGUI();
		this.preferredCurDir=currentDirectory.getAbsolutePath();
	}
	
	public SmartFileChooser(FileSystemView fsv) {
		super(fsv);
		this.initGUI();
	}
	
	public SmartFileChooser(String currentDirectoryPath, FileSystemView fsv) {
		super(currentDirectoryPath, fsv);
		this.initGUI();
		this.preferredCurDir=currentDirectoryPath;
	}
	
	public SmartFileChooser(String currentDirectoryPath) {
		super(currentDirectoryPath);
		this.initGUI();
		this.preferredCurDir=currentDirectoryPath;
	}

	//----------------------------
	//Property Getter/Setter
	//----------------------------
	public boolean isResumeRecentDirectory() {
		return resumeRecentDirectory;
	}

	public void setResumeRecentDirectory(boolean autoResume) {
		this.resumeRecentDirectory = autoResume;
	}

	private static void loadRecentList(){
		// When a file is absent the map keeps its empty initial value; when present, the parsed
		// object replaces the map outright.
		File file=new File(MiscUtility.getProjectPath()+"/conf/sfc_folder.xml");
		if(file.exists()){
			//parse and set to recentMap
			recentFoldersMap=(Map<String, List<String>>)XmlUtility.parseXmlAsObject(file);
		}
		
		file=new File(MiscUtility.getProjectPath()+"/conf/sfc_file.xml");
		if(file.exists()){
			recentFilesMap=(Map<String, List<String>>)XmlUtility.parseXmlAsObject(file);
		}
	}
	
	private static void saveRecentList(){
		File file=new File(MiscUtility.getProjectPath()+"/conf/sfc_folder.xml");
		// mkdirs creates the conf directory on the first save.
		file.getParentFile().mkdirs();	//ensure parent directory exists
		
		XmlUtility.generateXmlFromObject(recentFoldersMap, file);
		
		file=new File(MiscUtility.getProjectPath()+"/conf/sfc_file.xml");
		file.getParentFile().mkdirs();
		XmlUtility.generateXmlFromObject(recentFilesMap, file);
	}
	
	private void initGUI(){
		//set FileView as internal class that extends javax.swing.filechooser.FileView
		this.setFileView(new SmartFileView());
		
		this.recentList=new RecentList();
		
		// super.setAccessory is called directly because this class's override would wrap
		// recentList in a panel together with itself.
		super.setAccessory(recentList);
	}

	private String getId(){
		return this.id;
	}

	/**
	 * Inserts the constructor's directory at the top only when it is not yet listed; an existing
	 * entry keeps its place. Call this before showing a dialog, since every list is looked up by
	 * id.
	 */
	public void setId(String id){
		this.id=id;
		
		//add preferred current directory
		if(this.preferredCurDir!=null){
			List<String> pathList=recentFoldersMap.get(id);
			if(pathList==null){
				pathList=new ArrayList<String>();
				recentFoldersMap.put(this.getId(), pathList);
			}
	
			if(!pathList.contains(this.preferredCurDir)){
				pathList.add(0, this.preferredCurDir);	//insert at top
			}
		}
	}

	private void updateStorage(){
		//[1] update folder list
		File selectedFile=this.getSelectedFile();

		String folderPath=null;
		String filePath=null;
		// A chosen folder updates only the folder list. A chosen file updates both lists, with its
		// parent going into the folder list.
		if(selectedFile.isDirectory()){
			folderPath=selectedFile.getAbsolutePath();
		}
		else{
			folderPath=selectedFile.getParentFile().getAbsolutePath();
			filePath=selectedFile.getAbsolutePath();
		}
		
		if(folderPath!=null){
			List<String> pathList=recentFoldersMap.get(this.getId());
			if(pathList==null){
				pathList=new ArrayList<String>();
				recentFoldersMap.put(this.getId(), pathList);
			}
	
			// Removing and then inserting at 0 keeps each path once and moves it to the front:
			// choosing B in [A, B, C] gives [B, A, C].
			if(pathList.contains(folderPath)){
				pathList.remove(folderPath);
			}
	
			pathList.add(0, folderPath);	//insert at front - recent
		}
		
		if(filePath!=null){
			List<String> pathList=recentFilesMap.get(this.getId());
			if(pathList==null){
				pathList=new ArrayList<String>();
				recentFilesMap.put(this.getId(), pathList);
			}
	
			if(pathList.contains(filePath)){
				pathList.remove(filePath);
			}
	
			pathList.add(0, filePath);	//insert at front - recent
		}
	}

	private void prepareDialog(){
		// The buttons are refreshed before every show because the lists change after each
		// approval.
		this.recentList.updateButtons();
		
		//resume recent directory
		if(this.isResumeRecentDirectory()){
			List<String> pathList=recentFoldersMap.get(this.getId());
			if(pathList!=null && pathList.size()>0){
				// Index 0 is the most recent folder, so once the id has history this overrides any
				// directory passed to a constructor.
				this.setCurrentDirectory(new File(pathList.get(0)));
			}
		}
	}

	public int showOpenDialog(Component parent) throws HeadlessException {
		prepareDialog();
		
		int option=super.showOpenDialog(parent);
		
		// Only APPROVE_OPTION records the choice; cancel and error leave the lists as they were.
		switch(option){
		case JFileChooser.APPROVE_OPTION:
			updateStorage();
			break;
		}
		
		return option;
	}

	public int showSaveDialog(Component parent) throws HeadlessException {
		prepareDialog();
		
		int option= super.showSaveDialog(parent);
		
		switch(option){
		case JFileChooser.APPROVE_OPTION:
			updateStorage();
			break;
		}
		
		return option;
	}

	public int showDialog(Component parent, String approveButtonText)
			throws HeadlessException {
		prepareDialog();
		
		int option= super.showDialog(parent, approveButtonText);
		
		switch(option){
		case JFileChooser.APPROVE_OPTION:
			updateStorage();
			break;
		}
		
		return option;
	}

	/**
	 * Callers' accessories go above the recent-list panel. Example: a 200x150 accessory and a
	 * 180x90 list give a 200x240 preferred size.
	 */
	public void setAccessory(JComponent newAccessory) {
		//at first, combine components
		JPanel panel=new JPanel(new BorderLayout());
		panel.add(newAccessory, BorderLayout.CENTER);
		panel.add(this.recentList, BorderLayout.SOUTH);
		
		Dimension dim=newAccessory.getPreferredSize();
		Dimension listDim=this.recentList.getPreferredSize();
		panel.setPreferredSize(new Dimension(Math.max(dim.width, listDim.width), dim.height+listDim.height));
		
		super.setAccessory(panel);
	}
	
	//-------------------------------------
	//static File View
	//-------------------------------------
	public static class SmartFileView extends FileView{
		/**
		 * A null file yields null, and folders and files get the bundled icons. Anything else
		 * falls back to FileView's default, which leaves the choice to the look and feel.
		 */
		public Icon getIcon(File f) {
			if(f==null){
				return null;
			}
			
			if(f.isDirectory()){
				return MiscUtility.getIcon("/images/folder_icon.png");
			}
			else if(f.isFile()){
				return MiscUtility.getIcon("/images/file_icon.png");
			}
			
			return super.getIcon(f);
		}
	}
	
	//-------------------------------------
	//Private RecentList
	//-------------------------------------
	private class RecentList extends JPanel{
		private static final long serialVersionUID = 1L;

		//-------------------------------------
		//local properties
		//-------------------------------------
		private JButton folderButton;
		private JButton fileButton;
		
		private RecentList(){
			//border
			this.setLayout(new BorderLayout());
			this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			
			//--------------------------
			///add recent folder button
			//--------------------------
			JPanel buttonPanel=new JPanel(new GridLayout(2, 1, 15, 15));
			
			//Folder
			folderButton=new JButton("Recent Folder ...");
			folderButton.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						// The popup opens just below the button's left edge.
						popupRecentFoldersList(folderButton, 0, folderButton.getHeight());
					}
				}
			);
			buttonPanel.add(folderButton);
			
			//File
			fileButton=new JButton("Recent File ...");
			fileButton.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						popupRecentFilesList(fileButton, 0, fileButton.getHeight());
					}
				}
			);
			buttonPanel.add(fileButton);
			
			this.add(buttonPanel, BorderLayout.NORTH);
		}
		
		private void updateButtons(){
			//folder
			List<String> pathList=recentFoldersMap.get(getId());
			// A button is disabled when its id has no list or an empty one, so an empty popup is
			// never offered.
			folderButton.setEnabled(pathList!=null && pathList.size()>0);
			
			//files
			pathList= recentFilesMap.get(getId());
			fileButton.setEnabled(pathList!=null && pathList.size()>0);
		}
		
		/**
		 * Each entry opens its folder in the chooser; with no list for the id, nothing is shown.
		 */
		private void popupRecentFoldersList(Component parent, int x, int y){
			JPopupMenu menu=new JPopupMenu();
			List<String> pathList=recentFoldersMap.get(getId());
			
			if(pathList!=null){
				Iterator<String> it= pathList.iterator();
				while(it.hasNext()){
					final JMenuItem item=new JMenuItem(it.next());
					item.addActionListener(
						new ActionListener(){
							public void actionPerformed(ActionEvent e) {
								setCurrentDirectory(new File(item.getText()));
							}
						}
					);
					menu.add(item);
				}
				
				menu.show(parent, x, y);
			}
			
		}
		
		private void popupRecentFilesList(Component parent, int x, int y){
			JPopupMenu menu=new JPopupMenu();
			List<String> pathList=recentFilesMap.get(getId());
			
			if(pathList!=null){
				Iterator<String> it= pathList.iterator();
				while(it.hasNext()){
					final JMenuItem item=new JMenuItem(it.next());
					item.addActionListener(
						new ActionListener(){
							public void actionPerformed(ActionEvent e) {
								// Picking a recent file only sets the chooser's selection; the
								// dialog still needs approval to return it.
								setSelectedFile(new File(item.getText()));
							}
						}
					);
					menu.add(item);
				}
				
				menu.show(parent, x, y);
			}
		}
	}

}
