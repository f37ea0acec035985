/*
 * Draws one image scaled to fit inside the component while keeping its aspect ratio, and centres
 * it on both axes. Nothing is drawn until setImg supplies an image, and setImg only stores it.
 */
package com.bridanor.designer.widgets.swing_hack;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * An preview component for <code>JFileChooser</code> that previews image with
 * ratio.
 * 
 *
 */
public class ImagePreview extends JComponent {

	private static final long serialVersionUID = 1L;

	private Image img;


	public ImagePreview() {
		setBorder(BorderFactory.createEtchedBorder());
	}


	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);
		if (img != null) {
			Dimension pnlSize = getSize();
			int imgWidth = img.getWidth(null);
			int imgHeight = img.getHeight(null);
			int width;
			int height;
			// Uses the smaller of the two scale factors so the whole image fits. For a 200x100
			// panel and a 400x100 image the factors are 0.5 and 1.0, so width is 200, height is
			// 100*200/400=50, and y is (100-50)/2=25.
			if ((double) pnlSize.width / imgWidth < (double) pnlSize.height / imgHeight) {
				// 宽度不够，按宽计算高度
				height = imgHeight * pnlSize.width / imgWidth;
				width = pnlSize.width;
			} else {
				width = imgWidth * pnlSize.height / imgHeight;
				height = pnlSize.height;
			}
			int x = (pnlSize.width - width) / 2;
			int y = (pnlSize.height - height) / 2;
			g.drawImage(img, x, y, width, height, this);
		}
	}


	public Image getImg() {
		return img;
	}


	public void setImg(final Image img) {
		this.img = img;
	}

}
