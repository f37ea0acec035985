/*
 * Builds a style-preview page with a JList on a transparent panel, plus controls for the list's
 * enabled and focusable flags, its item count and its item text. Every count or text change calls
 * updateItemText, which rebuilds the list model from the two text fields. Both panels are built
 * once and cached in inherited fields. getContentPanel calls updateItemText, which reads textEdit
 * and itemNumEdit, so getControlPanel must run first; the control listeners in turn need the list
 * that getContentPanel creates.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.synth.Region;

/**
 * The preview component for list
 * 
 */
public class ListPreview extends BasePreview
{
    private static final long serialVersionUID = 1L;

    private JCheckBox enabledEdit;

    private JCheckBox focusableEdit;

    /**
     * Declared as JTextField but holds a JFormattedTextField; updateItemText reads only its raw
     * text.
     */
    private JTextField itemNumEdit;

    private JTextField textEdit;

    /**
     * The previewed list; its model is replaced on every update and never edited in place.
     */
    private JList list;

    protected JComponent getContentPanel()
    {
        if ( contentPanel == null )
        {
            contentPanel = new TransparentPanel();
            contentPanel.setLayout( new FlowLayout() );

            // updateItemText fills the list at once from the current field values, so both control
            // fields must already exist here.
            list = new JList();
            updateItemText();
            contentPanel.add( list );
        }

        return contentPanel;
    }

    protected JComponent getControlPanel()
    {
        if ( controlPanel == null )
        {
            controlPanel = new JPanel();

            BoxLayout boxLayout = new BoxLayout( controlPanel, BoxLayout.Y_AXIS );
            controlPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
            controlPanel.setLayout( boxLayout );

            enabledEdit = new JCheckBox();
            // Starts selected to match a new JList, which is enabled and focusable; the focusable
            // checkbox below follows the same rule.
            enabledEdit.setSelected( true );
            controlPanel.add( enabledEdit );
            enabledEdit.setText( getResourceBundle().getString( "preview.control.enabled" ) );
            enabledEdit.setAlignmentX( Component.LEFT_ALIGNMENT );
            enabledEdit.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent event )
                {
                    list.setEnabled( enabledEdit.isSelected() );
                }
            } );

            focusableEdit = new JCheckBox();
            focusableEdit.setSelected( true );
            controlPanel.add( focusableEdit );
            focusableEdit.setText( getResourceBundle().getString( "preview.control.focusable" ) );
            focusableEdit.setAlignmentX( Component.LEFT_ALIGNMENT );
            focusableEdit.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent event )
                {
                    list.setFocusable( focusableEdit.isSelected() );
                }
            } );

            JPanel panel = new JPanel();
            panel.setAlignmentX( Component.LEFT_ALIGNMENT );
            panel.setLayout( new BorderLayout( 5, 5 ) );
            controlPanel.add( panel );

            JLabel label = new JLabel();
            panel.add( label, BorderLayout.WEST );
            label.setText( getResourceBundle().getString( "preview.control.item.number" ) );

            // The pattern # formats whole numbers with no grouping or fraction digits, but the
            // count is still read with Integer.parseInt on the raw text, not through this
            // formatter.
            itemNumEdit = new JFormattedTextField( new DecimalFormat( "#" ) );
            panel.add( itemNumEdit, BorderLayout.CENTER );
            itemNumEdit.setText( getResourceBundle().getString( "preview.list.item.number" ) );
            // Enter or focus loss rebuilds the whole model with the new count.
            itemNumEdit.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent event )
                {
                    updateItemText();
                }

            } );
            itemNumEdit.addFocusListener( new FocusAdapter()
            {
                public void focusLost( FocusEvent event )
                {
                    updateItemText();
                }
            } );

            JPanel itemTextPanel = new JPanel();
            itemTextPanel.setAlignmentX( Component.LEFT_ALIGNMENT );
            itemTextPanel.setLayout( new BorderLayout( 5, 5 ) );
            controlPanel.add( itemTextPanel );

            JLabel itemTextLabel = new JLabel();
            itemTextPanel.add( itemTextLabel, BorderLayout.WEST );
            itemTextLabel.setText( getResourceBundle().getString( "preview.control.item.text" ) );

            textEdit = new JTextField();
            itemTextPanel.add( textEdit, BorderLayout.CENTER );
            textEdit.setText( getResourceBundle().getString( "preview.list.item.text" ) );
            // A text change also rebuilds every item, because each item name is this text plus its
            // index.
            textEdit.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent event )
                {
                    updateItemText();
                }

            } );
            textEdit.addFocusListener( new FocusAdapter()
            {
                public void focusLost( FocusEvent event )
                {
                    updateItemText();
                }

            } );

        }

        return controlPanel;
    }

    /**
     * Builds a fresh DefaultListModel of count items, each named by the text followed by a 1-based
     * index, and installs it; setModel also clears any selection. Example: text Item and count 3
     * give Item1, Item2 and Item3.
     */
    private void updateItemText()
    {
        String text = textEdit.getText();
        int count = 0;

        // Text that is not a plain integer, such as 3.5 or an empty field, is logged and leaves
        // count at 0, so the list ends up empty.
        try
        {
            count = Integer.parseInt( itemNumEdit.getText() );
        }
        catch ( NumberFormatException e )
        {
            LOGGER.warn( e );
        }

        DefaultListModel model = new DefaultListModel();

        // Starting at 1 and stopping at count means a count of 0 or a negative one adds no items.
        for ( int i = 1; i <= count; i++ )
        {
            model.addElement( text + i );
        }

        list.setModel( model );
    }

    public JComponent[] getModelComponents()
    {
        return new JComponent[] { list };
    }

    protected Region getPreferredRegion()
    {
        return Region.LIST;
    }

    public String getPluginID()
    {
        return getResourceBundle().getString( "preview.list.id" );
    }

    public String getPluginDescription()
    {
        return getResourceBundle().getString( "preview.list.description" );
    }
}
