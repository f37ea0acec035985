/*
 * Holds the settings for one look-and-feel preview launch: a display name, target file, main
 * class, class path, program and VM arguments, a background look-and-feel class and a JVM entry,
 * plus a read-only flag. The full constructor flattens line breaks in the class path and both
 * argument strings, while the setters store values as given. hasSameContent compares the launch
 * settings but ignores the name and the flag.
 */
package com.bridanor.designer.laf.preview;

import java.io.Serializable;

public class PreviewConfiguration implements Cloneable, Serializable
{
	private static final long serialVersionUID = 1L;
	private String previewName;
	
	private String targetFile;
	private String mainClass;
	private String classPath;
	private String progArg;
	private String vmArg;
	private String bgLafClass;
	private String jvmEntry;
	
	private boolean readonly=false;

    /**
     * Every field starts as an empty string rather than null, which lets hasSameContent call
     * equals on them without a null check.
     */
    public PreviewConfiguration()
    {
        this.previewName = "";
        this.targetFile = "";
        this.mainClass = "";
        this.classPath = "";
        this.progArg = "";
        this.vmArg = "";
        this.bgLafClass = "";
        this.jvmEntry = "";
        return;
    }

	public PreviewConfiguration(String name, String target, String mainclass, String classpath, String parg, String vmarg, String laf, String jvm)
	{
		previewName=name;
		targetFile=target;
		mainClass=mainclass;
		classPath=PreviewConfiguration.filterInvalidChars(classpath);
		progArg=PreviewConfiguration.filterInvalidChars(parg);
		vmArg=PreviewConfiguration.filterInvalidChars(vmarg);
		bgLafClass=laf;
		jvmEntry=jvm;
		return;
	}

	/**
	 * Turns each CR and LF into a space so the value stays on one line, e.g. "-Xmx256m\n-Dx=1"
	 * becomes "-Xmx256m -Dx=1"; a null argument throws NullPointerException.
	 */
	public static String filterInvalidChars(String target)
	{
		return target.replace('\n',' ').replace('\r', ' ');
	}
	
	/**
	 * Returning only the name means a Swing list or combo box holding these objects shows the
	 * preview name.
	 */
	public String toString()
	{
		return previewName;
	}

	public String getClassPath()
	{
		return classPath;
	}
	public void setClassPath(String classPath)
	{
		this.classPath=classPath;
	}

	public String getJvmEntry()
	{
		return jvmEntry;
	}
	public void setJvmEntry(String jvmEntry)
	{
		this.jvmEntry=jvmEntry;
	}

	public String getMainClass()
	{
		return mainClass;
	}
	public void setMainClass(String mainClass)
	{
		this.mainClass=mainClass;
	}

	public String getPreviewName()
	{
		return previewName;
	}
	public void setPreviewName(String previewName)
	{
		this.previewName=previewName;
	}

	public String getProgArg()
	{
		return progArg;
	}
	public void setProgArg(String progArg)
	{
		this.progArg=progArg;
	}

	public String getTargetFile()
	{
		return targetFile;
	}
	public void setTargetFile(String targetFile)
	{
		this.targetFile=targetFile;
	}

	public String getVmArg()
	{
		return vmArg;
	}
	public void setVmArg(String vmArg)
	{
		this.vmArg=vmArg;
	}
	
	public String getBgLafClass()
	{
		return bgLafClass;
	}
	public void setBgLafClass(String logicalBaseClassName)
	{
		this.bgLafClass=logicalBaseClassName;
	}

    public boolean isReadonly()
    {
        return readonly;
    }

    public void setReadonly(boolean readonly)
    {
        this.readonly = readonly;
    }

    /**
     * Compares every launch setting but not previewName or readonly, so a renamed copy counts as
     * the same; each field of this object must be non-null, while a null field in pc simply
     * compares unequal.
     */
    public boolean hasSameContent(PreviewConfiguration pc){
      if(!this.targetFile.equals(pc.targetFile)){
        return false;
      }
      if(!this.mainClass.equals(pc.mainClass)){
        return false;
      }
      if(!this.classPath.equals(pc.classPath)){
        return false;
      }
      if(!this.progArg.equals(pc.progArg)){
        return false;
      }
      if(!this.vmArg.equals(pc.vmArg)){
        return false;
      }
      if(!this.bgLafClass.equals(pc.bgLafClass)){
        return false;
      }
      if(!this.jvmEntry.equals(pc.jvmEntry)){
        return false;
      }
      return true;
    }
}
