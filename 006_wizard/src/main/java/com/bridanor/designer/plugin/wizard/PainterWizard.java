/*
 * Edits a style's painter element: the painter bean it refers to by id, a paint method name and a
 * direction, plus a comment. getContentGUI builds the tabbed panel once. It scans the shared
 * SynthCollection for SynthPainter beans to list their ids, and fills the method combo by
 * reflection over SynthPainter. updateContentGUI loads an existing painter into those controls.
 * createNewPainterFromGUI reads the controls into a new Painter, which becomes an AddElement or
 * UpdateElement command. The controls exist only after getContentGUI runs, so it must come first.
 */
package com.bridanor.designer.plugin.wizard;

import com.bridanor.designer.command.Command;
import com.bridanor.designer.command.style_edit.AddElement;
import com.bridanor.designer.command.style_edit.UpdateElement;
import com.bridanor.designer.plugin.style.BaseStyle;
import com.bridanor.designer.synth.collect.SynthCollection;
import com.bridanor.designer.synth.elements.AbstractElement;
import com.bridanor.designer.synth.elements.BeanObject;
import com.bridanor.designer.synth.elements.Painter;
import com.bridanor.designer.utilities.ValueUtility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.plaf.synth.SynthPainter;

/**
 * Wizard for handling painter element.
 *
 */
public class PainterWizard extends BaseWizard {
	/**
	 * These labels and editors are all created in getContentGUI and stay null until it runs.
	 */
	private JLabel idrefLabel;
	/**
	 * Holds the painter bean ids. updateContentGUI replaces its model when an edited painter
	 * refers to an id that is not yet listed.
	 */
	private JList idrefList;
	private JLabel methodLabel;
	private JComboBox directionEdit;
	private JLabel directionLabel;
	private JComboBox methodEdit;

	public PainterWizard() {
	}

	@Override
	public String getPluginID() {
		return getResourceBundle().getString("painter_wizard.id");
	}

	@Override
	public String getPluginDescription() {
		return getResourceBundle().getString("painter_wizard.description");
	}

	@Override
	protected String getWizardIconPath() {
		return "/com/bridanor/designer/plugin/wizard/images/WizardPainter32.png";
	}

	@Override
	protected JComponent getContentGUI() {
		if (contentPanel != null) {
			return contentPanel;
		}

		// Lists the ids of bean objects whose bean is a SynthPainter or a subclass of it. Beans
		// with a null value are skipped. The list is filled only when the panel is first built, so
		// painters added later do not appear until a new wizard instance is created, except for
		// the idref of a painter being edited, which is added when the wizard is updated.
		List<Object> paintList = new ArrayList<Object>();
		// The raw double cast reads the collection as a list of AbstractElement, so the loop
		// relies on every entry being one.
		List<AbstractElement> elemList = (List<AbstractElement>) (List) SynthCollection.getInstance()
				.getElementCollection();
		for (AbstractElement elem : elemList) {
			if (elem instanceof BeanObject) {
				Object beanPaint = ((BeanObject)elem).getBean();
				// The entry added is the element's id attribute, the value a painter's idref later
				// refers to.
				if (beanPaint != null && SynthPainter.class.isAssignableFrom(beanPaint.getClass())) {
					paintList.add(elem.getAttributeValue("id"));
				}
			}
		}

		JPanel painterPanel = new JPanel();
		GridBagLayout painterPanelGridBagLayout = new GridBagLayout();
		// Four rows: the id label and the id list each span both columns, then come the method row
		// and the direction row, each a right-aligned label beside its combo box. Only the second
		// column gets extra width (weight 0.1), and the given heights and widths are pixel
		// minimums.
		painterPanelGridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0};
		painterPanelGridBagLayout.rowHeights = new int[] {30, 50, 30, 30};
		painterPanelGridBagLayout.columnWeights = new double[] {0.0, 0.1};
		painterPanelGridBagLayout.columnWidths = new int[] {60, 80};
		painterPanel.setLayout(painterPanelGridBagLayout);
		painterPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		painterPanel.setPreferredSize(new Dimension(300, 140));

		idrefLabel = new JLabel(getResourceBundle().getString("painter_wizard.idref.tip"));
		painterPanel.add(idrefLabel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		methodLabel = new JLabel(getResourceBundle().getString("painter_wizard.method"));
		painterPanel.add(methodLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

		JScrollPane idrefScrollPane = new JScrollPane();
		painterPanel.add(idrefScrollPane, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// The list is built from an array copy of paintList, so after this its entries change only
		// through setListData in updateContentGUI.
		idrefList = new JList(paintList.toArray(new Object[paintList.size()]));
		idrefScrollPane.setViewportView(idrefList);

		// The combo starts with nothing selected and is editable, so a method name outside the
		// reflected list can be typed in.
		methodEdit = new JComboBox(getPaintMethodNames());
		methodEdit.setSelectedItem(null);
		methodEdit.setEditable(true);
		painterPanel.add(methodEdit, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		directionLabel = new JLabel(getResourceBundle().getString("painter_wizard.direction"));
		painterPanel.add(directionLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

		// These are the offered directions. Because the combo is editable, other text can still be
		// entered, and it starts blank like the method combo.
		String[] directionValues = new String[]{"north", "south", "east", "west", "top", "left",
				"bottom", "right", "horizontal", "vertical", "horizontal_split", "vertical_split"};		
		directionEdit = new JComboBox(directionValues);
		directionEdit.setSelectedItem(null);
		directionEdit.setEditable(true);
		painterPanel.add(directionEdit, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		contentPanel = new JPanel();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new BorderLayout());

		JTabbedPane tabFolder = new JTabbedPane();
		tabFolder.addTab(getResourceBundle().getString("painter_wizard.tabs.painter"), painterPanel);
		tabFolder.addTab(getResourceBundle().getString("common.text.comment"), commentPanel);

		contentPanel.add(tabFolder, BorderLayout.CENTER);
		contentPanel.add(approvePanel, BorderLayout.SOUTH);

		return contentPanel;
	}

	@Override
	protected void updateContentGUI() {
		if (isUpdateMode()) {
			if (elemListForUpdate == null || elemListForUpdate.size() <= 0) {
				LOGGER.error("Can not update GUI since the element list for update is not correct.");
				return;
			}

			Painter painter = (Painter) elemListForUpdate.get(0);
			// The matching id is scrolled into view. A null idref clears the selection, and an id
			// missing from the list is appended to it and selected.
			Object idref = painter.getIdref();
			idrefList.clearSelection();
			idrefList.setSelectedValue(idref, true);
			if (idref != null && idrefList.isSelectionEmpty()) {
				// setListData replaces the whole model, so the current entries are copied first
				// and the missing id goes last. For example, a list of a, b edited for idref c
				// becomes a, b, c with c selected.
				Vector<Object> ids = new Vector<Object>();
				for (int i = 0; i < idrefList.getModel().getSize(); i++) {
					ids.add(idrefList.getModel().getElementAt(i));
				}
				ids.add(idref);
				idrefList.setListData(ids);
				idrefList.setSelectedValue(idref, true);
			}
			// An editable JComboBox accepts a value that is not in its list, so a stored method
			// that is not among the reflected names is still shown.
			methodEdit.setSelectedItem(painter.getMethod());
			directionEdit.setSelectedItem(painter.getDirection());
			commentEdit.setText(painter.getComment());
		}
	}

	/**
	 * Takes SynthPainter's declared methods that start with paint, drops that prefix and
	 * lower-cases the next letter; for example paintButtonBackground becomes buttonBackground. The
	 * LinkedHashSet keeps each name once, so overloaded methods appear a single time. The order is
	 * the one getDeclaredMethods returns, which Java does not fix.
	 */
	private String[] getPaintMethodNames() {
		Method[] paintMethods = SynthPainter.class.getDeclaredMethods();
		LinkedHashSet<String> setMethod = new LinkedHashSet<String>();
		for (int i = 0; i < paintMethods.length; i++) {
			String methodName = paintMethods[i].getName();
			if (methodName.startsWith("paint")) {
				// the method begins with paint, so let's remove it
				setMethod.add(methodName.substring(5, 6).toLowerCase() + methodName.substring(6));
			}
		}

		return (String[]) setMethod.toArray(new String[setMethod.size()]);
	}

	@Override
	protected List<Command> generateNewCommands() {
		List<Command> commandList = new ArrayList<Command>();

		Painter newPainter = createNewPainterFromGUI();
		// The new painter is inserted at the position held in the elementIndex property.
		AddElement addCmd = new AddElement(getStyle(), newPainter, getIntProperty("elementIndex"));
		addCmd.setNotifyEnabled(false);
		commandList.add(addCmd);
		return commandList;
	}

	@Override
	protected List<Command> generateUpdateCommands() {
		List<Command> commandList = new ArrayList<Command>();

		if (elemListForUpdate == null || elemListForUpdate.size() <= 0) {
			return commandList;
		}

		Painter oldPainter = (Painter) elemListForUpdate.get(0);
		// Records where the old painter sits in the current state, under the same elementIndex
		// property used for insertion.
		setProperty("elementIndex", getStyle().getCurrentState().getElementIndex(oldPainter));
		
		Painter newPainter = createNewPainterFromGUI();
		UpdateElement updateCmd = new UpdateElement(getStyle(), oldPainter, newPainter);
		updateCmd.setNotifyEnabled(false);
		commandList.add(updateCmd);
		return commandList;
	}

	private Painter createNewPainterFromGUI() {
		Painter newPainter = new Painter();
		// With no row selected, getSelectedValue gives null, and that null is what is passed to
		// getObjectTextValue.
		newPainter.setIdref(ValueUtility.getObjectTextValue(idrefList.getSelectedValue()));		
		newPainter.setMethod(ValueUtility.getComboBoxValue(methodEdit));		
		newPainter.setDirection(ValueUtility.getComboBoxValue(directionEdit));	
		setCommentForSynthObject(newPainter);
		return newPainter;
	}

	@Override
	public boolean matchWizard(List<AbstractElement> elementList) {
		// Matches only a selection of exactly one Painter.
		if (elementList.size() != 1) {
			return false;
		}
		AbstractElement element = elementList.get(0);
		if (element instanceof Painter) {
			return true;
		}
		return false;
	}

	/**
	 * Unlike the insets and opaque wizards, this does not check the current state, so any existing
	 * style that is not a null style is accepted.
	 */
	@Override
	public boolean supportStyle(BaseStyle style) {
		// For wizard, style should exist
		if (style != null && !style.isNullStyle()) {
			return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc}  
	 */
	@Override
	public boolean testDataFormat() {
		// No need to implement this method.
		return true;
	}

	/**
	 * {@inheritDoc}  
	 */
	@Override
	public boolean testRequiredFields() {
		// No need to implement this method.
		return true;
	}	
}
