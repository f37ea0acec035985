package com.bridanor.designer.laf.preview;

/**
 * Receives the whole current array rather than the single change.
 */
public interface PreviewListChangedListener
{
	/**
	 * Method of PreviewListChangedListener is called whenever the list of
	 * preview configurations has been changed.
	 * @param list the current preview configurations
	 */
	public void previewListChanged(PreviewConfiguration[] list);
}
