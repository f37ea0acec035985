/*
 * Loads a project into a SwingComponentTree from a chosen file, a set path or a supplied stream.
 * exeImpl picks the source, asks before discarding unsaved work and shows a progress dialog while
 * loadProject runs. loadProject checks a 13-byte header, reads an XML block and then name and
 * content block pairs through readBlock, and writes each pair into the workspace after
 * isInsideWorkspace accepts its path. It parses the XML into a model and hands it to the tree on
 * the event dispatch thread. Any format or I/O failure stops the load and shows a numbered error
 * through showCorruptError.
 */
package com.bridanor.designer.project;

import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.events.InitializedEvent;
import com.bridanor.designer.events.SwitchStyleEvent;
import com.bridanor.designer.exception.UnlicensedFeatureException;
import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;
import com.bridanor.designer.utilities.XmlUtility;
import com.bridanor.designer.widgets.component_tree.SwingComponentTree;
import com.bridanor.designer.widgets.component_tree.model.SwingComponentTreeModel;
import com.bridanor.designer.widgets.swing_hack.ProgressDialog;
import com.bridanor.designer.widgets.swing_hack.SmartFileChooser;

import java.awt.Component;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

/**
 * Command for loading project file.
 * <p>
 * The project file is read block by block: the XML block describing the component tree model comes first,
 * followed by pairs of name and content blocks that are written into the workspace. The parsed model is then
 * applied to the component tree on the event dispatch thread.
 */
public class ProjectLoadCommand extends AbstractProjectCommand {

    private static final ResourceBundle resourceBundle = MiscUtility.getResourceBundle();
    private static final Logger logger = LoggerUtility.getLogger();
    /**
     * Built on first use by readBlock and shared by all instances, since the table never changes.
     */
    private static List<byte[]> decodeTable;
    /**
     * When set, this stream is read instead of filePath, and the unsaved-changes prompt is
     * skipped.
     */
    private InputStream pendingStream = null;
    private String filePath = null;
    private String projectName = null;

	public ProjectLoadCommand() throws UnlicensedFeatureException {
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * setFileName and setTitle both write projectName, so the later call wins.
	 */
	public void setFileName(String fileName) {
		this.projectName = fileName;
	}

	public void setTitle(String title) {
		this.projectName = title;
	}

	public void setStream(InputStream stream) {
		this.pendingStream = stream;
	}

	@Override
	protected void exeImpl(Object environment, Component parent) {
        if (environment instanceof SwingComponentTree) {
        	// With no stream and no path, the user picks a file. If the chooser is cancelled,
        	// filePath stays null and neither load branch below runs.
        	if (pendingStream == null && filePath == null) {
        		SmartFileChooser chooser = new SmartFileChooser(MiscUtility.getProjectsPath());
        		chooser.setId("Project.Load");
        		chooser.setMultiSelectionEnabled(false);
        		chooser.setFileFilter(new FileFilter() {
					@Override
					public String getDescription() {
						return resourceBundle.getString("project.command.save.filetype");
					}
					@Override
					public boolean accept(File f) {
						if (f.isDirectory()) {
							return true;
						}
						// Accepts ".lfp" in any letter case; directories pass so the user can
						// browse into them.
						return ValueUtility.getExtension(f).equalsIgnoreCase("lfp");
					}
				});
        		if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
        			filePath = chooser.getSelectedFile().getAbsolutePath();
        			projectName = chooser.getSelectedFile().getName();
        		}
        	}
        	Frame ownerFrame = parent instanceof Frame ? (Frame) parent : null;
        	ProgressDialog dia = new ProgressDialog(ownerFrame);       	
        	if (pendingStream != null) {
        		dia.setVisible(true);
	            loadProject(environment, parent, pendingStream);
        		dia.setVisible(false);
        	} else if (filePath != null){
        		CommandManager manager = CommandManager.getInstance();
        		boolean keyboyAnsweredNo = false;
        		if (manager.isSaved() == false) {
        		    StringBuilder msgBuilder = new StringBuilder();
        		    msgBuilder.append("<html><p>");
        		    // The first match of the literal "projectName" in the message is replaced by
        		    // the project name; quoteReplacement keeps any "$" or "\" in the name from
        		    // being read as group references.
        		    msgBuilder.append(resourceBundle.getString("project.command.prompt.datalost.for.load").replaceFirst("projectName", Matcher.quoteReplacement(projectName)));
        		    msgBuilder.append("</p><p>");
        		    msgBuilder.append(resourceBundle.getString("project.command.prompt.datalost"));
        		    msgBuilder.append("</p></html>");
        			keyboyAnsweredNo = JOptionPane.showConfirmDialog(parent, msgBuilder.toString(), resourceBundle.getString("global.text.confirm"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION;
        		}
        		// The load runs when the project was already saved or the user chose Yes.
        		if (keyboyAnsweredNo == false) {
        		    dia.setVisible(true);
                	try {
            			File file = new File(filePath);
            			// Files shorter than 18 bytes return without loading or an error message;
            			// the finally block still hides the dialog.
            			if ((int) file.length() < 18) {
            				return;
            			}
                	    loadProject(environment, parent, new FileInputStream(file));
            		} catch (FileNotFoundException e) {
            			logger.error("Failed to load project: " + e.getMessage());
                        showCorruptError(parent, 7);
            		} finally {
                		dia.setVisible(false);
                	}
        		}
        	}
        } else {
            logger.error("Project 'load' command environment incorrect.");
            showCorruptError(parent, 8);
        }
	}

	private final void loadProject(Object environment, Component parent, InputStream inputStream) {
	    final SwingComponentTree tree = (SwingComponentTree) environment;
	    final CommandManager cmdMgr = CommandManager.getInstance();

        try {
            /*
             * Read file signature
             */
            byte[] fixedHead = new byte[9 + 4]; // signature header followed by the 4-byte block count
            // Bytes 0 to 6 hold the signature, bytes 7 and 8 are skipped, and bytes 9 to 12 hold
            // the big-endian block count.
            inputStream.read(fixedHead);
            if (fixedHead[0] != 'E' || fixedHead[1] != 'A' || fixedHead[2] != 'S' || fixedHead[3] != 'Y' || fixedHead[4] != 'N' || fixedHead[5] != 'T' || fixedHead[6] != 'H') {
                showCorruptError(parent, 0);
                inputStream.close();
                return;
            }
            
            int headLength = bytesToInt(fixedHead[9], fixedHead[10], fixedHead[11], fixedHead[12]);
            
            /*
             * Check the block count: one XML block plus pairs of name and content blocks
             */
            if (headLength < 1 || headLength % 2 == 0) {
                showCorruptError(parent, 1);
                inputStream.close();
                return;
            }
            
            /*
             * Read the XML block
             */
            byte[] flagByte = new byte[1];
            byte[] xmlBlock = readBlock(inputStream, flagByte);
            // The XML block must carry type 0; a null block means a short read, a negative length
            // or an I/O error.
            if (xmlBlock == null || flagByte[0] != 0) {
                showCorruptError(parent, 2);
                inputStream.close();
                return;
            }
            
        	// The XML is kept in memory so the stream can move on to the file blocks; it is parsed
        	// only after every file has been written.
        	ByteArrayInputStream baos = new ByteArrayInputStream(xmlBlock);
        	
            /*
             * Load files to Workspace. Files already present in the workspace are replaced directly.
             */
            MiscUtility.makeSureWorkspaceAvailable();
        	// For a count of 5, (5 - 1) / 2 gives 2 pairs.
        	final int blockCount = (headLength - 1) / 2;
            for (int i = 0; i < blockCount; i++) {
            	byte[] filePathBlock = readBlock(inputStream, flagByte);
            	// A name block has type 1 (plain file) or 3 (class file), and its content block
            	// must have the next type, 2 or 4.
            	if (filePathBlock == null || (flagByte[0] != 1 && flagByte[0] != 3)) {
            		showCorruptError(parent, 4);
            		inputStream.close();
            		return;
            	}
            	byte blockType = flagByte[0];
            	byte[] fileBlock = readBlock(inputStream, flagByte);
            	if (fileBlock == null || flagByte[0] != blockType + 1) {
            		showCorruptError(parent, 5);
            		inputStream.close();
            		return;
            	}
            	if (blockType == 1) {// plain file
            		// The name is a path relative to the workspace, decoded with the platform
            		// default charset.
            		String filePathString = new String(filePathBlock);
            		StringBuilder fileTargetBuilder = new StringBuilder();
            		fileTargetBuilder.append(MiscUtility.getWorkspacePath());
            		fileTargetBuilder.append(File.separatorChar);
            		fileTargetBuilder.append(filePathString);
            		File targetFile = new File(fileTargetBuilder.toString());
            		// Rejects names whose canonical path leaves the workspace, for example ones
            		// built with "..", before anything is deleted or written.
            		if (!isInsideWorkspace(targetFile)) {
            			showCorruptError(parent, 4);
            			inputStream.close();
            			return;
            		}
            		// Any existing file at the target is replaced.
            		targetFile.delete();// delete if previous file found
            		FileOutputStream fos = new FileOutputStream(targetFile);
            		try {
        			fos.write(fileBlock);
            		} finally {
        			fos.close();
            		}
            	} else if (blockType == 3) { // class file
            		String fileName = new String(filePathBlock);
            		// The name is a dotted class name. For "a.b.Widget" the target is
            		// workspace/a/b/Widget.class, and targetDir is workspace/a/b.
            		String[] fileNameParts = fileName.split("\\.");
            		StringBuilder fileTargetBuilder = new StringBuilder();
            		fileTargetBuilder.append(MiscUtility.getWorkspacePath());
            		for (int k = 0; k < fileNameParts.length - 1; k++) {
            			fileTargetBuilder.append(File.separatorChar);
            			fileTargetBuilder.append(fileNameParts[k]);
            		}
            		File targetDir = new File(fileTargetBuilder.toString());
            		fileTargetBuilder.append(File.separatorChar);
            		fileTargetBuilder.append(fileNameParts[fileNameParts.length-1]);
            		fileTargetBuilder.append(".class");
            		File targetFile = new File(fileTargetBuilder.toString());
            		if (!isInsideWorkspace(targetFile)) {
            			showCorruptError(parent, 4);
            			inputStream.close();
            			return;
            		}
            		// Creates the package directories so the FileOutputStream can open the target.
            		targetDir.mkdirs();
            		targetFile.delete();// delete if previous file found
            		FileOutputStream fos = new FileOutputStream(targetFile);
            		try {
        			fos.write(fileBlock);
            		} finally {
        			fos.close();
            		}
            	}
            }
            
            /*
             * Parse the XML block into the component tree model.
             */
            final Object parsedObject = XmlUtility.getXmlParser().parseXmlAsObject(baos);
        	if (parsedObject instanceof SwingComponentTreeModel) {
                SwingComponentTreeModel treeModel = (SwingComponentTreeModel) parsedObject;
                // The path stays null when the project came from a stream.
                treeModel.setProjectName(projectName);
                treeModel.setProjectAbsolutePath(filePath);
            	final SwingComponentTreeModel newModel = treeModel;
                /*
                 * Apply the loaded model on the event dispatch thread.
                 */
                SwingUtilities.invokeLater(new Runnable() {
                	@Override
                	public void run() {
                		// Locking the tree keeps model replacement, node expansion and the two
                		// events together as one step for other code that locks the same tree.
                		synchronized (tree) {
                    		tree.setModel(newModel);
                    		tree.expandAllNodes(newModel.getRootNode());
                    		cmdMgr.notifyEventListeners(new SwitchStyleEvent(newModel.getRootNode().getStyle(), null));
                    		cmdMgr.notifyEventListeners(new InitializedEvent());
                    		// Undo history is cleared last, after listeners have seen the new
                    		// model.
                    		cmdMgr.clearUndoRedoRecords();
                		}
                	}
                });
        	} else {
        		showCorruptError(parent, 3);
        		inputStream.close();
        		return;
        	}
            inputStream.close();
        } catch (IOException e) {
            logger.error("Meet error when loading file: " + e.getMessage());
            showCorruptError(parent, 6);
            try {
                inputStream.close();
            } catch (IOException closeError) {
                logger.error("Error when closing project file. " + closeError.getMessage());
            }
        }
	}
	
	/*
	 * Read a block from input stream. An array with one element receives the type byte of the block.
	 * Each content byte is decoded through the table row selected by (key + position) % 256.
	 */
	private final static byte[] readBlock(InputStream inputStream, byte[] typeBuffer) {
        // Block layout: a 4-byte big-endian length, one type byte, one key byte, then length
        // encoded content bytes.
        byte[] lengthBuffer = new byte[4];
        try {
			if (inputStream.read(lengthBuffer) != 4) {
				return null;
			}
			int length = bytesToInt(lengthBuffer[0], lengthBuffer[1], lengthBuffer[2], lengthBuffer[3]);
			// A length with its top bit set comes out negative from bytesToInt and is rejected.
			if (length < 0) {
				return null;
			}
			// At end of stream read() returns -1, which becomes type byte -1 and fails the
			// callers' type checks.
			byte instructionCode = (byte) inputStream.read();
			if (typeBuffer != null && typeBuffer.length > 0) {
			    typeBuffer[0] = instructionCode;
			}
			int key = inputStream.read();
			if (key == -1) {
				return null;
			}
	        byte[] fileBlock = new byte[length];
        	for (int i = 0; i < length; i++) {
        		int decodedByte = inputStream.read();
        		if (decodedByte == -1) {
        			return null;
        		}
    			// The row shifts by one for each byte and wraps at 256. With key 250 and i = 10
    			// the row is 4, so a stored 7 decodes to 3.
    			int decodePos = (key+i) % 256;
				if (decodeTable == null) {
					decodeTable = createDecodeTable();
				}						
    			byte[] decodeLine = decodeTable.get(decodePos);
        		// decodedByte is the raw stored value 0 to 255, used as the column index.
        		fileBlock[i] = decodeLine[decodedByte];
        	}
			return fileBlock;
		} catch (IOException e) {
			logger.error("Error when reading block. " + e.getMessage());
			return null;
		}
	}
	
	/*
	 * Row r turns the stored byte b back into (b - r) mod 256, so each row is a permutation of
	 * 0..255 and a writer stores (b + r) mod 256.
	 */
	private static List<byte[]> createDecodeTable() {
		List<byte[]> table = new ArrayList<byte[]>(256);
		for (int row = 0; row < 256; row++) {
			byte[] line = new byte[256];
			for (int b = 0; b < 256; b++) {
				// The cast keeps only the low 8 bits, so row 4 maps 2 to -2 as a signed byte,
				// which is 254 unsigned.
				line[b] = (byte) (b - row);
			}
			table.add(line);
		}
		return table;
	}

	private static boolean isInsideWorkspace(File target) throws IOException {
		// A separator is appended so that a sibling folder whose name starts with the workspace
		// name does not count as inside it.
		String base = new File(MiscUtility.getWorkspacePath()).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		// Comparing canonical paths resolves ".." and symbolic links on both sides first.
		return target.getCanonicalPath().startsWith(base);
	}

	private final static int toUnsigned(byte b) {
	    // Maps a signed byte to 0 to 255; for example -1 becomes 255.
	    return b < 0 ? (b + 256) : (int) b;
	}

	private static final int bytesToInt(byte first, byte second, byte third, byte fourth) {
		// Big-endian: bytes 00 00 01 02 give 258.
		return toUnsigned(first) << 24 | (toUnsigned(second)) << 16 | (toUnsigned(third)) << 8 | toUnsigned(fourth);
	}
	
	private static final void showCorruptError(Component parent, int errorCode) {
		// The code tells the cause: 0 signature, 1 block count, 2 XML block, 3 parse result, 4
		// name block or path, 5 content block, 6 I/O error, 7 missing file, 8 wrong environment.
		JOptionPane.showMessageDialog(parent, resourceBundle.getString("project.command.prompt.corrupt") + " : " + errorCode);
	}

}
