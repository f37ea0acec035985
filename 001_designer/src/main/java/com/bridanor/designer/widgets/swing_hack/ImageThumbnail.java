/*
 * Shows a thumbnail of the file selected in a JFileChooser. The constructor registers the
 * component as a property listener on the chooser. propertyChange records the newly selected file,
 * or clears it on a directory change, and drops the cached image. loadImage rebuilds that image
 * and narrows it to 90 pixels when it is wider. paintComponent reloads the image whenever the
 * cache is empty and then draws it centred.
 */
package com.bridanor.designer.widgets.swing_hack;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * An preview component for <code>JFileChooser</code>.
 * 
 *
 */
public class ImageThumbnail extends JComponent implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	private Image thumbnail;

	private File file;


	public ImageThumbnail(final JFileChooser fc) {
		setPreferredSize(new Dimension(100, 100));
		setBorder(BorderFactory.createEtchedBorder());
		fc.addPropertyChangeListener(this);
	}


	public void loadImage() {
		if (file == null) {
			thumbnail = null;
			return;
		}

		// ImageIcon waits until the image is loaded, so getWidth returns the real width here.
		thumbnail = new ImageIcon(Toolkit.getDefaultToolkit().createImage(file.getPath())).getImage();
		// A height of -1 makes getScaledInstance keep the aspect ratio, so a 180x120 image becomes
		// 90x60.
		if (thumbnail.getWidth(this) > 90) {
			thumbnail = thumbnail.getScaledInstance(90, -1, Image.SCALE_DEFAULT);
		}
	}


	@Override
	public void propertyChange(final PropertyChangeEvent e) {
		boolean changed = false;
		String prop = e.getPropertyName();

		if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop)) {
			file = null;
			changed = true;
		} else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
			file = (File) e.getNewValue();
			changed = true;
		}

		if (changed) {
			thumbnail = null;
			// While the component is hidden, loading is deferred: thumbnail stays null, so the
			// next paintComponent call loads it.
			if (isShowing()) {
				loadImage();
				repaint();
			}
		}
	}


	@Override
	protected void paintComponent(final Graphics g) {
		if (thumbnail == null) {
			loadImage();
		}
		if (thumbnail != null) {
			int x = getWidth() / 2 - thumbnail.getWidth(this) / 2;
			int y = getHeight() / 2 - thumbnail.getHeight(this) / 2;

			// A thumbnail taller than the component starts at the top edge instead of above it,
			// and x keeps at least a 5-pixel left margin.
			if (y < 0) {
				y = 0;
			}

			if (x < 5) {
				x = 5;
			}
			g.drawImage(	thumbnail, x, y, x + thumbnail.getWidth(this), y + thumbnail.getHeight(this), 0, 0,
									thumbnail.getWidth(this), thumbnail.getHeight(this), null);
		}
	}
}
