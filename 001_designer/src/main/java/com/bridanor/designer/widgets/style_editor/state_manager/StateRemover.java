/*
 * Modal dialog that lists the current style's state keys and removes the one the user selects;
 * StateManager also calls removeState(String) directly for the current tab's state without showing
 * the dialog. Removal rejects an empty key, a key the style lacks and the reserved COMMON key,
 * asks for confirmation, and then sends a RemoveState command by index to the command manager.
 * After a successful removal from the list, the list model is rebuilt from the style's keys, and
 * the remove button stays enabled only while a row is selected.
 */
package com.bridanor.designer.widgets.style_editor.state_manager;

import com.bridanor.designer.command.CommandManager;
import com.bridanor.designer.command.state_manage.RemoveState;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.utilities.LoggerUtility;
import com.bridanor.designer.utilities.MiscUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class StateRemover extends JDialog
{
	private static final long serialVersionUID = -4838992361523860921L;
	
	private static final Logger LOGGER = LoggerUtility.getLogger();
	
	
	private static final ResourceBundle BUNDLE           = MiscUtility.getResourceBundle();
	
	private static final int    STATE_LIST_HEIGHT        = 150;
	
	private static final Icon   STATE_DEFAULT_ICON       = MiscUtility.getIcon("/images/StateNormal24.png");
	
	private final StateManager  stateManager;
	
	private final JList         stateList;
	private final JButton       removeButton;
	
	/**
	 * Every row gets the same normal-state icon and an etched border, whatever the state's
	 * diagnosis, unlike the tab icons.
	 */
	private class StateListCellRenderer extends DefaultListCellRenderer
	{
		private static final long serialVersionUID = -896690073274926859L;

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			
			this.setIcon(STATE_DEFAULT_ICON);
			this.setBorder(BorderFactory.createEtchedBorder());
			
			return this;
		}
	}
		
	/**
	 * Runs once at construction, on each selection change and after each removal attempt.
	 */
	private void updateButtons()
	{
		this.removeButton.setEnabled(this.stateList.getSelectedIndex() != -1);
	}

	/**
	 * Fills the list once from the state manager's current style, so a style must already be set.
	 */
	public StateRemover(Frame parent, String title, StateManager stateManager) throws HeadlessException
	{
		super(parent, title);
		this.stateManager = stateManager;
		setModal(true);
		
		// Build content panel
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		
		// Create state list
		String[] stateKeys = this.stateManager.getCurStyle().getStateKeys();
		this.stateList = new JList(stateKeys);
		this.stateList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				updateButtons();
			}
		});
		this.stateList.setCellRenderer(new StateListCellRenderer());
		
		Dimension preferredSize = this.stateList.getPreferredSize();
		// Keeps the list's natural width but fixes the scroll pane's height at 150 px.
		JScrollPane stateScrollPane = new JScrollPane(this.stateList);
		stateScrollPane.setPreferredSize(new Dimension(preferredSize.width, STATE_LIST_HEIGHT));
		this.stateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.stateList.setBorder(BorderFactory.createEtchedBorder());
		contentPanel.add(stateScrollPane, BorderLayout.CENTER);
		
		// Built button panel
		JPanel buttonPanel = new JPanel(new GridLayout(1, 5));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// The five equal grid cells hold a blank, Remove, a blank, Close and a blank, spacing the
		// two buttons apart.
		buttonPanel.add(new JLabel());
		this.removeButton = new JButton(BUNDLE.getString("global.text.remove"));
		this.removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				if(removeState())
				{
					// Reads the style's keys again after the command, so the list shows its new
					// states; the new model has no selection, so updateButtons then disables
					// Remove.
					final String[] newKeys = stateManager.getCurStyle().getStateKeys();
					AbstractListModel listModel = new AbstractListModel() 
					{
						private static final long serialVersionUID = 1L;

						public int getSize()
						{
							return newKeys.length;
						}

						public Object getElementAt(int i)
						{
							return newKeys[i];
						}
					};
					stateList.setModel(listModel);
				}
				updateButtons();
			}
		});
		updateButtons();
		buttonPanel.add(this.removeButton);
		buttonPanel.add(new JLabel());
		JButton closeButton = new JButton(BUNDLE.getString("global.text.close"));
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Hides the dialog rather than disposing it.
				setVisible(false);
			}
		});
		buttonPanel.add(closeButton);
		buttonPanel.add(new JLabel());
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		setContentPane(contentPanel);
		// A fixed 400 by 300 size, after which resizing is turned off.
		setPreferredSize(new Dimension(400, 300));
		pack();
		setResizable(false);
		
		// center the window
		MiscUtility.centerWindow(this);
	}

	private boolean removeState()
	{
		// With no row selected the value is null, which produces the invalid-name warning.
		return removeState((String)this.stateList.getSelectedValue());
	}
	
	/**
	 * Each failed check shows a warning and returns false; true means the RemoveState command was
	 * handed to the command manager.
	 */
	protected boolean removeState(String stateKey)
	{
		BaseStyle curStyle = this.stateManager.getCurStyle();
		if(stateKey == null || stateKey.length() == 0)
		{
			JOptionPane.showMessageDialog(getParent(), BUNDLE.getString("editor.manage.state.dialog.statenameinvalid"),    BUNDLE.getString("global.text.warning"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		if(!curStyle.isStateExists(stateKey))
		{
			JOptionPane.showMessageDialog(getParent(), BUNDLE.getString("editor.manage.state.dialog.statenotexists"),     BUNDLE.getString("global.text.warning"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		// COMMON is reserved and compared case-sensitively, so a key such as "common" passes this
		// check.
		if(stateKey.equals("COMMON"))
		{
			JOptionPane.showMessageDialog(getParent(), BUNDLE.getString("editor.manage.state.dialog.stateisreserved"),    BUNDLE.getString("global.text.warning"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
		// Any answer other than Yes, including closing the prompt, cancels without removing.
		if(JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(getParent(), BUNDLE.getString("editor.manage.state.dialog.confirmremove"), BUNDLE.getString("global.text.confirm"), JOptionPane.YES_NO_OPTION))
		{
			return false;
		}
		
		int removedState = curStyle.getStateIndexByKey(stateKey);
		// An index of -1 despite the existence check is logged and reported as failure.
		if(removedState != -1)
		{
			CommandManager.getInstance().acceptCommand(new RemoveState(curStyle, removedState));
			return true;
		}
		else
		{
			LOGGER.error("Can not remove state '" + stateKey + "' since it is not found in current style.");
			return false;
		}
	}
}
