/*
 * Lets the user bind a Swing UI defaults key ending in "UI" to a ComponentUI class, stored in the
 * style as a pair of elements: a BeanObject whose id is the class's simple name and whose bean is
 * its full name, then a Property under the chosen key whose value is that simple name. matchWizard
 * recognises such a pair, updateContentGUI loads it into the form and generateUpdateCommands
 * replaces both elements. getContentGUI must run before the generate and test methods, because
 * they read the text field and combo box it creates.
 */
package com.bridanor.designer.plugin.wizard;

import com.bridanor.designer.command.Command;
import com.bridanor.designer.command.style_edit.AddElement;
import com.bridanor.designer.command.style_edit.UpdateElement;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.elements.AbstractElement;
import com.bridanor.designer.synth.elements.BeanObject;
import com.bridanor.designer.synth.elements.Property;
import com.bridanor.designer.synth.style.PropertyType;
import com.bridanor.designer.widgets.swing_hack.JavaClassChooser;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

public class UIClassWizard extends BaseWizard
{
	/**
	 * Holds the fully qualified name of the UI class, typed or picked with the browse button.
	 */
	private JTextField clsNameEdit;
	/**
	 * Lists the UI keys from getUIKeys; the selected key becomes the Property's key.
	 */
	private JComboBox uiKeyEdit;

	public String getPluginDescription()
	{
		return getResourceBundle().getString("ui_wizard.description");
	}

	public String getPluginID()
	{
		return getResourceBundle().getString("ui_wizard.id");
	}

	protected String getWizardIconPath()
	{
		return "/com/bridanor/designer/plugin/wizard/images/WizardUI32.png";
	}

	/**
	 * Accepts exactly two elements: a BeanObject with a String bean and an id ending in "UI", then
	 * a Property whose value equals that id. For example, bean id "MyButtonUI" with a Property
	 * value of "MyButtonUI" matches; a value of "ButtonUI" does not.
	 */
	public boolean matchWizard(List<AbstractElement> elemlist)
	{
		//能够导航到UIDefaulets, 第一个必定是BeanObject(String)
		//第二个必定是Property
		if(elemlist.size() == 2)
		{
			AbstractElement elem1 = elemlist.get(0);
			if(elem1 instanceof BeanObject)
			{
				BeanObject bo = (BeanObject) elem1;
				if(bo.getBean() instanceof String)
				{
					String idStr = bo.getId();//XXX强制命名规范
					if(idStr.endsWith("UI"))//underlying class name end with 'UI'
					{
						AbstractElement elem2 = elemlist.get(1);
						if(elem2 instanceof Property)
						{
							Property p = (Property) elem2;
							return p.getValue().equals(bo.getId());
						}
					}
				}
			}
		}
		return false;
	}

	public boolean supportStyle(BaseStyle baseStyle)
	{
		return baseStyle != null && !baseStyle.isNullStyle();
	}

	/**
	 * Scans the current UIManager defaults and keeps keys whose text ends in "UI", sorted
	 * alphabetically so the combo box shows them in a stable order.
	 */
	private static String[] getUIKeys()
	{
		List<String> ret = new ArrayList<String>();
		Enumeration<Object> keys = UIManager.getDefaults().keys();
		while(keys.hasMoreElements())
		{
			Object object = keys.nextElement();
			String key = object.toString();
			if(key.endsWith("UI"))
				ret.add(key);
		}
		Collections.sort(ret);
		return ret.toArray(new String[ret.size()]);
	}

	/**
	 * Builds the panel once and caches it in contentPanel, so later calls return the same widgets
	 * instead of replacing the fields.
	 */
	protected JComponent getContentGUI()
	{
		if(contentPanel != null)
			return contentPanel;

		JPanel uiPanelMain = new JPanel(new GridLayout(2, 1, 5, 5));
		uiPanelMain.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		{//UI key
			JPanel keyPanel = new JPanel(new BorderLayout(5, 5));
			uiPanelMain.add(keyPanel);
			keyPanel.add(new JLabel(getResourceBundle().getString("ui_wizard.key")), BorderLayout.WEST);
			uiKeyEdit = new JComboBox(getUIKeys());
			keyPanel.add(uiKeyEdit, BorderLayout.CENTER);
		}

		{//class name with browse button
			JPanel clsNameMain = new JPanel(new BorderLayout(5, 5));
			uiPanelMain.add(clsNameMain);
			clsNameMain.add(new JLabel(getResourceBundle().getString("ui_wizard.class.name")), BorderLayout.WEST);
			clsNameEdit = new JTextField(40);
			clsNameMain.add(clsNameEdit, BorderLayout.CENTER);

			JButton clsNameBrowse = new JButton(getResourceBundle().getString("ui_wizard.class.name.browse"));
			clsNameMain.add(clsNameBrowse, BorderLayout.EAST);
			clsNameBrowse.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Hides JRE classes in the chooser, and copies the class name into the field
					// only if the user approves a choice.
					JavaClassChooser jrc = new JavaClassChooser(UIClassWizard.this.ownerFrame);
					jrc.setListJreClasses(false);
					jrc.setVisible(true);
					if(jrc.isApproved())
						clsNameEdit.setText(jrc.getSelectedClassName());
				}
			});
		}

		contentPanel = new JPanel();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new BorderLayout());
		JTabbedPane tabPane = new JTabbedPane();
		tabPane.addTab(getResourceBundle().getString("ui_wizard.tabs.ui"), uiPanelMain);
		tabPane.addTab(getResourceBundle().getString("common.text.comment"), commentPanel);
		commentEdit.setRows(3);
		contentPanel.add(tabPane, BorderLayout.CENTER);
		contentPanel.add(approvePanel, BorderLayout.SOUTH);
		return contentPanel;
	}

	protected List<Command> generateNewCommands()
	{
		List<Command> ret = new ArrayList<Command>();
		try
		{
			String UIClassName = clsNameEdit.getText();
			Class<?> cls = Class.forName(UIClassName);

			BeanObject bo = new BeanObject();
			// For "com.x.MyButtonUI", the id is "MyButtonUI" and the bean is "com.x.MyButtonUI".
			// The Property below uses the same simple name as its value, which is the link
			// matchWizard checks.
			bo.setId(cls.getSimpleName());//id == varName
			bo.setBean(cls.getName());//bean == class name
			setCommentForSynthObject(bo);
			// Adds the bean at the "elementIndex" property, with notification turned off.
			AddElement addBean = new AddElement(getStyle(), bo, getIntProperty("elementIndex"));
			addBean.setNotifyEnabled(false);
			ret.add(addBean);

			//ui => key   value
			//ui => UIDefaults.put(key, varName)
			Property p1 = new Property(new PropertyType(uiKeyEdit.getSelectedItem().toString(), Object.class, "", ""), cls.getSimpleName(), true);
			setCommentForSynthObject(p1);
			AddElement addProperty = new AddElement(getStyle(), p1, getIntProperty("elementIndex"));
			//XXX multiple AddElement may has same number
			addProperty.setNotifyEnabled(false);
			ret.add(addProperty);
		}
		catch(Exception ex)
		{
			// Errors are only logged. If Class.forName fails, the list is empty; a later failure
			// returns whatever commands were built before it.
			LOGGER.error(ex.getMessage(), ex);
		}
		return ret;
	}

	protected void updateContentGUI()
	{
		// Runs only in update mode. The casts rely on the list having the shape matchWizard
		// accepts: the bean first, then the property.
		if(isUpdateMode() && elemListForUpdate != null && elemListForUpdate.size() == 2)
		{
			BeanObject bo = (BeanObject) elemListForUpdate.get(0);
			Property property = (Property) elemListForUpdate.get(1);
			uiKeyEdit.setSelectedItem(property.getType().getKey());
			clsNameEdit.setText(bo.getBean().toString());
			commentEdit.setText(bo.getComment());
		}
	}

	protected List<Command> generateUpdateCommands()
	{
		List<Command> ret = new ArrayList<Command>();
		if(elemListForUpdate != null && elemListForUpdate.size() == 2)
		{
			BeanObject bo = (BeanObject) elemListForUpdate.get(0);
			Property property = (Property) elemListForUpdate.get(1);
			// Stores the bean's current position under "elementIndex" before building the
			// replacement elements.
			setProperty("elementIndex", getStyle().getCurrentState().getElementIndex(bo));
			try
			{
				String UIClassName = clsNameEdit.getText();
				Class<?> cls = Class.forName(UIClassName);

				BeanObject bo2 = new BeanObject();
				bo2.setId(cls.getSimpleName());//id == varName
				bo2.setBean(cls.getName());//bean == class name
				setCommentForSynthObject(bo2);
				// Replaces the existing bean in place with one rebuilt from the current field. The
				// property is replaced the same way below, so both stay linked by the new simple
				// name.
				UpdateElement updBean = new UpdateElement(getStyle(), bo, bo2);
				updBean.setNotifyEnabled(false);
				ret.add(updBean);

				//ui => key   value
				//ui => UIDefaults.put(key, varName)
				Property p1 = new Property(new PropertyType(uiKeyEdit.getSelectedItem().toString(), Object.class, "", ""), cls.getSimpleName(), true);
				setCommentForSynthObject(p1);
				UpdateElement updProperty = new UpdateElement(getStyle(), property, p1);
				updProperty.setNotifyEnabled(false);
				ret.add(updProperty);
			}
			catch(Exception ex)
			{
				LOGGER.error(ex.getMessage(), ex);
			}

		}
		return ret;
	}

	protected boolean hasCustomizedMessage()
	{
		return true;
	}

	/**
	 * Loads the class and creates an instance with its no-argument constructor, then requires a
	 * ComponentUI subtype. A class that loads but is not a subtype throws on purpose, so it gets
	 * the same "not a UI class" message as a failed instantiation.
	 */
	public boolean testDataFormat()
	{
		try
		{
			Class<?> cls = Class.forName(clsNameEdit.getText());
			cls.newInstance();
			if(ComponentUI.class.isAssignableFrom(cls))
				return true;
			else
				throw new RuntimeException();
		}
		catch(ClassNotFoundException e)
		{
			// Matcher.quoteReplacement keeps '$' and '\' in the class name literal, so a nested
			// name such as Outer$InnerUI is not read as a group reference.
			JOptionPane.showMessageDialog(ownerFrame, getResourceBundle().getString("ui_wizard.class.not.found").replaceFirst("__class__", Matcher.quoteReplacement(clsNameEdit.getText())), getResourceBundle().getString("ui_wizard.error"), JOptionPane.ERROR_MESSAGE);
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(ownerFrame, getResourceBundle().getString("ui_wizard.not.ui.class").replaceFirst("__class__", Matcher.quoteReplacement(clsNameEdit.getText())), getResourceBundle().getString("ui_wizard.error"), JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	public boolean testRequiredFields()
	{
		// A name that is blank after trimming shows a warning and blocks the wizard; a name that
		// does not load is caught later by testDataFormat.
		if(clsNameEdit.getText().trim().length() == 0)
		{
			JOptionPane.showMessageDialog(ownerFrame, getResourceBundle().getString("ui_wizard.no.class"), getResourceBundle().getString("ui_wizard.warn"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
}
