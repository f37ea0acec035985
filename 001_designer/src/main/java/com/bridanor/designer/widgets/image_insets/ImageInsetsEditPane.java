/*
 * Builds a Swing panel for picking four insets over an image: four sliders frame a scrollable
 * preview, corner buttons scroll the preview to its corners, a combo box sets the zoom, and an
 * InsetsEditPane holds one text field per side. Sliders and text fields are kept in step: a slider
 * change writes its value into the matching field and refreshes the preview, and a key release in
 * a field parses it, caps it at the slider maximum and moves the slider. The preview takes its
 * insets from the text fields through createInsetsFromGUI, not from the sliders. The static
 * showImageInsetsEditorDialog wraps a new panel in a modal dialog, blocks until OK or Cancel hides
 * it, and then returns either the edited insets or the insets it was given.
 */
package com.bridanor.designer.widgets.image_insets;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;
import com.bridanor.designer.widgets.property_sheet.InsetsEditPane;
import com.bridanor.designer.widgets.swing_hack.ProvableActionListener;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Main panel for editing Image insets.
 */
public class ImageInsetsEditPane extends JPanel
{

    private static final long serialVersionUID = 1L;


    /* Resource text resource bundle */
    private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

    /* Arrow icon resources. */
    private static final String LEFT_TOP_ICON_PATH = "/images/LeftTop24.png";
    private static final String RIGHT_TOP_ICON_PATH = "/images/RightTop24.png";
    private static final String LEFT_BOTTOM_ICON_PATH = "/images/LeftBottom24.png";
    private static final String RIGHT_BOTTOM_ICON_PATH = "/images/RightBottom24.png";



    // --------------------------------------------------------------------
    // GUI section
    public ImageInsetsEditPane(Image bgImage)
    {

        /* Background image. */
        this.bgImage = bgImage;

        /* Image sizes. */
        int myImageWidth = 280;
        // Without an image the sliders span a 280-pixel square, the same size as the preview cell;
        // with one, they span the image's own width and height.
        int myImageHeight = 280;
        if (this.bgImage != null)
        {
            myImageWidth = this.bgImage.getWidth(this);
            myImageHeight = this.bgImage.getHeight(this);
        }

        // Grid of 3 columns by 5 rows: rows 0 to 2 frame the preview (corner buttons in the
        // corners, sliders on the edges), row 3 holds the size and zoom controls, row 4 the text
        // fields. Every weight is 0, so the grid does not spread extra space when the dialog is
        // resized.
        GridBagLayout gbl_this = new GridBagLayout();
        gbl_this.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };
        gbl_this.rowHeights = new int[] { 30, 280, 30, 30, 30 };
        gbl_this.columnWeights = new double[] { 0.0, 0.0, 0.0 };
        gbl_this.columnWidths = new int[] { 40, 280, 40 };
        this.setLayout(gbl_this);

        this.scrollLeftTopButton = new JButton();
        this.add(
            this.scrollLeftTopButton,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(
                0, 0, 0, 0), 0, 0));
        this.scrollLeftTopButton.setIcon(MiscUtility.getIcon(LEFT_TOP_ICON_PATH));
        this.scrollLeftTopButton.setPreferredSize(new Dimension(32, 32));
        this.scrollLeftTopButton.setFocusable(false);
        this.scrollLeftTopButton.setToolTipText(BUNDLE.getString("imageinsets.editor.scrolltolt"));
        this.scrollLeftTopButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Scrolls to the top-left corner by moving both scroll bars to their minimum.
                JScrollBar myScrollBar = imageScroller.getVerticalScrollBar();
                int myMinimum = myScrollBar.getMinimum();
                myScrollBar.setValue(myMinimum);
                myScrollBar = imageScroller.getHorizontalScrollBar();
                myMinimum = myScrollBar.getMinimum();
                myScrollBar.setValue(myMinimum);
            }
        });

        this.leftSlider = new JSlider();
        this.leftSlider.setMinimum(0);
        // The range is 0 to size minus one, so an image 400 pixels wide gives the left slider a
        // range of 0 to 399.
        this.leftSlider.setMaximum(myImageWidth - 1);
        // The range and value are set before the listener is attached, so no change event fires
        // here, while insetsValuesPanel is still unassigned.
        this.leftSlider.setValue(0);
        this.add(
            this.leftSlider,
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(
                0, 0, 0, 0), 0, 0));
        // Although it is horizontal and placed above the preview, this slider sets the left inset,
        // measured from the image's left edge.
        this.leftSlider.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
            BUNDLE.getString("imageinsets.editor.slider.left"), TitledBorder.LEFT, TitledBorder.ABOVE_TOP));
        this.leftSlider.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                // The text field is written before the preview refresh because
                // updateImageInsetsPreview reads the insets back from the text fields.
                insetsValuesPanel.setLeftValue(String.valueOf(leftSlider.getValue()));
                updateImageInsetsPreview();
            }
        });

        this.scrollRightTopButton = new JButton();
        this.add(
            this.scrollRightTopButton,
            new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(
                0, 0, 0, 0), 0, 0));
        this.scrollRightTopButton.setIcon(MiscUtility.getIcon(RIGHT_TOP_ICON_PATH));
        this.scrollRightTopButton.setPreferredSize(new Dimension(32, 32));
        this.scrollRightTopButton.setFocusable(false);
        this.scrollRightTopButton.setToolTipText(BUNDLE.getString("imageinsets.editor.scrolltort"));
        this.scrollRightTopButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                JScrollBar myScrollBar = imageScroller.getVerticalScrollBar();
                int myMinimum = myScrollBar.getMinimum();
                myScrollBar.setValue(myMinimum);
                myScrollBar = imageScroller.getHorizontalScrollBar();
                // JScrollBar limits its value so that value plus visible extent stays within the
                // maximum, so setting the maximum scrolls fully to the right edge.
                int myMaximum = myScrollBar.getMaximum();
                myScrollBar.setValue(myMaximum);
            }
        });

        this.topSlider = new JSlider();
        this.topSlider.setMinimum(0);
        this.topSlider.setMaximum(myImageHeight - 1);
        this.topSlider.setValue(0);
        this.add(
            this.topSlider,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(0,
                0, 0, 0), 0, 0));
        this.topSlider.setValueIsAdjusting(true);
        this.topSlider.setOrientation(SwingConstants.VERTICAL);
        // Inverted so that 0 is at the top of the vertical slider and the value grows downward,
        // following a top inset measured from the top edge.
        this.topSlider.setInverted(true);
        this.topSlider.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
            BUNDLE.getString("imageinsets.editor.slider.top"), TitledBorder.CENTER, TitledBorder.ABOVE_TOP));
        this.topSlider.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                insetsValuesPanel.setTopValue(String.valueOf(topSlider.getValue()));
                updateImageInsetsPreview();
            }
        });

        this.bottomSlider = new JSlider();
        this.bottomSlider.setMinimum(0);
        this.bottomSlider.setMaximum(myImageHeight - 1);
        this.bottomSlider.setValue(0);
        this.add(
            this.bottomSlider,
            new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,
                0, 0, 0), 0, 0));
        this.bottomSlider.setOrientation(SwingConstants.VERTICAL);
        this.bottomSlider.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        this.bottomSlider.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
            BUNDLE.getString("imageinsets.editor.slider.bottom"), TitledBorder.CENTER, TitledBorder.BELOW_BOTTOM));
        this.bottomSlider.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                insetsValuesPanel.setBottomValue(String.valueOf(bottomSlider.getValue()));
                updateImageInsetsPreview();
            }
        });

        this.scrollLeftBottomButton = new JButton();
        this.add(
            this.scrollLeftBottomButton,
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(
                0, 0, 0, 0), 0, 0));
        this.scrollLeftBottomButton.setIcon(MiscUtility.getIcon(LEFT_BOTTOM_ICON_PATH));
        this.scrollLeftBottomButton.setPreferredSize(new Dimension(32, 32));
        this.scrollLeftBottomButton.setFocusable(false);
        this.scrollLeftBottomButton.setToolTipText(BUNDLE.getString("imageinsets.editor.scrolltolb"));
        this.scrollLeftBottomButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                JScrollBar myScrollBar = imageScroller.getVerticalScrollBar();
                // Scrolls to the bottom-left corner: vertical bar to its maximum, horizontal bar
                // to its minimum.
                int myMaximum = myScrollBar.getMaximum();
                myScrollBar.setValue(myMaximum);
                myScrollBar = imageScroller.getHorizontalScrollBar();
                int myMinimum = myScrollBar.getMinimum();
                myScrollBar.setValue(myMinimum);
            }
        });

        this.rightSlider = new JSlider();
        this.rightSlider.setMinimum(0);
        this.rightSlider.setMaximum(myImageWidth - 1);
        this.rightSlider.setValue(0);
        this.add(
            this.rightSlider,
            new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(
                0, 0, 0, 0), 0, 0));
        // Inverted so that 0 is at the right end and the value grows leftward, following a right
        // inset measured from the right edge.
        this.rightSlider.setInverted(true);
        this.rightSlider.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
            BUNDLE.getString("imageinsets.editor.slider.right"), TitledBorder.RIGHT, TitledBorder.BELOW_BOTTOM));
        this.rightSlider.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                insetsValuesPanel.setRightValue(String.valueOf(rightSlider.getValue()));
                updateImageInsetsPreview();
            }
        });

        this.scrollRightBottom = new JButton();
        this.add(
            this.scrollRightBottom,
            new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
                0, 0, 0, 0), 0, 0));
        this.scrollRightBottom.setIcon(MiscUtility.getIcon(RIGHT_BOTTOM_ICON_PATH));
        this.scrollRightBottom.setPreferredSize(new Dimension(32, 32));
        this.scrollRightBottom.setFocusable(false);
        this.scrollRightBottom.setToolTipText(BUNDLE.getString("imageinsets.editor.scrolltorb"));
        this.scrollRightBottom.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                JScrollBar myScrollBar = imageScroller.getVerticalScrollBar();
                int myMaximum = myScrollBar.getMaximum();
                // Scrolls to the bottom-right corner by moving both bars to their maximum; the
                // bars cap the value as described for the top-right button.
                myScrollBar.setValue(myMaximum);
                myScrollBar = imageScroller.getHorizontalScrollBar();
                myMaximum = myScrollBar.getMaximum();
                myScrollBar.setValue(myMaximum);
            }
        });

        // The scroll pane fills the centre cell (1, 1), so the four sliders run along its four
        // sides.
        this.imageScroller = new JScrollPane();
        this.add(
            this.imageScroller,
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0,
                0, 0), 0, 0));

        // The preview is the scroll pane's view; its size and the zoom decide how far the corner
        // buttons can scroll.
        this.imgInsetsPreview = new ImageInsetsPreview(this.bgImage);
        this.imageScroller.setViewportView(this.imgInsetsPreview);

        JScrollBar vScrollBar = this.imageScroller.getVerticalScrollBar();
        JScrollBar hScrollBar = this.imageScroller.getHorizontalScrollBar();
        // Adds the scroll bars' thickness to 280 so that the visible viewport keeps the 280-pixel
        // size of the centre grid cell even when both bars are shown.
        Dimension preferredScrollerSize = new Dimension(280 + vScrollBar.getPreferredSize().width, 280
            + hScrollBar.getPreferredSize().height);
        this.imageScroller.setPreferredSize(preferredScrollerSize);

        this.controlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        this.controlPanel.add(new JLabel(BUNDLE.getString("imageinsets.editor.imagesize")));
        if (this.bgImage == null)
        {
            this.controlPanel.add(new JLabel(BUNDLE.getString("global.text.notapplicable")));
        } // if
        else
        {
            // Shows the size as width and height, for example "400 X 300" for a 400 by 300 image.
            StringBuilder sb = new StringBuilder();
            sb.append(this.bgImage.getWidth(null));
            sb.append(" X ");
            sb.append(this.bgImage.getHeight(null));
            this.controlPanel.add(new JLabel(sb.toString()));
        } // else
        // the zooming stuff
        this.controlPanel.add(new JLabel("      "));
        JLabel zoomRatioLabel = new JLabel(BUNDLE.getString("imageinsets.editor.zoomlabel"));
        this.controlPanel.add(zoomRatioLabel);
        // Fixed zoom choices; the editor is not editable, so the listener only ever receives one
        // of these strings.
        this.zoomRatioEdit =
            new JComboBox(new Object[] { "1%", "2%", "5%", "10%", "20%", "25%", "50%", "100%", "200%", "300%", "400%", "500%",
                "600%", "700%", "800%", "900%" });
        this.zoomRatioEdit.setEditable(false);
        // Starts at 100%; selecting it here adds no listener call because the listener is attached
        // afterwards.
        this.zoomRatioEdit.setSelectedItem("100%");
        this.zoomRatioEdit.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The selected percent string is turned into a ratio; a result of 0.001 or less
                // leaves the preview's current zoom unchanged.
                double zoomRatio = ValueUtility.percent2Ratio(ValueUtility.getComboBoxValue(zoomRatioEdit));
                if (zoomRatio > 0.001)
                {
                    imgInsetsPreview.setZoomRatio(zoomRatio);
                } // if
            } // actionPerformed
        });
        this.controlPanel.add(this.zoomRatioEdit);
        this.add(
            this.controlPanel,
            new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
                0, 0, 0, 0), 0, 0));

        // Must exist before any slider changes value, because every slider listener writes into
        // this panel.
        insetsValuesPanel = new InsetsEditPane();
        this.add(
            this.insetsValuesPanel,
            new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
                0, 0, 0, 0), 0, 0));
        this.insetsValuesPanel.getTopEdit().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                int value;
                try
                {
                    // Empty or non-numeric text, such as "" or "12a", counts as 0.
                    value = Integer.valueOf(insetsValuesPanel.getTopValue()).intValue();
                } // try
                catch (NumberFormatException readError)
                {
                    value = 0;
                } // catch NumberFormatException
                // A value above the slider's range is capped and written back into the field; for
                // example, typing 500 with a maximum of 399 turns the text into 399.
                if (value > topSlider.getMaximum())
                {
                    value = topSlider.getMaximum();
                    insetsValuesPanel.getTopEdit().setText(String.valueOf(value));
                }
                // If the value differs from the slider's current value, this fires the slider
                // listener, which rewrites the field and refreshes the preview. The explicit
                // refresh below also covers an unchanged value.
                topSlider.setValue(value);
                updateImageInsetsPreview();
            }
        });
        this.insetsValuesPanel.getLeftEdit().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                int value;
                try
                {
                    value = Integer.valueOf(insetsValuesPanel.getLeftValue()).intValue();
                } // try
                catch (NumberFormatException readError)
                {
                    value = 0;
                } // catch NumberFormatException
                if (value > leftSlider.getMaximum())
                {
                    value = leftSlider.getMaximum();
                    insetsValuesPanel.getLeftEdit().setText(String.valueOf(value));
                }
                leftSlider.setValue(value);
                updateImageInsetsPreview();
            }
        });
        this.insetsValuesPanel.getBottomEdit().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                int value;
                try
                {
                    value = Integer.valueOf(insetsValuesPanel.getBottomValue()).intValue();
                } // try
                catch (NumberFormatException readError)
                {
                    value = 0;
                } // catch NumberFormatException
                if (value > bottomSlider.getMaximum())
                {
                    value = bottomSlider.getMaximum();
                    insetsValuesPanel.getBottomEdit().setText(String.valueOf(value));
                }
                bottomSlider.setValue(value);
                updateImageInsetsPreview();
            }
        });
        this.insetsValuesPanel.getRightEdit().addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                int value;
                try
                {
                    value = Integer.valueOf(insetsValuesPanel.getRightValue()).intValue();
                } // try
                catch (NumberFormatException readError)
                {
                    value = 0;
                } // catch NumberFormatException
                if (value > rightSlider.getMaximum())
                {
                    value = rightSlider.getMaximum();
                    insetsValuesPanel.getRightEdit().setText(String.valueOf(value));
                }
                rightSlider.setValue(value);
                updateImageInsetsPreview();
            }
        });

    } // ImageInsetsEditPane

    // ---------------------------------------------------------------
    // Public static methods
    public static Insets showImageInsetsEditorDialog(Window parentWindow, Image backgroundImage, Insets backgroundInsets,
        Insets currectInsets)
    {
        final JDialog myDialog;
        // JDialog has separate constructors for Dialog and Frame owners, so the parent's type
        // picks which one to use; any other window, or null, gives a dialog with no owner. The
        // last argument makes the dialog modal.
        if (parentWindow instanceof Dialog)
        {
            myDialog =
                new JDialog((Dialog) parentWindow, BUNDLE.getString("property.sheet.insets.editpane.dialog.title"), true);
        } // if
        else if (parentWindow instanceof java.awt.Frame)
        {
            myDialog = new JDialog((java.awt.Frame) parentWindow, BUNDLE.getString("property.sheet.insets.editpane.dialog.title"), true);
        } // else if
        else
        {
            myDialog = new JDialog((java.awt.Frame) null, BUNDLE.getString("property.sheet.insets.editpane.dialog.title"), true);
        } // else

        final ImageInsetsEditPane insetsPanel = new ImageInsetsEditPane(backgroundImage);
        // A null background inset is skipped, so the preview keeps whatever background insets it
        // had when built.
        if (backgroundInsets != null)
        {
            insetsPanel.setBackgroundInsets(backgroundInsets);
        } // if
        if (currectInsets != null)
        {
            // Setting the sliders fires their listeners, which copy the values into the text
            // fields; with null the sliders and fields stay at 0.
            insetsPanel.setCurrentInsets(currectInsets);
        } // if

        final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JButton okButton = new JButton(BUNDLE.getString("global.text.ok"));
        // Records whether OK was pressed; Cancel and closing the window both hide the dialog
        // without setting this flag.
        final ProvableActionListener provableActionListener = new ProvableActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setPerformed(true);
                myDialog.setVisible(false);
            } // actionPerformed
        }; // provableActionListener
        okButton.addActionListener(provableActionListener);
        JButton cancelButton = new JButton(BUNDLE.getString("global.text.cancel"));
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                myDialog.setVisible(false);
            } // actionPerformed
        });
        buttonPanel.add(okButton);
        buttonPanel.add(new JLabel("    "));
        buttonPanel.add(cancelButton);

        final JPanel myPanel = new JPanel(new BorderLayout());
        myPanel.add(insetsPanel, BorderLayout.CENTER);
        myPanel.add(buttonPanel, BorderLayout.SOUTH);

        myDialog.setContentPane(myPanel);
        // Sizes the dialog to the preferred sizes above, including the 280-pixel preview cell.
        myDialog.pack();

        MiscUtility.centerWindowByParent(myDialog);
        // Blocks here until either button hides the modal dialog; dispose then frees the window,
        // while the panel's fields can still be read below.
        myDialog.setVisible(true);
        myDialog.dispose();

        // OK returns insets built from the text fields; otherwise the caller's currectInsets comes
        // back as it was passed in, null included.
        if (provableActionListener.isPerformed())
        {
            return insetsPanel.createInsetsFromGUI();
        } // if
        else
        {
            return currectInsets;
        } // else

    } // showImageInsetsEditorDialog

    /* Helper methods */
    private void updateImageInsetsPreview()
    {
        // Rebuilds the insets from the text fields on every change and repaints, so the preview
        // follows the fields and never reads the sliders directly.
        this.imgInsetsPreview.setCurrentInsets(createInsetsFromGUI());
        this.imgInsetsPreview.repaint();

    } // updateImageInsetsPreview

    private Insets createInsetsFromGUI()
    {
        // Passes the call to the text-field panel, which builds the Insets from its four fields.
        return this.insetsValuesPanel.createInsetsFromGUI();

    } // createInsetsFromGUI

    private void setBackgroundInsets(Insets inset)
    {
        // Background insets are only shown in the preview; they do not move the sliders or change
        // the text fields.
        this.imgInsetsPreview.setBackgroundInsets(inset);

    } // setBackgroundInsets

    /**
     * Sets left, top, right and bottom in that order; each change fires its slider listener, so
     * the preview refreshes once per side that changes.
     */
    private void setCurrentInsets(Insets inset)
    {
        // A value outside a slider's range is held within it by the slider's model; for example, a
        // left inset of 500 on a 400-pixel-wide image ends up as 399.
        this.leftSlider.setValue(inset.left);
        this.topSlider.setValue(inset.top);
        this.rightSlider.setValue(inset.right);
        this.bottomSlider.setValue(inset.bottom);

    } // setCurrentInsets

    /* Attributes */
    private JPanel controlPanel;

    /**
     * Sets the top inset; vertical and inverted, in the left column of the grid.
     */
    private JSlider topSlider;

    /**
     * Sets the bottom inset; vertical, in the right column of the grid.
     */
    private JSlider bottomSlider;

    /**
     * Sets the left inset; horizontal, above the preview.
     */
    private JSlider leftSlider;

    /**
     * Sets the right inset; horizontal and inverted, below the preview.
     */
    private JSlider rightSlider;

    /**
     * Holds the percent strings from the constructor; its listener passes the parsed ratio to the
     * preview.
     */
    private JComboBox zoomRatioEdit;

    /**
     * Its scroll bars are the ones the four corner buttons move.
     */
    private JScrollPane imageScroller;

    /**
     * Draws the image with the current and background insets and applies the zoom ratio.
     */
    private ImageInsetsPreview imgInsetsPreview;

    private JButton scrollLeftTopButton;

    private JButton scrollLeftBottomButton;

    private JButton scrollRightTopButton;

    private JButton scrollRightBottom;

    private InsetsEditPane insetsValuesPanel;

    /**
     * May be null; the constructor then uses 280 for the slider ranges and shows the
     * not-applicable text for the size.
     */
    private Image bgImage;

} // ImageInsetsEditPane
