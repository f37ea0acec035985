/*
 * Builds a style-preview page with one JLabel on a transparent flow-layout panel, and a control
 * panel with a checkbox that toggles the label's enabled state and a text field that sets its
 * text. Each panel is built once and cached in the inherited fields. The control listeners act on
 * the label field that getContentPanel creates, so the content panel must be built before those
 * controls are used.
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

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.synth.Region;

/**
 * The preview component for label
 * 
 */
public class LabelPreview extends BasePreview
{
    private static final long serialVersionUID = 1L;

    private JCheckBox enabledEdit;

    private JTextField textEdit;

    /**
     * The previewed label; its text comes from the same resource key that prefills textEdit, so
     * the two agree until the user edits.
     */
    private JLabel label;

    /**
     * Builds the panel only on the first call, so the label is created once and the controls keep
     * acting on that same instance.
     */
    protected JComponent getContentPanel()
    {
        if ( contentPanel == null )
        {
            contentPanel = new TransparentPanel();
            contentPanel.setLayout( new FlowLayout() );
            label = new JLabel( getResourceBundle().getString( "preview.label.label.text" ) );
            contentPanel.add( label );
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
            // Starts selected to match a new JLabel, which is enabled.
            enabledEdit.setSelected( true );
            controlPanel.add( enabledEdit );
            enabledEdit.setText( getResourceBundle().getString( "preview.control.enabled" ) );
            enabledEdit.setAlignmentX( Component.LEFT_ALIGNMENT );
            // Here label still means the field, because the local label further down is declared
            // after this point.
            enabledEdit.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent event )
                {
                    label.setEnabled( enabledEdit.isSelected() );
                }
            } );

            JPanel panel = new JPanel();
            panel.setAlignmentX( Component.LEFT_ALIGNMENT );
            panel.setLayout( new BorderLayout( 5, 5 ) );
            controlPanel.add( panel );

            // From here on this local caption label shadows the field, which is why the text
            // listeners name LabelPreview.this.label explicitly.
            JLabel label = new JLabel();
            panel.add( label, BorderLayout.WEST );
            label.setText( getResourceBundle().getString( "preview.control.text" ) );

            textEdit = new JTextField();
            panel.add( textEdit, BorderLayout.CENTER );
            textEdit.setText( getResourceBundle().getString( "preview.label.label.text" ) );
            // Enter or focus loss copies the typed text into the preview label, so an edit also
            // applies when the user tabs away.
            textEdit.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent event )
                {
                    LabelPreview.this.label.setText( textEdit.getText() );
                }

            } );
            textEdit.addFocusListener( new FocusAdapter()
            {
                public void focusLost( FocusEvent event )
                {
                    LabelPreview.this.label.setText( textEdit.getText() );
                }

            } );
        }

        return controlPanel;
    }

    public JComponent[] getModelComponents()
    {
        return new JComponent[] { label };
    }

    protected Region getPreferredRegion()
    {
        return Region.LABEL;
    }

    public String getPluginID()
    {
        return getResourceBundle().getString( "preview.label.id" );
    }

    public String getPluginDescription()
    {
        return getResourceBundle().getString( "preview.label.description" );
    }
}
