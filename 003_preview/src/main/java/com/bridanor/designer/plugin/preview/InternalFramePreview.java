/*
 * Builds a style-preview page that shows one maximized JInternalFrame inside a transparent desktop
 * pane, with a control panel whose text field retitles that frame. getContentPanel and
 * getControlPanel each build their panel on the first call and cache it in the inherited
 * contentPanel and controlPanel fields. The title listeners and the post task all use the
 * internalFrame field, which exists only after getContentPanel has run. getPostTask returns a job
 * that uses reflection to install the UI delegate's own layout manager on the frame, and logs any
 * failure.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentDesktopPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.plaf.synth.Region;

/**
 * The preview component for internal frame
 * 
 */
public class InternalFramePreview extends BasePreview
{
    private static final long serialVersionUID = 1L;

    /**
     * Holds the title the user types; it is created in getControlPanel and read by that panel's
     * two listeners.
     */
    private JTextField textEdit;

    private JDesktopPane desktopPane;

    /**
     * The single previewed component; it stays null until getContentPanel runs, so
     * getModelComponents returns an array holding null before then.
     */
    private JInternalFrame internalFrame;

    /**
     * Builds the content only once; later calls return the cached panel without recreating the
     * desktop or the frame.
     */
    protected JComponent getContentPanel()
    {
        if ( contentPanel == null )
        {
            contentPanel = new JPanel();
            contentPanel.setLayout( new BorderLayout() );

            desktopPane = new TransparentDesktopPane();
            contentPanel.add( desktopPane, BorderLayout.CENTER );

            internalFrame = new JInternalFrame( getResourceBundle().getString( "preview.internalframe.title" ) );
            desktopPane.add( internalFrame );

            // The 100 by 80 bounds are the frame's normal size; iconify is off while maximize,
            // close and resize are on, so the title pane offers those buttons.
            internalFrame.setBounds( 0, 0, 100, 80 );
            internalFrame.setIconifiable( false );
            internalFrame.setMaximizable( true );
            internalFrame.setClosable( true );
            internalFrame.setResizable( true );

            // Vetoes every change to the closed property, so pressing the close button leaves the
            // frame in place and the preview never loses its only component.
            internalFrame.addVetoableChangeListener( new VetoableChangeListener()
            {
                public void vetoableChange( PropertyChangeEvent event ) throws PropertyVetoException
                {
                    if ( event.getPropertyName().equals( JInternalFrame.IS_CLOSED_PROPERTY ) )
                    {
                        throw new PropertyVetoException( "This internal frame can not be closed", event );
                    }
                }
            } );

            // Maximizing makes the frame fill the desktop pane; a veto is only logged, and the
            // frame then keeps its set bounds.
            try
            {
                internalFrame.setMaximum( true );
            }
            catch ( PropertyVetoException e )
            {
                LOGGER.warn( e );
            }

            // A new JInternalFrame is not visible, so without this step the desktop would be
            // empty.
            internalFrame.setVisible( true );
        }

        return contentPanel;
    }

    /**
     * Builds once a captioned text field, prefilled from the same resource key as the frame title
     * so the two match at first.
     */
    protected JComponent getControlPanel()
    {
        if ( controlPanel == null )
        {
            controlPanel = new JPanel();
            BoxLayout boxLayout = new BoxLayout( controlPanel, BoxLayout.Y_AXIS );
            controlPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
            controlPanel.setLayout( boxLayout );

            JPanel panel = new JPanel();
            panel.setAlignmentX( Component.LEFT_ALIGNMENT );
            panel.setLayout( new BorderLayout( 5, 5 ) );
            controlPanel.add( panel );

            JLabel label = new JLabel();
            panel.add( label, BorderLayout.WEST );
            label.setText( getResourceBundle().getString( "preview.control.title" ) );

            textEdit = new JTextField();
            panel.add( textEdit, BorderLayout.CENTER );
            textEdit.setText( getResourceBundle().getString( "preview.internalframe.title" ) );
            // Both Enter and focus loss copy the field into the frame title, so an edit still
            // applies when the user tabs away; these handlers need internalFrame to exist already.
            textEdit.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent event )
                {
                    internalFrame.setTitle( textEdit.getText() );
                }

            } );
            textEdit.addFocusListener( new FocusAdapter()
            {
                public void focusLost( FocusEvent event )
                {
                    internalFrame.setTitle( textEdit.getText() );
                }
            } );
        }

        return controlPanel;
    }

    public JComponent[] getModelComponents()
    {
        return new JComponent[] { internalFrame };
    }

    protected Region getPreferredRegion()
    {
        return Region.INTERNAL_FRAME;
    }

    /**
     * The returned job dereferences internalFrame only when it runs, so it must run after
     * getContentPanel; each call returns a new Runnable.
     */
    public Runnable getPostTask()
    {
        return new Runnable()
        {
            public void run()
            {
                try
                {
                    // Let the UI create a fresh layout manager and set it directly on the frame
                    BasicInternalFrameUI ui = ( BasicInternalFrameUI ) internalFrame.getUI();
                    // createLayoutManager is protected in BasicInternalFrameUI, so it is found
                    // with getDeclaredMethod and opened with setAccessible just for this call.
                    Method method = BasicInternalFrameUI.class.getDeclaredMethod( "createLayoutManager" );
                    method.setAccessible( true );
                    Object layoutManager = method.invoke( ui );
                    method.setAccessible( false );

                    // Writing Container's private layoutMgr field skips setLayout, which a
                    // JInternalFrame forwards to its content pane while root-pane checking is on;
                    // this puts the layout on the frame itself.
                    Field field = Container.class.getDeclaredField( "layoutMgr" );
                    field.setAccessible( true );
                    field.set( internalFrame, layoutManager );
                    field.setAccessible( false );
                }
                catch ( Exception e )
                {
                    // Any failure is logged, for example a ClassCastException when the installed
                    // UI is not a BasicInternalFrameUI, or a method or field that cannot be found
                    // or opened; the frame then keeps its current layout.
                    LOGGER.warn( e );
                }
            }
        };
    }

    public String getPluginID()
    {
        // The id comes from the resource bundle, so it changes only when that bundle entry
        // changes.
        return getResourceBundle().getString( "preview.internalframe.id" );
    }

    public String getPluginDescription()
    {
        return getResourceBundle().getString( "preview.internalframe.description" );
    }

}
