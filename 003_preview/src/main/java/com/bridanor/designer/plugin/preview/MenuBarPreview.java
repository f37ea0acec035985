/*
 * Builds a style-preview page showing a menu bar on a fixed, maximized internal frame inside a
 * transparent desktop pane; the bar holds one menu with a plain item, a check-box item and a
 * radio-button item. The control panel has only an enabled checkbox for the bar.
 * getModelComponents reports just the bar, while getPreviewableComponents adds the menu and its
 * three items. Both return fields set by getContentPanel, so they hold nulls until that method has
 * run.
 */
package com.bridanor.designer.plugin.preview;

import com.bridanor.designer.widgets.swing_hack.TransparentDesktopPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.plaf.synth.Region;

/**
 * The preview component for menubar
 * 
 */
public class MenuBarPreview extends BasePreview
{
    private static final long serialVersionUID = 1L;

    private JCheckBox enabledEdit;

    private JDesktopPane desktopPane;

    /**
     * Hosts the menu bar; iconify, maximize, close and resize are all switched off, so the user
     * cannot move it out of its maximized state.
     */
    private JInternalFrame internalFrame;

    private JMenuBar menubar;

    private JMenu menu;

    private JMenuItem menuItem1;

    private JMenuItem menuItem2;

    private JMenuItem menuItem3;

    protected JComponent getContentPanel()
    {
        if ( contentPanel == null )
        {
            contentPanel = new JPanel();
            contentPanel.setLayout( new BorderLayout() );

            desktopPane = new TransparentDesktopPane();
            contentPanel.add( desktopPane, BorderLayout.CENTER );

            internalFrame = new JInternalFrame( getResourceBundle().getString( "preview.menubar.frame.title" ) );
            desktopPane.add( internalFrame );
            internalFrame.setIconifiable( false );
            internalFrame.setMaximizable( false );
            internalFrame.setClosable( false );
            internalFrame.setResizable( false );

            // Maximizing lets the frame fill the desktop pane; a veto is only logged and the frame
            // keeps its current bounds.
            try
            {
                internalFrame.setMaximum( true );
            }
            catch ( PropertyVetoException e )
            {
                LOGGER.warn( e );
            }

            // Each item field holds a different JMenuItem subclass, so a plain, a check-box and a
            // radio-button item can all be previewed in the one menu.
            menubar = new JMenuBar();
            menu = new JMenu( getResourceBundle().getString( "preview.menubar.menu.text" ) );
            menuItem1 = new JMenuItem( getResourceBundle().getString( "preview.menubar.menu.item1" ) );
            menuItem2 = new JCheckBoxMenuItem( getResourceBundle().getString( "preview.menubar.menu.item2" ) );
            menuItem3 = new JRadioButtonMenuItem( getResourceBundle().getString( "preview.menubar.menu.item3" ) );
            menu.add( menuItem1 );
            menu.add( menuItem2 );
            menu.add( menuItem3 );
            // setMnemonic with a char maps the lowercase u to the key code for U, so the menu can
            // be opened from the keyboard.
            menu.setMnemonic( 'u' );

            menubar.add( menu );
            // The bar goes into the frame's menu-bar slot above the content, and the frame is then
            // shown, because internal frames start hidden.
            internalFrame.setJMenuBar( menubar );
            internalFrame.setVisible( true );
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
            enabledEdit.setSelected( true );
            controlPanel.add( enabledEdit );
            enabledEdit.setText( getResourceBundle().getString( "preview.control.enabled" ) );
            enabledEdit.setAlignmentX( Component.LEFT_ALIGNMENT );
            // Only the bar's own enabled flag changes; the menu and its items keep theirs.
            enabledEdit.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent event )
                {
                    menubar.setEnabled( enabledEdit.isSelected() );
                }
            } );
        }

        return controlPanel;
    }

    public JComponent[] getModelComponents()
    {
        return new JComponent[] { menubar };
    }

    public JComponent[] getPreviewableComponents()
    {
        // Lists the bar first and then the menu and its three items, in the order they were built;
        // every entry is null before getContentPanel runs.
        return new JComponent[] { menubar, menu, menuItem1, menuItem2, menuItem3 };
    }

    protected Region getPreferredRegion()
    {
        return Region.MENU_BAR;
    }

    public String getPluginID()
    {
        return getResourceBundle().getString( "preview.menubar.id" );
    }

    public String getPluginDescription()
    {
        return getResourceBundle().getString( "preview.menubar.description" );
    }

}
