/*
 * Shows a JScrollPane in a preview area, next to a control panel whose check box and two numeric
 * fields change its enabled state and its size. getContentPanel builds the transparent FlowLayout
 * panel holding the scroll pane, and getControlPanel builds the controls. Both are built lazily
 * and once. The control listeners act on the scroll pane that getContentPanel creates, so the
 * content panel has to exist before the controls are used. The default width and height are read
 * from the resource bundle once, when the class loads. A missing or non-integer entry therefore
 * makes class initialisation fail. Edits to width and height go through updatePaneSize, which
 * applies both values together or neither.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.plaf.synth.Region;

/**
 * Die Klasse {@link ScrollPanePreview} ist fuer die Darstellung einer JScrollPane gedacht.
 */
public class ScrollPanePreview extends BasePreview
{

    // Konstanten
    // ==========
    /** Die Seriennummer dieser Klasse */
    private static final long serialVersionUID = 1L;
    /** Die Standardbreite aus dem Resource-Bundle */
    private static final int DEFAULT_WIDTH = Integer.parseInt(getResourceBundle().getString("preview.scrollpane.width")); //$NON-NLS-1$;
    /** Die Standardhoehe aus dem Resource-Bundle */
    private static final int DEFAULT_HEIGHT = Integer.parseInt(getResourceBundle().getString("preview.scrollpane.height")); //$NON-NLS-1$;

    // Eigenschaften
    // =============
    /** Editierfeld fuer die Breite des View-Ports */
    private JTextField widthEdit;
    /** Editierfeld fuer die hoehe des View-Ports */
    private JTextField heightEdit;
    /** Markierbox fuer "enabled" */
    private JCheckBox enabledEdit;
    /** Das ScrollPane-Widget */
    private JScrollPane scrollPane;

    // Methoden
    // ========
    /* (non-Javadoc)
     * @see com.bridanor.designer.plugin.preview.BasePreview#getContentPanel()
     */
    protected JComponent getContentPanel()
    {
        // The panel is built on the first call only; later calls return the same instance. This is
        // also the only place where scrollPane is assigned.
        if ( this.contentPanel == null )
        {
            this.contentPanel = new TransparentPanel();
            // Ein FlowLayout nutzen
            this.contentPanel.setLayout(new FlowLayout());

            // Das ScrollPane erzeugen
            this.scrollPane = new JScrollPane();
            // FlowLayout gives each child its preferred size, so this sets the size the scroll
            // pane is shown at. The width and height fields start from the same two defaults, so
            // they agree with it.
            this.scrollPane.setPreferredSize(new Dimension(ScrollPanePreview.DEFAULT_WIDTH, ScrollPanePreview.DEFAULT_HEIGHT));
            this.contentPanel.add(this.scrollPane);
        }

        return this.contentPanel;
    }

    /* (non-Javadoc)
     * @see com.bridanor.designer.plugin.preview.BasePreview#getControlPanel()
     */
    protected JComponent getControlPanel()
    {
        // Built once on the first call; every later call returns the same panel with the same
        // listeners.
        if ( this.controlPanel == null )
        {
            this.controlPanel = new JPanel();

            // Ein BoxLayout nutzen
            final BoxLayout boxLayout = new BoxLayout(this.controlPanel, BoxLayout.Y_AXIS);
            this.controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            this.controlPanel.setLayout(boxLayout);

            // Starts selected because a new JScrollPane is enabled. This keeps the check box and
            // the widget in agreement until the first click.
            this.enabledEdit = new JCheckBox();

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
                    // Copies the check box state onto the scroll pane. This dereferences the field
                    // that getContentPanel creates.
                    ScrollPanePreview.this.scrollPane.setEnabled(ScrollPanePreview.this.enabledEdit.isSelected());
                }
            });

            // Nun ein Panel fuer die Breite erzeugen
            final JPanel widthPanel = new JPanel();
            widthPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            widthPanel.setLayout(new BorderLayout(5, 5));
            this.controlPanel.add(widthPanel);

            final JLabel widthLabel = new JLabel();
            widthPanel.add(widthLabel, BorderLayout.WEST);
            widthLabel.setText(getResourceBundle().getString("preview.control.width")); //$NON-NLS-1$

            // DecimalFormat("#") formats whole numbers without grouping or fraction digits, for
            // example 1200 rather than 1,200. Text it produces can therefore be read back by
            // Integer.parseInt in updatePaneSize.
            this.widthEdit = new JFormattedTextField(new DecimalFormat("#"));
            widthPanel.add(this.widthEdit, BorderLayout.CENTER);
            // Seeds the field with the same default that the scroll pane was sized with.
            this.widthEdit.setText(String.valueOf(ScrollPanePreview.DEFAULT_WIDTH));
            // Enter in the field applies the new size.
            this.widthEdit.addActionListener(new ActionListener() {

                /* (non-Javadoc)
                 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
                 */
                @Override
                public void actionPerformed(final ActionEvent e)
                {
                    ScrollPanePreview.this.updatePaneSize();
                }
            });
            // Leaving the field also applies the size, so a value typed and then tabbed away from
            // takes effect without Enter.
            this.widthEdit.addFocusListener(new FocusAdapter() {

                /* (non-Javadoc)
                 * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
                 */
                @Override
                public void focusLost(final FocusEvent e)
                {
                    ScrollPanePreview.this.updatePaneSize();
                }
            });

            // Nun ein Panel fuer die Hoehe erzeugen
            final JPanel heightPanel = new JPanel();
            heightPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            heightPanel.setLayout(new BorderLayout(5, 5));
            this.controlPanel.add(heightPanel);

            final JLabel heightLabel = new JLabel();
            heightPanel.add(heightLabel, BorderLayout.WEST);
            heightLabel.setText(getResourceBundle().getString("preview.control.height")); //$NON-NLS-1$

            // Same integer-only format as the width field, so both fields parse the same way.
            this.heightEdit = new JFormattedTextField(new DecimalFormat("#"));
            heightPanel.add(this.heightEdit, BorderLayout.CENTER);
            this.heightEdit.setText(String.valueOf(ScrollPanePreview.DEFAULT_HEIGHT));
            this.heightEdit.addActionListener(new ActionListener() {

                /* (non-Javadoc)
                 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
                 */
                @Override
                public void actionPerformed(final ActionEvent e)
                {
                    ScrollPanePreview.this.updatePaneSize();
                }
            });
            // Both the height and the width field call the same update method, which rereads both
            // fields each time.
            this.heightEdit.addFocusListener(new FocusAdapter() {

                /* (non-Javadoc)
                 * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
                 */
                @Override
                public void focusLost(final FocusEvent e)
                {
                    ScrollPanePreview.this.updatePaneSize();
                }
            });
        }

        return this.controlPanel;
    }

    /**
     * Aktualisiert die Groesze der Scrollfenster anhand der Parameter
     */
    private void updatePaneSize()
    {
        // Both fields are parsed before anything changes. With width "300" and height "" the
        // second parseInt throws, so neither value is applied. Any value Integer.parseInt accepts
        // is used as it stands.
        try
        {
            final int width = Integer.parseInt(this.widthEdit.getText());
            final int height = Integer.parseInt(this.heightEdit.getText());

            final Dimension size = new Dimension(width, height);
            // The preferred size is what FlowLayout reads on the next layout pass, and setSize
            // resizes the pane at once. The revalidate that follows queues that layout pass for
            // the whole preview.
            this.scrollPane.setPreferredSize(size);
            this.scrollPane.setSize(size);

            // Layout neu berechnen
            this.revalidate();
        }
        catch ( final NumberFormatException e )
        {
            // On unparsable text only a warning is logged. The scroll pane keeps its previous size
            // and the field keeps the text the user typed.
            ScrollPanePreview.LOGGER.warn(e);
        }
    }

    /* (non-Javadoc)
     * @see com.bridanor.designer.plugin.preview.BasePreview#getModelComponents()
     */
    public JComponent[] getModelComponents()
    {
        // The array holds the scroll pane created in getContentPanel. Before that method has run,
        // its single element is null.
        return new JComponent[] {this.scrollPane };
    }

    /* (non-Javadoc)
     * @see com.bridanor.designer.plugin.preview.BasePreview#getPreferredRegion()
     */
    protected Region getPreferredRegion()
    {
        // Names the Synth scroll-pane region for this preview.
        return Region.SCROLL_PANE;
    }

    /**
     * The id is looked up in the resource bundle on every call.
     */
    public String getPluginID()
    {
        return getResourceBundle().getString("preview.scrollpane.id"); //$NON-NLS-1$
    }

    /**
     * The description is looked up in the resource bundle on every call.
     */
    public String getPluginDescription()
    {
        return getResourceBundle().getString("preview.scrollpane.description"); //$NON-NLS-1$
    }
}
