/*
 * Builds a patched copy of javax.swing.UIManager in which the setLookAndFeel overloads taking a
 * String or a LookAndFeel do nothing, while the real behaviour stays reachable as
 * setLookAndFeelForSure. It writes that class as the only entry of workspace/env.jar under the
 * project or cache directory. main reads the class file from the system class loader, rewrites it
 * with BCEL, serializes it and zips it, ending the process with an EXITCODE value on failure.
 * getProjectPath picks the output root, and PreparationStreamThread echoes a stream's lines to
 * standard output.
 */
package com.bridanor.designer.laf.preview;

import org.apache.bcel.classfile.ClassParser;
import org.apache.bcel.classfile.JavaClass;
import org.apache.bcel.classfile.Method;
import org.apache.bcel.generic.ClassGen;
import org.apache.bcel.generic.ConstantPoolGen;
import org.apache.bcel.generic.InstructionFactory;
import org.apache.bcel.generic.InstructionList;
import org.apache.bcel.generic.MethodGen;
import org.apache.bcel.generic.ObjectType;
import org.apache.bcel.generic.Type;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PreviewPreparation
{
	/**
	 * main signals failure through these process exit codes; a normal return of main ends the
	 * process with 0.
	 */
	public static final int EXITCODE_OK=0;
	public static final int EXITCODE_JRE_TOO_OLD=1001;
	public static final int EXITCODE_CANNOT_LOAD_UIMANAGER=1002;
	public static final int EXITCODE_BCEL_ERROR=1003;
	public static final int EXITCODE_FILE_ERROR=1004;
	
	public static void main(String[] args)
	{
		byte[] data=null;
		
		// This is a string comparison, so e.g. "1.4.2" sorts below "1.5" and the process exits
		// with 1001.
		if(System.getProperty("java.version").compareTo("1.5")<0)
		{
			System.exit(EXITCODE_JRE_TOO_OLD);
		}

		InputStream is = ClassLoader.getSystemResourceAsStream("javax/swing/UIManager.class");
		if(is!=null)
		{
			try
			{
				ClassParser cp=new ClassParser(is,"UIManager.class");
				JavaClass materialClass=cp.parse();
				ClassGen uiManagerCLass=new ClassGen(materialClass);
				ConstantPoolGen cpg=uiManagerCLass.getConstantPool();
				Method[] oriMethods=materialClass.getMethods();
				
				// Each overload is handled by its argument type; the String version's generated
				// body calls the LookAndFeel version's ForSure method, so both overloads have to
				// be rewritten for the patched class to work.
				for(int a=0;a<oriMethods.length;a++)
				{
					if(oriMethods[a].getName().equals("setLookAndFeel"))
					{
						// Built before the original is removed, so it keeps the original signature
						// and, in the LookAndFeel case, the original instructions.
						MethodGen mg=new MethodGen(oriMethods[a], uiManagerCLass.getClassName(), cpg);
						Type lafClass=mg.getArgumentType(0);
						
						if(lafClass.equals(Type.STRING))
						{
							//add 1 more replacing method
							MethodGen replacer=new MethodGen(oriMethods[a], uiManagerCLass.getClassName(), cpg);
							uiManagerCLass.removeMethod(oriMethods[a]);
							InstructionList il=new InstructionList();
							replacer.setInstructionList(il);
							il.append(InstructionFactory.createReturn(Type.VOID));
							// Debug tables tied to the old instructions are dropped, and stack and
							// local sizes are recomputed for the one-instruction body.
							replacer.stripAttributes(true);
							replacer.setMaxStack();
							replacer.setMaxLocals();
							uiManagerCLass.addMethod(replacer.getMethod());
							// getMethod has already produced the finished method, so the list can
							// be released here.
							il.dispose();
											
							//add 1 setLookAndFeelForSure
							mg.setName(mg.getName()+"ForSure");

							InstructionFactory insFactory=new InstructionFactory(uiManagerCLass);
							InstructionList setLookAndFeelForSureIL=new InstructionList();
							mg.setInstructionList(setLookAndFeelForSureIL);
							ObjectType classType = new ObjectType("java.lang.Class");
							ObjectType laf=new ObjectType("javax.swing.LookAndFeel");
							// generated body:
							// UIManager.setLookAndFeelForSure((LookAndFeel) SwingUtilities.loadSystemClass(className).newInstance());
							// opcodes: 184 = invokestatic, 182 = invokevirtual
							setLookAndFeelForSureIL.append(InstructionFactory.createLoad(Type.STRING,0));
							// Slot 0, loaded just above, is the class-name argument because the
							// method is static; the stack then goes String to Class to Object to
							// LookAndFeel, which the final static call consumes.
							setLookAndFeelForSureIL.append(insFactory.createInvoke("javax.swing.SwingUtilities", "loadSystemClass", classType, new Type[]{Type.STRING}, (short) 184));
							setLookAndFeelForSureIL.append(insFactory.createInvoke("java.lang.Class", "newInstance", Type.OBJECT, new Type[]{}, (short) 182));
							setLookAndFeelForSureIL.append(insFactory.createCheckCast(laf));
							setLookAndFeelForSureIL.append(insFactory.createInvoke("javax.swing.UIManager", "setLookAndFeelForSure", Type.VOID, new Type[]{laf}, (short) 184));
							setLookAndFeelForSureIL.append(InstructionFactory.createReturn(Type.VOID));
							mg.stripAttributes(true);
							mg.setMaxStack();
							mg.setMaxLocals();
							uiManagerCLass.addMethod(mg.getMethod());
						}
						else if((new ObjectType("javax.swing.LookAndFeel")).equals(lafClass))
						{
							//add 1 more replacing method
							MethodGen replacer=new MethodGen(oriMethods[a], uiManagerCLass.getClassName(), cpg);
							uiManagerCLass.removeMethod(oriMethods[a]);
							InstructionList ilforsure=new InstructionList();
							//only return from method.
							ilforsure.append(InstructionFactory.createReturn(Type.VOID));
							replacer.setInstructionList(ilforsure);
							replacer.stripAttributes(true);
							replacer.setMaxStack();
							replacer.setMaxLocals();
							uiManagerCLass.addMethod(replacer.getMethod());
							ilforsure.dispose();

							// The renamed copy keeps the untouched original instructions, so
							// setLookAndFeelForSure(LookAndFeel) does the real installation.
							mg.setName(mg.getName()+"ForSure");
							//keep all instructions, just rename the method
							uiManagerCLass.addMethod(mg.getMethod());
						}
					}
				}
				JavaClass newClass=uiManagerCLass.getJavaClass();
				data=newClass.getBytes();
			}
			catch(Error ie)
			{
				// Errors are caught as well as exceptions, so a parsing or generation failure of
				// either kind ends with exit code 1003.
				ie.printStackTrace();
				System.exit(EXITCODE_BCEL_ERROR);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				System.exit(EXITCODE_BCEL_ERROR);
			}
		}
		else
		{
			System.exit(EXITCODE_CANNOT_LOAD_UIMANAGER);
		}

		if(data!=null)
		{
			// With the cache fallback the root already ends in a separator, e.g.
			// /home/u/.LookAndFeelDesigner/ plus /workspace/env.jar, and File accepts the doubled
			// slash.
			File tempJar=new File(getProjectPath()+"/workspace/env.jar");
			// Any previous jar is removed first, so the new file holds only the freshly patched
			// class.
			tempJar.delete();
			try
			{
				/*
				 * write the patched javax/swing/UIManager.class to tempJar
				 */
				tempJar.getParentFile().mkdirs();
				tempJar.createNewFile();
				ZipOutputStream ostem=new ZipOutputStream(new FileOutputStream(tempJar));
				ZipEntry ze=new ZipEntry("javax/swing/UIManager.class");
				ostem.putNextEntry(ze);
				ostem.write(data);
				ostem.closeEntry();
				ostem.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				System.exit(EXITCODE_FILE_ERROR);
			}
		}
		else
		{
			System.exit(EXITCODE_BCEL_ERROR);
		}
		
		return;
	}
	
    /**
     * Copies each line of the given stream to standard output until the end of the stream; a read
     * error is printed and ends the thread.
     */
    static class PreparationStreamThread extends Thread
    {
        private final InputStream is;

        public PreparationStreamThread(InputStream is)
        {
            this.is = is;
        }

        public void run()
        {
            try
            {
                InputStreamReader isr=new InputStreamReader(is);
                BufferedReader br=new BufferedReader(isr);
                String line=null;
                while ( (line = br.readLine()) != null)
                    System.out.println(line);
            }
            catch (IOException ioe)
            {
                System.out.println(ioe);
            }
        }
        
    }
    
    /**
     * new File("").getAbsolutePath() is the working directory; it is used only when it has both
     * lib and workspace subdirectories, otherwise the per-user cache directory is returned.
     */
    public static String getProjectPath()
	{
        String path = "";
        File projectFolder = new File("");
        String projectFolderPath = projectFolder.getAbsolutePath();
        File lib = new File(projectFolderPath + "/lib");
        File workspace = new File(projectFolderPath + "/workspace");
        if (lib.exists() && lib.isDirectory() && workspace.exists() && workspace.isDirectory()) {
            path = projectFolderPath;
        } 
        else 
        {
        	path = getCacheDirectory();
        }
        return path;
	}
    
    /**
     * Returns user.home plus .LookAndFeelDesigner with a trailing separator, creating the folder
     * if needed; a mkdirs failure is not reported.
     */
    private static String getCacheDirectory()
    {
        String fileSeparator = System.getProperty("file.separator");
        StringBuilder cacheDirectory = new StringBuilder();
        cacheDirectory.append(System.getProperty("user.home"));
        cacheDirectory.append(fileSeparator);
        cacheDirectory.append(".LookAndFeelDesigner");
        cacheDirectory.append(fileSeparator);

        String cacheDirectoryString = cacheDirectory.toString();

        File file = new File(cacheDirectoryString);
        file.mkdirs();

        return cacheDirectoryString;
    }
}
