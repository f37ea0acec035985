/*
 * Shows a single JSeparator stretched across a transparent preview panel, with a control panel
 * holding one check box that enables or disables it. Both panels are built lazily on first request
 * and reused afterwards. The check box listener uses the separator created by getContentPanel, so
 * that method has to run first. The class reports the Synth separator region, and reads its
 * plug-in id and description from the resource bundle.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.plaf.synth.Region;

/**
 * Die Klasse {@link SeparatorPreview} ist fuer die Darstellung eines JSeparators gedacht.
 */
public class SeparatorPreview extends BasePreview
{

    // Konstanten
    // ==========
    /** Die Seriennummer dieser Klasse */
    private static final long serialVersionUID = 1L;

    // Eigenschaften
    // =============
    /**
     * Markierbox fuer "enabled"
     */
    private JCheckBox enabledEdit;
    /** Das Separator-Widget */
    private JSeparator separator;

    // Methoden
    // ========
    /* (non-Javadoc)
     * @see com.bridanor.designer.plugin.preview.BasePreview#getContentPanel()
     */
    protected JComponent getContentPanel()
    {
        if ( this.contentPanel == null )
        {
            this.contentPanel = new TransparentPanel();
            final GridBagLayout gridBagLayout = new GridBagLayout();
            // One row and one column, each with a weight override of 0.1 and a minimum size of 5.
            // The override exceeds the constraint weight of 0.0, so the single cell receives all
            // the extra space of the panel.
            gridBagLayout.rowWeights = new double[] { 0.1d };
            gridBagLayout.rowHeights = new int[] { 5 };
            gridBagLayout.columnWeights = new double[] { 0.1d };
            gridBagLayout.columnWidths = new int[] { 5 };
            this.contentPanel.setLayout(gridBagLayout);

            this.separator = new JSeparator();
            // The separator fills its cell horizontally, minus 5-pixel insets on each side, and is
            // centred vertically. In a 400-pixel-wide panel it comes out 390 pixels wide.
            this.contentPanel.add(this.separator, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,
                5, 0, 5), 0, 0));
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

            // Starts selected to match the separator, which is enabled when created.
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
                    // Copies the check box state onto the separator that getContentPanel created.
                    SeparatorPreview.this.separator.setEnabled(SeparatorPreview.this.enabledEdit.isSelected());
                }
            });
        }

        return this.controlPanel;
    }

    /* (non-Javadoc)
     * @see com.bridanor.designer.plugin.preview.BasePreview#getModelComponents()
     */
    public JComponent[] getModelComponents()
    {
        // The single element is null until getContentPanel has run.
        return new JComponent[] {this.separator };
    }

    /* (non-Javadoc)
     * @see com.bridanor.designer.plugin.preview.BasePreview#getPreferredRegion()
     */
    protected Region getPreferredRegion()
    {
        // Names the Synth separator region for this preview.
        return Region.SEPARATOR;
    }

    /**
     * The id comes from the resource bundle on every call.
     */
    public String getPluginID()
    {
        return getResourceBundle().getString("preview.separator.id"); //$NON-NLS-1$
    }

    /**
     * The description comes from the resource bundle on every call.
     */
    public String getPluginDescription()
    {
        return getResourceBundle().getString("preview.separator.description"); //$NON-NLS-1$
    }

}
