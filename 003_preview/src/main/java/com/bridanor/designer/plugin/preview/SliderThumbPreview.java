/*
 * Shows a JSlider with labels, track and ticks switched off, in a transparent preview panel. A
 * control panel offers only an enable check box and a horizontal/vertical choice. Both panels are
 * built lazily on first request and reused afterwards. The control listeners act on the slider
 * created by getContentPanel, so that method has to run first. The class reports the Synth
 * slider-thumb region, and reads its plug-in id and description from the resource bundle.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.Component;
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
 * Die Klasse {@link SliderThumbPreview} ist fuer die Darstellung des Schiebers eines JSliders gedacht.
 */
public class SliderThumbPreview extends BasePreview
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
            this.slider = new JSlider(SwingConstants.HORIZONTAL);
            // A label table with a step of 20 (labels 0 to 100 over the default range) is set.
            // Label painting is switched off just below, so the labels are not drawn. No control
            // here turns labels, track or ticks back on.
            this.slider.setLabelTable(this.slider.createStandardLabels(20));
            this.slider.setPaintLabels(false);
            this.slider.setPaintTrack(false);
            this.slider.setPaintTicks(false);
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
                    SliderThumbPreview.this.slider.setEnabled(SliderThumbPreview.this.enabledEdit.isSelected());
                }
            });

            // The radio buttons sit directly in the Y-axis BoxLayout. Each one is set to
            // LEFT_ALIGNMENT so they line up with the check box.
            this.verticalEdit = new JRadioButton();

            // Unselected, because the slider is created horizontal.
            this.verticalEdit.setSelected(false);
            this.controlPanel.add(this.verticalEdit);
            this.verticalEdit.setText(getResourceBundle().getString("preview.control.vertical")); //$NON-NLS-1$
            this.verticalEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
            this.verticalEdit.addActionListener(new ActionListener() {

                /* (non-Javadoc)
                 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
                 */
                @Override
                public void actionPerformed(final ActionEvent e)
                {
                    // The orientation is derived from this button's own state. Clicking it in the
                    // group selects it, so the result is VERTICAL.
                    SliderThumbPreview.this.slider.setOrientation(SliderThumbPreview.this.verticalEdit.isSelected() ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL);
                }
            });

            this.horizontalEdit = new JRadioButton();

            // Preselected to match the horizontal slider.
            this.horizontalEdit.setSelected(true);
            this.controlPanel.add(this.horizontalEdit);
            this.horizontalEdit.setText(getResourceBundle().getString("preview.control.horizontal")); //$NON-NLS-1$
            this.horizontalEdit.setAlignmentX(Component.LEFT_ALIGNMENT);
            this.horizontalEdit.addActionListener(new ActionListener() {

                /* (non-Javadoc)
                 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
                 */
                @Override
                public void actionPerformed(final ActionEvent e)
                {
                    // The mirror of the vertical listener. A click selects this button, so the
                    // result is HORIZONTAL.
                    SliderThumbPreview.this.slider.setOrientation(SliderThumbPreview.this.horizontalEdit.isSelected() ? SwingConstants.HORIZONTAL : SwingConstants.VERTICAL);
                }
            });

            // The group keeps exactly one orientation button selected, so the two listeners cannot
            // disagree.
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
        // Names the Synth slider-thumb region for this preview.
        return Region.SLIDER_THUMB;
    }

    /**
     * The id comes from the resource bundle on every call.
     */
    public String getPluginID()
    {
        return getResourceBundle().getString("preview.slider_thumb.id"); //$NON-NLS-1$
    }

    /**
     * The description comes from the resource bundle on every call.
     */
    public String getPluginDescription()
    {
        return getResourceBundle().getString("preview.slider_thumb.description"); //$NON-NLS-1$
    }

}
