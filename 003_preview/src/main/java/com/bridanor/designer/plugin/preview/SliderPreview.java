/*
 * Shows a fully decorated JSlider in a transparent preview panel, with a control panel that
 * toggles its enabled state, labels, track, ticks, inversion and orientation. getContentPanel
 * creates and configures the slider once, and getControlPanel builds the controls once. Every
 * control listener writes straight onto that slider, so the content panel must exist before the
 * controls are used. The initial state of each control is chosen to match the slider's starting
 * configuration, so the two agree until the first click. The class reports the Synth slider
 * region, and reads its plug-in id and description from the resource bundle.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.plaf.synth.Region;

/**
 * Die Klasse {@link SliderPreview} ist fuer die Darstellung eines JSliders gedacht.
 */
public class SliderPreview extends BasePreview
{
    // Konstanten
    // ==========
    /** Die Seriennummer dieser Klasse */
    private static final long serialVersionUID = 1L;

    // Eigenschaften
    // =============
    /**
     * Die Auswahl, ob das Slider enabled oder disabled ist
     */
    private JCheckBox enabledEdit;
    /**
     * Die Auswahl, ob das Slider vertical oder horizontal sein soll
     */
    private JRadioButton verticalEdit;
    /**
     * Die Auswahl, ob das Slider vertical oder horizontal sein soll
     */
    private JRadioButton horizontalEdit;
    /**
     * Die Auswahl, ob das Labels gezeichnet werden sollen
     */
    private JCheckBox paintLabelEdit;
    /**
     * Die Auswahl, ob die Spur gezeichnet werden soll
     */
    private JCheckBox paintTrackEdit;
    /**
     * Die Auswahl, ob die Ticks gezeichnet werden sollen
     */
    private JCheckBox paintTicksEdit;
    /**
     * Die Auswahl, ob der Slider invertiert sein soll
     */
    private JCheckBox invertedEdit;
    /** Das Slider-Widget */
    private JSlider slider;

    // Methoden
    // ========
    /* (non-Javadoc)
     * @see com.bridanor.designer.plugin.preview.BasePreview#getContentPanel()
     */
    protected JComponent getContentPanel()
    {
        // The panel and the slider are built on the first call only; later calls return the same
        // panel.
        if ( this.contentPanel == null )
        {
            this.contentPanel = new TransparentPanel();
            // JSlider with only an orientation uses the range 0 to 100, starting at 50.
            this.slider = new JSlider(SwingConstants.HORIZONTAL);
            // Standard labels with a step of 20 start at the minimum, which gives six labels: 0,
            // 20, 40, 60, 80 and 100.
            this.slider.setLabelTable(this.slider.createStandardLabels(20));
            this.slider.setMajorTickSpacing(20);
            // Together with major spacing 20, this draws a tick every 10 and a longer tick at each
            // multiple of 20.
            this.slider.setMinorTickSpacing(10);
            // Each of these four flags matches the starting state of its check box in the control
            // panel. Changing one without the other leaves the control showing the wrong state
            // until it is clicked.
            this.slider.setPaintLabels(true);
            this.slider.setPaintTrack(true);
            this.slider.setPaintTicks(true);
            this.slider.setInverted(false);
            this.contentPanel.add(this.slider);
        }
        return this.contentPanel;
    }

    /* (non-Javadoc)
     * @see com.bridanor.designer.plugin.preview.BasePreview#getControlPanel()
     */
    protected JComponent getControlPanel()
    {
        // Built on the first call only; later calls return the same panel.
        if ( this.controlPanel == null )
        {
            this.controlPanel = new JPanel();

            // Ein BoxLayout nutzen
            final BoxLayout boxLayout = new BoxLayout(this.controlPanel, BoxLayout.Y_AXIS);
            this.controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            this.controlPanel.setLayout(boxLayout);

            this.enabledEdit = new JCheckBox();

            // Selected, because a new slider is enabled.
            this.enabledEdit.setSelected(true);
            this.controlPanel.add(this.enabledEdit);
            this.enabledEdit.setText(getResourceBundle().getString("preview.control.enabled")); //$NON-NLS-1$
            this.enabledEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
            this.enabledEdit.addActionListener(new ActionListener() {

                /* (non-Javadoc)
                 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
                 */
                @Override
                public void actionPerformed(final ActionEvent e)
                {
                    // Copies the check box state onto the slider.
                    SliderPreview.this.slider.setEnabled(SliderPreview.this.enabledEdit.isSelected());
                }
            });

            // Nun ein Panel fuer Labels und Spur erzeugen
            final JPanel labelAndTrackPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            // BoxLayout on the Y axis lines children up by alignmentX. Every row here is set to
            // LEFT_ALIGNMENT so all rows start at the same left edge.
            labelAndTrackPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            this.controlPanel.add(labelAndTrackPanel);

            this.paintLabelEdit = new JCheckBox();
            labelAndTrackPanel.add(this.paintLabelEdit);

            // Starts selected to match setPaintLabels(true) in getContentPanel.
            this.paintLabelEdit.setSelected(true);
            this.paintLabelEdit.setText(getResourceBundle().getString("preview.slider.paintlabels")); //$NON-NLS-1$
            this.paintLabelEdit.addActionListener(new ActionListener() {

                /* (non-Javadoc)
                 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
                 */
                @Override
                public void actionPerformed(final ActionEvent e)
                {
                    // Shows or hides the standard labels set in getContentPanel.
                    SliderPreview.this.slider.setPaintLabels(SliderPreview.this.paintLabelEdit.isSelected());
                }
            });

            this.paintTrackEdit = new JCheckBox();
            labelAndTrackPanel.add(this.paintTrackEdit);

            // Starts selected to match setPaintTrack(true) in getContentPanel.
            this.paintTrackEdit.setSelected(true);
            this.paintTrackEdit.setText(getResourceBundle().getString("preview.slider.painttrack")); //$NON-NLS-1$
            this.paintTrackEdit.addActionListener(new ActionListener() {

                /* (non-Javadoc)
                 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
                 */
                @Override
                public void actionPerformed(final ActionEvent e)
                {
                    SliderPreview.this.slider.setPaintTrack(SliderPreview.this.paintTrackEdit.isSelected());
                }
            });

            // Nun ein Panel fuer Ticks und Invertierung erzeugen
            final JPanel ticksAndInvertedPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            ticksAndInvertedPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            this.controlPanel.add(ticksAndInvertedPanel);

            this.paintTicksEdit = new JCheckBox();
            ticksAndInvertedPanel.add(this.paintTicksEdit);

            // Starts selected to match setPaintTicks(true) in getContentPanel.
            this.paintTicksEdit.setSelected(true);
            this.paintTicksEdit.setText(getResourceBundle().getString("preview.slider.paintticks")); //$NON-NLS-1$
            this.paintTicksEdit.addActionListener(new ActionListener() {

                /* (non-Javadoc)
                 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
                 */
                @Override
                public void actionPerformed(final ActionEvent e)
                {
                    SliderPreview.this.slider.setPaintTicks(SliderPreview.this.paintTicksEdit.isSelected());
                }
            });

            this.invertedEdit = new JCheckBox();
            ticksAndInvertedPanel.add(this.invertedEdit);

            // Starts unselected to match setInverted(false) in getContentPanel.
            this.invertedEdit.setSelected(false);
            this.invertedEdit.setText(getResourceBundle().getString("preview.slider.inverted")); //$NON-NLS-1$
            this.invertedEdit.addActionListener(new ActionListener() {

                /* (non-Javadoc)
                 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
                 */
                @Override
                public void actionPerformed(final ActionEvent e)
                {
                    // When inverted, the slider's values run in the opposite direction along the
                    // track.
                    SliderPreview.this.slider.setInverted(SliderPreview.this.invertedEdit.isSelected());
                }
            });

            // Nun ein Panel fuer die Radiobuttons erzeugen
            final JPanel orientationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            orientationPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            this.controlPanel.add(orientationPanel);

            this.verticalEdit = new JRadioButton();
            orientationPanel.add(this.verticalEdit);

            // Horizontal is preselected because the slider is created horizontal.
            this.verticalEdit.setSelected(false);
            this.verticalEdit.setText(getResourceBundle().getString("preview.control.vertical")); //$NON-NLS-1$
            this.verticalEdit.addActionListener(new ActionListener() {

                /* (non-Javadoc)
                 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
                 */
                @Override
                public void actionPerformed(final ActionEvent e)
                {
                    // The orientation is derived from this button's own state. Clicking it in the
                    // group selects it, so the result is VERTICAL.
                    SliderPreview.this.slider.setOrientation(SliderPreview.this.verticalEdit.isSelected() ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL);
                }
            });

            this.horizontalEdit = new JRadioButton();
            orientationPanel.add(this.horizontalEdit);

            this.horizontalEdit.setSelected(true);
            this.horizontalEdit.setText(getResourceBundle().getString("preview.control.horizontal")); //$NON-NLS-1$
            this.horizontalEdit.addActionListener(new ActionListener() {

                /* (non-Javadoc)
                 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
                 */
                @Override
                public void actionPerformed(final ActionEvent e)
                {
                    // The mirror of the vertical listener. Clicking this button selects it, so the
                    // result is HORIZONTAL. Clicking an already selected button fires again and
                    // sets the same orientation.
                    SliderPreview.this.slider.setOrientation(SliderPreview.this.horizontalEdit.isSelected() ? SwingConstants.HORIZONTAL : SwingConstants.VERTICAL);
                }
            });

            // The group keeps exactly one of the two buttons selected. Because of this, the two
            // listeners can never set conflicting orientations.
            final ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(this.verticalEdit);
            buttonGroup.add(this.horizontalEdit);
        }
        return this.controlPanel;
    }

    /* (non-Javadoc)
     * @see com.bridanor.designer.plugin.preview.BasePreview#getModelComponents()
     */
    public JComponent[] getModelComponents()
    {
        // The single element is null until getContentPanel has run.
        return new JComponent[] {this.slider };
    }

    /* (non-Javadoc)
     * @see com.bridanor.designer.plugin.preview.BasePreview#getPreferredRegion()
     */
    protected Region getPreferredRegion()
    {
        // Names the Synth slider region for this preview.
        return Region.SLIDER;
    }

    /**
     * The id comes from the resource bundle on every call.
     */
    public String getPluginID()
    {
        return getResourceBundle().getString("preview.slider.id"); //$NON-NLS-1$
    }

    /**
     * The description comes from the resource bundle on every call.
     */
    public String getPluginDescription()
    {
        return getResourceBundle().getString("preview.slider.description"); //$NON-NLS-1$
    }

}
