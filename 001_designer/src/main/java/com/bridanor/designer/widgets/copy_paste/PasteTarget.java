/*
 * A contract checked by CopyPasteManager: canPaste decides whether doPaste runs with the cached
 * data.
 */
package com.bridanor.designer.widgets.copy_paste;

public interface PasteTarget
{
	public boolean canPaste(Object[] data);
	
	public void doPaste(Object[] data);
	
}
