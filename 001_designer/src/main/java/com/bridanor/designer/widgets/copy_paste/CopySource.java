/*
 * A contract checked by CopyPasteManager: canCopy and canCut gate doCopy and doCut.
 */
package com.bridanor.designer.widgets.copy_paste;

public interface CopySource
{
	public boolean canCopy();
	
	public void doCopy();
	
	public boolean canCut();
	
	public void doCut();
	
}
