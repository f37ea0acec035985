/*
 * Draws a background image scaled by a zoom ratio and centred in a pane that is at least 280 by
 * 280, then overlays up to two sets of insets as four guide lines each. updatePaintSize turns the
 * zoom and image size into paintSize and the preferred size, and paintComponent reads paintSize to
 * place the image and lines. Background insets are dashed and drawn with gray XOR, while current
 * insets are solid and drawn with white XOR. Only setZoomRatio triggers a relayout and repaint, so
 * callers of the inset setters must repaint themselves.
 */
package com.bridanor.designer.widgets.image_insets;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Stroke;

import javax.swing.JDesktopPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class ImageInsetsPreview extends JDesktopPane {

    private static final long serialVersionUID = 1L;

    /**
     * Smallest side of the preferred size, and also the square painted when there is no image.
     */
    public final static int PREVIEW_AREA_SIZE = 280;

    private Image bgImage;

    private double zoomRatio = 1d;

    /**
     * One object that updatePaintSize overwrites in place, holding the zoomed image size in
     * pixels.
     */
    private Dimension paintSize;

    private Insets currentInsets;

    private Insets backgroundInsets;

    public ImageInsetsPreview(Image bgImage) {
        this.bgImage = bgImage;
        paintSize = new Dimension(0, 0);
        this.setPreferredSize(new Dimension(PREVIEW_AREA_SIZE, PREVIEW_AREA_SIZE));
        // Gives paintSize real values before the first paint, replacing the 0 by 0 set just above.
        updatePaintSize();
    }

    /**
     * Truncates image size times zoom, then makes the preferred size the larger of 280 and the
     * painted size on each axis; e.g. a 200x500 image at zoom 1.5 paints 300x750 and prefers
     * 300x750, while at 0.5 it paints 100x250 and prefers 280x280.
     */
    private void updatePaintSize() {
        if (bgImage == null) {
            paintSize.width = (int) (PREVIEW_AREA_SIZE * zoomRatio);
            paintSize.height = (int) (PREVIEW_AREA_SIZE * zoomRatio);
        } else {
            paintSize.width = (int) (bgImage.getWidth(this) * zoomRatio);
            paintSize.height = (int) (bgImage.getHeight(this) * zoomRatio);
        }

        // Resetting to the minimum first lets a smaller zoom shrink the preferred size again.
        this.setPreferredSize(new Dimension(PREVIEW_AREA_SIZE, PREVIEW_AREA_SIZE));
        if (paintSize.width > PREVIEW_AREA_SIZE) {
            Dimension size = getPreferredSize();
            this.setPreferredSize(new Dimension(paintSize.width, size.height));
        }
        if (paintSize.height > PREVIEW_AREA_SIZE) {
            Dimension size = getPreferredSize();
            this.setPreferredSize(new Dimension(size.width, paintSize.height));
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Dimension size = getPreferredSize();

        int width = 0;
        int height = 0;
        JScrollPane jspane = null;
        // The grandparent is tested because a JScrollPane wraps its view in a JViewport.
        Container parent = getParent();
        if (parent != null) {
            parent = parent.getParent();
        }
        if (parent instanceof JScrollPane) {
            jspane = ((JScrollPane) parent);
            // xScroll holds the vertical bar, so its width is added to the horizontal centring
            // space when that bar is hidden, and the horizontal bar's height likewise to the
            // vertical space.
            JScrollBar xScroll = jspane.getVerticalScrollBar();
            JScrollBar yScroll = jspane.getHorizontalScrollBar();

            if (!xScroll.isVisible()) {
                width = xScroll.getPreferredSize().width;
            }
            if (!yScroll.isVisible()) {
                height = yScroll.getPreferredSize().height;
            }
        }

        // Centres the image in the preferred area; e.g. preferred 280, no bar width and paint
        // width 200 gives startX = (280 + 0 - 200) / 2 = 40.
        int startX = (size.width + width - paintSize.width) / 2;
        int startY = (size.height + height - paintSize.height) / 2;

        if (bgImage != null) {
            g.drawImage(bgImage, startX, startY, paintSize.width, paintSize.height, this);
        }

        if (backgroundInsets != null) {
            Stroke backupStroke = null;
            if (g instanceof Graphics2D) {
                backupStroke = ((Graphics2D) g).getStroke();
                Stroke dashedStroke = new BasicStroke(1.0f,
                        BasicStroke.CAP_BUTT,
                        BasicStroke.JOIN_BEVEL,
                        0f,
                        new float[]{6f, 4f},
                        0f);
                ((Graphics2D) g).setStroke(dashedStroke);
            }
            // XOR drawing keeps the guide lines visible over both light and dark parts of the
            // image.
            g.setXORMode(Color.GRAY);
            // Insets are in image pixels, so they are scaled by the same zoom as the image.
            int left = (int) (backgroundInsets.left * zoomRatio);
            int top = (int) (backgroundInsets.top * zoomRatio);
            int right = (int) (backgroundInsets.right * zoomRatio);
            int bottom = (int) (backgroundInsets.bottom * zoomRatio);

            g.drawLine(startX + left, startY, startX + left, startY + paintSize.height - 1);
            g.drawLine(startX, startY + top, startX + paintSize.width - 1, startY + top);
            // The -1 puts a zero right inset on the last pixel column; e.g. startX 40, width 200,
            // right 10 gives x = 40 + 200 - 10 - 1 = 229.
            g.drawLine(startX + paintSize.width - right - 1, startY, startX + paintSize.width - right - 1,
                    startY + paintSize.height - 1);
            g.drawLine(startX, startY + paintSize.height - bottom - 1, startX + paintSize.width - 1, startY
                    + paintSize.height - bottom - 1);
            // Restoring the stroke is why the current insets below are drawn solid rather than
            // dashed.
            if (backupStroke != null) {
                ((Graphics2D) g).setStroke(backupStroke);
            }
            // Returns to normal overwrite mode so that later painting is not XORed.
            g.setPaintMode();
        }

        if (currentInsets != null) {
            g.setXORMode(Color.WHITE);
            int left = (int) (currentInsets.left * zoomRatio);
            int top = (int) (currentInsets.top * zoomRatio);
            int right = (int) (currentInsets.right * zoomRatio);
            int bottom = (int) (currentInsets.bottom * zoomRatio);

            g.drawLine(startX + left, startY, startX + left, startY + paintSize.height - 1);
            g.drawLine(startX, startY + top, startX + paintSize.width - 1, startY + top);
            g.drawLine(startX + paintSize.width - right - 1, startY, startX + paintSize.width - right - 1,
                    startY + paintSize.height - 1);
            g.drawLine(startX, startY + paintSize.height - bottom - 1, startX + paintSize.width - 1, startY
                    + paintSize.height - bottom - 1);
            g.setPaintMode();
        }
    }

    /**
     * revalidate is needed because the preferred size may change, so an enclosing scroll pane can
     * update its scroll bars.
     */
    public void setZoomRatio(double zoomRatio) {
        this.zoomRatio = zoomRatio;
        updatePaintSize();
        revalidate();
        repaint();
    }

    public Insets getBackgroundInsets() {
        return backgroundInsets;
    }

    /**
     * Only stores the value; nothing is repainted until the next paint.
     */
    public void setBackgroundInsets(Insets backgroundInsets) {
        this.backgroundInsets = backgroundInsets;
    }

    public Insets getCurrentInsets() {
        return currentInsets;
    }

    public void setCurrentInsets(Insets currentInsets) {
        this.currentInsets = currentInsets;
    }

}
