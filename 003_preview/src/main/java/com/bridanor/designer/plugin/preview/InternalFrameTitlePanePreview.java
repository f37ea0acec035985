/*
 * Builds a style-preview page for the title bar of an internal frame: a 150 by 80 frame with all
 * its title buttons enabled, set in a transparent desktop pane, plus a text field that retitles
 * it. Each panel is built on first request and cached in the inherited fields. The title listeners
 * and the post task use internalFrame, which exists only after getContentPanel has run. The post
 * task uses reflection to install the UI delegate's layout manager on the frame and logs any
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
 * The preview component for internal frame's title pane
 * 
 */
public class InternalFrameTitlePanePreview extends BasePreview
{
    private static final long serialVersionUID = 1L;

    private JTextField textEdit;

    private JDesktopPane desktopPane;

    /**
     * Created by getContentPanel and null before then; every listener and the post task here read
     * it.
     */
    private JInternalFrame internalFrame;

    protected JComponent getContentPanel()
    {
        if ( contentPanel == null )
        {
            contentPanel = new JPanel();
            contentPanel.setLayout( new BorderLayout() );

            desktopPane = new TransparentDesktopPane();
            contentPanel.add( desktopPane, BorderLayout.CENTER );

            internalFrame = new JInternalFrame(
                getResourceBundle().getString( "preview.internalframe_titlepane.title" ) );
            desktopPane.add( internalFrame );
            // The frame is not maximized, and its 150 pixel width leaves room for the iconify,
            // maximize and close buttons, all three of which are turned on next.
            internalFrame.setBounds( 0, 0, 150, 80 );
            internalFrame.setIconifiable( true );
            internalFrame.setMaximizable( true );
            internalFrame.setClosable( true );
            internalFrame.setResizable( true );
            // Vetoes every change to the closed property, so the close button can be pressed
            // without the previewed frame ever disappearing.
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
            // Frames start hidden; this call makes the title pane visible in the desktop.
            internalFrame.setVisible( true );
        }

        return contentPanel;
    }

    /**
     * Builds once a captioned text field prefilled from the same title resource as the frame.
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
            textEdit.setText( getResourceBundle().getString( "preview.internalframe_titlepane.title" ) );
            // Enter and focus loss both push the typed text into the frame title, so the title
            // pane repaints with it; this needs the frame to be built already.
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
        // The whole frame is returned, although the preferred region is only its title pane.
        return new JComponent[] { internalFrame };
    }

    @Override
    public Runnable getPostTask()
    {
        // The job reads internalFrame when it runs, so it has to run after getContentPanel.
        return new Runnable()
        {
            public void run()
            {
                try
                {
                    // Let the UI create a fresh layout manager and set it directly on the frame
                    BasicInternalFrameUI ui = ( BasicInternalFrameUI ) internalFrame.getUI();
                    // The protected factory method is opened with setAccessible only for the call
                    // and closed again after it.
                    Method method = BasicInternalFrameUI.class.getDeclaredMethod( "createLayoutManager" );
                    method.setAccessible( true );
                    Object layoutManager = method.invoke( ui );
                    method.setAccessible( false );

                    // Setting Container's private layoutMgr field bypasses
                    // JInternalFrame.setLayout, which forwards to the content pane while root-pane
                    // checking is on.
                    Field field = Container.class.getDeclaredField( "layoutMgr" );
                    field.setAccessible( true );
                    field.set( internalFrame, layoutManager );
                    field.setAccessible( false );
                }
                catch ( Exception e )
                {
                    // A UI that is not a BasicInternalFrameUI, or a method or field that cannot be
                    // found or opened, ends here: the error is logged and the frame keeps its
                    // layout.
                    LOGGER.warn( e );
                }
            }
        };
    }

    protected Region getPreferredRegion()
    {
        return Region.INTERNAL_FRAME_TITLE_PANE;
    }

    public String getPluginID()
    {
        return getResourceBundle().getString( "preview.internalframe_titlepane.id" );
    }

    public String getPluginDescription()
    {
        return getResourceBundle().getString( "preview.internalframe_titlepane.description" );
    }
}
