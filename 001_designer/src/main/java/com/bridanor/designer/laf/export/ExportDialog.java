package com.bridanor.designer.laf.export;

import com.bridanor.designer.project.AbstractProjectCommand;
import com.bridanor.designer.project.ProjectManager;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;
import com.bridanor.designer.utilities.XmlUtility;
import com.bridanor.designer.widgets.component_tree.model.SwingComponentTreeModel;
import com.bridanor.designer.widgets.swing_hack.JavaClassChooser;
import com.bridanor.designer.widgets.swing_hack.NoFocusButton;
import com.bridanor.designer.widgets.swing_hack.SmartFileChooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

/**
 * The export dialog. It allows the user to set up various nameing settings.
 */
public class ExportDialog  extends JDialog{

	private static final long serialVersionUID = -1013821596273716729L;

	/**
	 * the bundle for i18n
	 */
	private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();
	
	/**
	 * Loaded once for the class: CLASS_ICON is drawn beside every entry of the included-classes
	 * list, and the other three decorate the add, remove and find toolbar buttons.
	 */
	private static final Icon CLASS_ICON = MiscUtility.getIcon("/images/Class16.png"); //$NON-NLS-1$
	private static final Icon ADD_CLASS_ICON = MiscUtility.getIcon("/images/AddClass24.png"); //$NON-NLS-1$
	private static final Icon REMOVE_CLASS_ICON = MiscUtility.getIcon("/images/RemoveClass24.png"); //$NON-NLS-1$
	private static final Icon FIND_CLASS_ICON = MiscUtility.getIcon("/images/FindClass24.png"); //$NON-NLS-1$

	/**
	 * One instance serves the browse, export and cancel buttons and tells them apart by event
	 * source.
	 */
	private ExportDialogActionListener actionListener;
	/**
	 * Holds the jar path, typed or filled by browse with ".jar" appended; export refuses to run
	 * while it is blank after trimming.
	 */
	private JTextField targetFile;
	private JButton locateButton;
	/**
	 * Starts selected, and its user toggles keep lnfClassName and lnfDescEdit enabled in step with
	 * it.
	 */
	private JCheckBox exportLnfClass;
	private JTextField exportPackage;
	private JTextField lnfClassName;
	/**
	 * Starts unselected, so the constructor disables lnfCompositeClassName and compLnfDescEdit to
	 * match.
	 */
	private JCheckBox exportLnfCompositeClass;
	private JTextField lnfCompositeClassName;
	private JButton exportButton;
	private JButton cancelButton;
	/**
	 * Created once and reused by every browse click, so it keeps its directory between uses.
	 */
	private SmartFileChooser fileChooser;
	private JButton addButton;
	private JButton removeButton;
	private JButton findButton;
	/**
	 * Its model holds fully qualified class names as Strings in a DefaultListModel; the casts in
	 * addClass, removeSelectedClasses and autoDetectClasses rely on that, and applyTo keeps it
	 * true by installing a new DefaultListModel.
	 */
	private JList includeClassesList;
	private JLabel titleLabel;
	private JLabel licenseLabel;
	private JLabel attributeLabel;
	private JTextField licenseEdit;
	private JTextField copyrightEdit;
	private JTextField titleEdit;
	private JLabel copyrightLabel;
	private JTextArea lnfDescEdit;
	private JTextArea compLnfDescEdit;
	
	/**
	 * data model of the export dialog (used to create export data structure)
	 */
	private SwingComponentTreeModel treeModel;
	/**
	 * Owns the manifest attribute rows; both getAttributes and ExportSettings read the attributes
	 * from it.
	 */
	private AttributeList attrList;
	
	/**
	 * Constructor.
	 * @param parent the parent frame of the dialog
	 * @param treeModel the component tree model to export
	 * @throws HeadlessException if the environment is headless
	 */
	public ExportDialog(Frame parent, SwingComponentTreeModel treeModel) throws HeadlessException {
		// The dialog is modal, so showing it blocks the caller until cancel hides it.
		super(parent, BUNDLE.getString("export.dialog.title"), true); //$NON-NLS-1$
		this.treeModel = treeModel;
		JPanel bgPanel = new JPanel();
		bgPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setContentPane(bgPanel);
		actionListener = new ExportDialogActionListener();
		// The chooser starts in the look-and-feel path.
		fileChooser = new SmartFileChooser(MiscUtility.getLnfPath());
		fileChooser.setId("Project.Export");
		// Directories pass so the user can navigate; other files pass only when their extension
		// equals "jar" ignoring case, e.g. "Theme.JAR"; a file with no extension (null from
		// getExtension) is rejected.
		fileChooser.setFileFilter(new FileFilter() {
			public boolean accept(File file) {
				if(file.isDirectory()) {
					return true;
				}
				String ext = ValueUtility.getExtension(file);
				if(ext != null) {
					return "jar".equalsIgnoreCase(ext); //$NON-NLS-1$
				}
				return false;
			}
			public String getDescription() {
				return "Target File (*.jar)"; //$NON-NLS-1$
			}
		});
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		
		// add on a JDialog goes to its content pane, so mainPanel sits inside bgPanel and its
		// 10-pixel border.
		add(mainPanel);
		JPanel targetPanel = new JPanel(new BorderLayout());
		targetFile = new JTextField();
		targetPanel.add(targetFile, BorderLayout.CENTER);
		locateButton = new JButton(BUNDLE.getString("global.text.browse")); //$NON-NLS-1$
		locateButton.addActionListener(actionListener);
		targetPanel.add(locateButton, BorderLayout.EAST);
		targetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
				BUNDLE.getString("export.dialog.target"))); //$NON-NLS-1$
		mainPanel.add(targetPanel);

		JPanel manifestPanel = new JPanel();
		manifestPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
				BUNDLE.getString("export.dialog.manifest.title"))); //$NON-NLS-1$
		// Four rows of fixed height (30, 30, 30, and 60 for the attribute list) and two columns of
		// 80 and 460 make a 540 x 150 grid; the panel's preferred size of 560 x 170 is slightly
		// larger than that.
		GridBagLayout layout = new GridBagLayout();
		layout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0};
		layout.rowHeights = new int[]{30, 30, 30, 60};
		layout.columnWeights = new double[]{0.0, 0.0};
		layout.columnWidths = new int[]{80, 460};
		manifestPanel.setLayout(layout);
		manifestPanel.setPreferredSize(new Dimension(560, 170));
		titleLabel = new JLabel(BUNDLE.getString("export.dialog.manifest.packagetitle")); //$NON-NLS-1$
		// Labels sit in column 0, right-aligned and unstretched, so each lines up against its
		// editor.
		manifestPanel.add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		copyrightLabel = new JLabel(BUNDLE.getString("export.dialog.manifest.copyright")); //$NON-NLS-1$
		manifestPanel.add(copyrightLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		licenseLabel = new JLabel(BUNDLE.getString("export.dialog.manifest.license")); //$NON-NLS-1$
		manifestPanel.add(licenseLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		attributeLabel = new JLabel(BUNDLE.getString("export.dialog.manifest.attributes")); //$NON-NLS-1$
		manifestPanel.add(attributeLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		titleEdit = new JTextField(BUNDLE.getString("export.dialog.manifest.default.title")); //$NON-NLS-1$
		manifestPanel.add(titleEdit, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
		copyrightEdit = new JTextField();
		manifestPanel.add(copyrightEdit, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
		licenseEdit = new JTextField(BUNDLE.getString("export.dialog.manifest.default.license")); //$NON-NLS-1$
		manifestPanel.add(licenseEdit, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
		// The attribute list gets the 60-pixel row, the only taller one.
		attrList = new AttributeList(this);
		manifestPanel.add(attrList, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
		mainPanel.add(manifestPanel);
		
		JPanel lnfPackagePanel = new JPanel(new BorderLayout(5, 0));
		lnfPackagePanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
		lnfPackagePanel.add(new JLabel(BUNDLE.getString("export.dialog.lnfpackage")), BorderLayout.WEST); //$NON-NLS-1$
		exportPackage = new JTextField(
				BUNDLE.getString("export.dialog.default.export.package")); //$NON-NLS-1$
		lnfPackagePanel.add(exportPackage, BorderLayout.CENTER);
		mainPanel.add(lnfPackagePanel);
		
		
		JPanel lafPanel = new JPanel(new BorderLayout(5, 0));
		lafPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// The box is initially checked, which is why the name field and description are left
		// enabled.
		exportLnfClass = new JCheckBox(BUNDLE.getString("export.dialog.lnfclass"), true); //$NON-NLS-1$
		// Fires only on user clicks; it copies the checkbox state to both dependent fields.
		exportLnfClass.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				lnfClassName.setEnabled(exportLnfClass.isSelected());
				lnfDescEdit.setEnabled(exportLnfClass.isSelected());
			}
		});
		exportLnfClass.setToolTipText(BUNDLE.getString(
				"export.dialog.tooltip.synth.laf")); //$NON-NLS-1$
		lafPanel.add(exportLnfClass, BorderLayout.WEST);
		lnfClassName = new JTextField(BUNDLE.getString("export.dialog.default.lnf.name")); //$NON-NLS-1$
		lafPanel.add(lnfClassName, BorderLayout.CENTER);
		mainPanel.add(lafPanel);

		JPanel lnfDescPanel = new JPanel(new BorderLayout(5, 0));
		lnfDescPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
		lnfDescPanel.add(new JLabel(BUNDLE.getString("export.dialog.lnf.description")), BorderLayout.WEST); //$NON-NLS-1$
		lnfDescEdit = new JTextArea(BUNDLE.getString("export.dialog.lnf.default.description")); //$NON-NLS-1$
		lnfDescEdit.setRows(2);
		lnfDescEdit.setLineWrap(true);
		lnfDescEdit.setWrapStyleWord(true);
		lnfDescPanel.add(new JScrollPane(lnfDescEdit), BorderLayout.CENTER);
		mainPanel.add(lnfDescPanel);
		
		
		JPanel compositePanel = new JPanel(new BorderLayout(5, 0));
		compositePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// The box is initially unchecked, matching the disabled fields below.
		exportLnfCompositeClass = new JCheckBox(BUNDLE.getString("export.dialog.lnfcmpsclass"), false); //$NON-NLS-1$
		exportLnfCompositeClass.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				 lnfCompositeClassName.setEnabled(exportLnfCompositeClass.isSelected());
				 compLnfDescEdit.setEnabled(exportLnfCompositeClass.isSelected());
			}
		});
		exportLnfCompositeClass.setToolTipText(BUNDLE.getString(
		"export.dialog.tooltip.composite.laf")); //$NON-NLS-1$
		compositePanel.add(exportLnfCompositeClass, BorderLayout.WEST);
		lnfCompositeClassName = new JTextField(BUNDLE.getString("export.dialog.default.composite.lnf.name")); //$NON-NLS-1$
		lnfCompositeClassName.setEnabled(false);
		compositePanel.add(lnfCompositeClassName, BorderLayout.CENTER);
		mainPanel.add(compositePanel);
		
		
		JPanel compLnPanel = new JPanel(new BorderLayout(5, 0));
		compLnPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
		compLnPanel.add(new JLabel(BUNDLE.getString("export.dialog.composite.lnf.description")), BorderLayout.WEST); //$NON-NLS-1$
		compLnfDescEdit = new JTextArea(BUNDLE.getString("export.dialog.composite.lnf.default.description")); //$NON-NLS-1$
		compLnfDescEdit.setRows(2);
		compLnfDescEdit.setLineWrap(true);
		compLnfDescEdit.setWrapStyleWord(true);
		compLnfDescEdit.setEnabled(false);
		compLnPanel.add(new JScrollPane(compLnfDescEdit), BorderLayout.CENTER);
		mainPanel.add(compLnPanel);
		
		JPanel enclosedClassesPanel = new JPanel();
		enclosedClassesPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
				BUNDLE.getString("export.dialog.enclosed.classes"))); //$NON-NLS-1$
		enclosedClassesPanel.setLayout(new BorderLayout(5, 5));
		JPanel includedClassPanel = new JPanel(new BorderLayout(5, 5));
		includedClassPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		includedClassPanel.add(new JLabel(BUNDLE.getString("export.dialog.included.classes")), BorderLayout.NORTH); //$NON-NLS-1$
		enclosedClassesPanel.add(includedClassPanel, BorderLayout.CENTER);
		// A vertical, non-floating toolbar on the east side of the list holds the add, remove and
		// auto-detect buttons, which call the same methods as the right-click menu.
		JToolBar classTb = new JToolBar(JToolBar.VERTICAL);
		classTb.setFloatable(false);
		
		includedClassPanel.add(classTb, BorderLayout.EAST);
		addButton = new NoFocusButton(ADD_CLASS_ICON);
		addButton.setToolTipText(BUNDLE.getString("export.dialog.menu.add.export.class")); //$NON-NLS-1$
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addClass();
			}
		});
		classTb.add(addButton);
		removeButton = new NoFocusButton(REMOVE_CLASS_ICON);
		removeButton.setToolTipText(BUNDLE.getString("export.dialog.menu.remove.class")); //$NON-NLS-1$
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeSelectedClasses();
			}
		});
		// Starts disabled because nothing is selected yet; the selection listener below toggles
		// it.
		removeButton.setEnabled(false);
		classTb.add(removeButton);
		findButton = new NoFocusButton(FIND_CLASS_ICON);
		findButton.setToolTipText(BUNDLE.getString("export.dialog.menu.auto.detect.classes"));
		findButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				autoDetectClasses();
			}
		});
		classTb.add(findButton);
		
		// The wrapper takes the toolbar's preferred size, so the list area is as tall as the three
		// toolbar buttons.
		JPanel fakePanel = new JPanel(new BorderLayout());
		JScrollPane listPane = new JScrollPane();
		fakePanel.add(listPane);
		includeClassesList = new JList(new DefaultListModel());
		includeClassesList.setToolTipText(BUNDLE.getString("export.dialog.tooltip.include.classes")); //$NON-NLS-1$
		includeClassesList.setCellRenderer(new ClassListCellRenderer());
		// Remove is enabled exactly while at least one value is selected.
		includeClassesList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				removeButton.setEnabled(includeClassesList.getSelectedValue() != null);
			}
		});
		listPane.setViewportView(includeClassesList);
		fakePanel.setPreferredSize(classTb.getPreferredSize());

		includedClassPanel.add(fakePanel, BorderLayout.CENTER);
		// Initial contents are the tree model's reference class names filtered by
		// filterExportClasses, added in the returned order.
		String[] defClasses = AbstractProjectCommand.filterExportClasses(
				treeModel.getReferenceClassNames());
		for (int i = 0; i < defClasses.length; i++) {
			((DefaultListModel)includeClassesList.getModel()).addElement(defClasses[i]);
		}
		// Each right-button click (BUTTON3) builds a fresh popup offering add, remove and
		// auto-detect, shown at the click point.
		includeClassesList.addMouseListener(new MouseAdapter() {
			
			/**
			 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
			 */
			@Override
			public void mouseClicked(MouseEvent e) {
				if(e.getButton() == MouseEvent.BUTTON3) {
					JPopupMenu menu = new JPopupMenu();
					JMenuItem addItem = 
						new JMenuItem(BUNDLE.getString("export.dialog.menu.add.export.class")); //$NON-NLS-1$
					addItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent ae) {
							addClass();
						}
					});
					menu.add(addItem);
					JMenuItem removeItem = new JMenuItem(
							BUNDLE.getString("export.dialog.menu.remove.class")); //$NON-NLS-1$
					removeItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent ae) {
							removeSelectedClasses();
						}
					});
					// getSelectedIndex is -1 when nothing is selected, so remove is greyed out in
					// that case.
					if(includeClassesList.getSelectedIndex() == -1) {
						removeItem.setEnabled(false);
					}
					menu.add(removeItem);
					menu.addSeparator();
					JMenuItem autoDetect = 
						new JMenuItem(
							BUNDLE.getString("export.dialog.menu.auto.detect.classes"));
					autoDetect.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent ae) {
							autoDetectClasses();
						}
					});
					menu.add(autoDetect);
					menu.show(includeClassesList, e.getPoint().x, e.getPoint().y);
				}
			}
		});
		
		
		
		mainPanel.add(enclosedClassesPanel);
		
		
		// The panel's default FlowLayout centres export, save settings, load settings and cancel,
		// with glue between them.
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		exportButton = new JButton(BUNDLE.getString("export.dialog.export")); //$NON-NLS-1$
		exportButton.addActionListener(actionListener);
		exportButton.setMargin(new Insets(2, 10, 2, 10));
		buttonPanel.add(exportButton);
		buttonPanel.add(Box.createGlue());
		JButton saveButton = new JButton(BUNDLE.getString("export.dialog.save.settings")); //$NON-NLS-1$
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				save();
			}
		});
		saveButton.setMargin(new Insets(2, 10, 2, 10));
		buttonPanel.add(saveButton);
		buttonPanel.add(Box.createGlue());
		JButton loadButton = new JButton(BUNDLE.getString("export.dialog.load.settings")); //$NON-NLS-1$
		loadButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				load();
			}
		});
		loadButton.setMargin(new Insets(2, 10, 2, 10));
		buttonPanel.add(loadButton);
		mainPanel.add(buttonPanel);
		buttonPanel.add(Box.createGlue());
		cancelButton = new JButton(BUNDLE.getString("global.text.cancel")); //$NON-NLS-1$
		cancelButton.addActionListener(actionListener);
		cancelButton.setMargin(new Insets(2, 10, 2, 10));
		buttonPanel.add(cancelButton);
		// The size is fixed at 560 x 620 before pack; the window is then centred and made
		// non-resizable, so this size is the final one.
		mainPanel.setPreferredSize(new Dimension(560, 620));
		pack();
		MiscUtility.centerWindow(this);
		this.setResizable(false);
	}
	
	/**
	 * Asks the user for a name; cancel clears the text, so a blank result adds nothing. An
	 * exact-string duplicate is rejected before any lookup, so a name already present reports
	 * "duplicated" even if it cannot be loaded. Otherwise Class.forName must find the class, which
	 * also loads and initializes it; on ClassNotFoundException an error is shown and the list
	 * stays unchanged.
	 */
	@SuppressWarnings("unchecked")
	private void addClass() {
		String inputClassName = getInputClassName();
		
		if(inputClassName != null && inputClassName.trim().length() > 0) {
			if(((DefaultListModel)includeClassesList.
					getModel()).contains(inputClassName)) {
				JOptionPane.showMessageDialog(getParent(), 
						BUNDLE.getString(
						"export.dialog.prompt.class.duplicated"), //$NON-NLS-1$
						BUNDLE.getString("global.text.error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				return;
			}
			try {
				Class.forName(inputClassName);
				
				((DefaultListModel)includeClassesList.
						getModel()).addElement(inputClassName);
			} catch (ClassNotFoundException e) {
				JOptionPane.showMessageDialog(getParent(), 
						BUNDLE.getString(
						"export.dialog.prompt.class.notfound"), //$NON-NLS-1$
						BUNDLE.getString("global.text.error"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * getSelectedValues returns an array snapshot, so removing elements inside the loop does not
	 * disturb the iteration; removeElement drops the first equal entry.
	 */
	private void removeSelectedClasses() {
		for (Object class1 : includeClassesList.getSelectedValues()) {
			((DefaultListModel)includeClassesList.getModel()).removeElement(class1);
		}
	}
	
	/**
	 * autodectect the classes can be exported
	 */
	@SuppressWarnings("unchecked")
	private void autoDetectClasses() {
		// Recomputes the same filtered names as the constructor and appends only those not already
		// present. Manually added classes stay, repeated clicks add no duplicates, and previously
		// removed defaults come back.
		String[] defClasses = AbstractProjectCommand.filterExportClasses(
				treeModel.getReferenceClassNames());
		for (int i = 0; i < defClasses.length; i++) {
			if(!((DefaultListModel)includeClassesList.
					getModel()).contains(defClasses[i])) {
				((DefaultListModel)includeClassesList.getModel()).addElement(defClasses[i]);
			}
		}
	}
	
	/**
	 * Shows a small modal dialog owned by this one; setVisible(true) blocks until OK or cancel
	 * hides it. The dialog is then disposed and the trimmed field text returned: cancel empties
	 * the field first, so it yields "". Closing the window frame hides a JDialog by default, so it
	 * keeps the typed text as OK does.
	 */
	private String getInputClassName() {
		final JDialog dlg = new JDialog(this);
		dlg.setTitle(BUNDLE.getString("global.text.input")); //$NON-NLS-1$
		dlg.setModal(true);
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		dlg.setContentPane(panel);
		panel.add(new JLabel(BUNDLE.getString("export.dialog.prompt.input.class.name")), BorderLayout.NORTH); //$NON-NLS-1$
		final JTextField classEdit = new JTextField();
		classEdit.setPreferredSize(new Dimension(300, 28));
		panel.add(classEdit, BorderLayout.CENTER);
		final JButton browseButton = new JButton(BUNDLE.getString("global.text.browse")); //$NON-NLS-1$
		panel.add(browseButton, BorderLayout.EAST);
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// If the chooser reports approval, its selected class name replaces whatever was
				// typed.
				JavaClassChooser chooser = new JavaClassChooser(dlg);
				chooser.setListJreClasses(false);
				chooser.setVisible(true);
				if(chooser.isApproved()) {
					classEdit.setText(chooser.getSelectedClassName());
				}
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton okButton = new JButton(BUNDLE.getString("global.text.ok")); //$NON-NLS-1$
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dlg.setVisible(false);
			}
		});
		JButton cancelButton = new JButton(BUNDLE.getString("global.text.cancel")); //$NON-NLS-1$
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				classEdit.setText(""); //$NON-NLS-1$
				dlg.setVisible(false);
			}
		});
		// OK copies cancel's preferred size so both buttons look the same width.
		okButton.setPreferredSize(cancelButton.getPreferredSize());
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createHorizontalStrut(50));
		buttonPanel.add(cancelButton);
		
		panel.add(buttonPanel, BorderLayout.SOUTH);
		// With OK as the default button, pressing Enter in the field accepts the input.
		dlg.getRootPane().setDefaultButton(okButton);
		dlg.pack();
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
		// Disposing releases the window after the modal call returns; the field object is still
		// readable for the return value.
		dlg.dispose();
		return classEdit.getText().trim();
	}

	/**
	 * Returned untrimmed; export validation never checks this field, so a blank package passes
	 * through to the export command.
	 */
	public String getExportPackage() {
		return exportPackage.getText();
	}
	
	/**
	 * checks if the lnf look and feel class needs to be exported.
	 * @return true when need an export
	 */
	public boolean needExportLnfClass() {
		return exportLnfClass.isSelected();
	}
	
	/**
	 * checks if the composite look and feel class should be exported
	 * @return true when needs export
	 */
	public boolean needExportLnfCompositeClass() {
		return exportLnfCompositeClass.isSelected();
	}
	
	/**
	 * returns the preferred name of th look and feel class.
	 * @return the class name
	 */
	public String getLnfClassName() {
		return lnfClassName.getText() ;
	}

	/**
	 * returns the given class name of the composite look and feel class.
	 * @return the class name
	 */
	public String getLnfCompositeClassName() {
		return lnfCompositeClassName.getText();
	}
	/**
	 * returns the target file 
	 * @return the target file
	 */
	public String getTargetFile() {
		return targetFile.getText();
	}

	/**
	 * @return the exportClasseNames
	 */
	public String[] getExportClassNames() {
		// Copies the list model in display order into a new array; an empty list yields a
		// zero-length array.
		int len = includeClassesList.getModel().getSize();
		String[] exportClassesNames = new String[len];
		for (int i = 0; i < len; i++) {
			exportClassesNames[i] = includeClassesList.getModel().
				getElementAt(i).toString();
		}
		return exportClassesNames;
	}
	
	/**
	 * @return the package title
	 */
	public String getPackageTitle() {
		return titleEdit.getText();
	}
	
	/**
	 * the copyright owner edit
	 * @return the info
	 */
	public String getCopyrightOwner() {
		return copyrightEdit.getText();
	}

	/**
	 * returns the content of the license
	 * @return the content
	 */
	public String getLicenseInfo() {
		return licenseEdit.getText();
	}
	
	/**
	 * returns the description of the look and feel
	 * @return the description
	 */
	public String getLnfDescription() {
		return lnfDescEdit.getText();
	}
	
	/**
	 * returns the description of the compisite look and feel
	 * @return the description
	 */
	public String getCompLnfDescription() {
		return compLnfDescEdit.getText();
	}
	
	/**
	 * Delegates to the attribute list widget.
	 */
	public ManifestAttribute[] getAttributes() {
		return attrList.getAttributes();
	}
	
	/**
	 * saves the export settings to a file
	 */
	private void save() {
		// file stays null when the chooser is cancelled, so nothing is written.
		File file = null;
		SmartFileChooser chooser = new SmartFileChooser(MiscUtility.getProjectsPath());
		chooser.setId("Export.Settings.Save"); //$NON-NLS-1$
		chooser.setMultiSelectionEnabled(false);
		// Shows directories and files whose extension is "esf" ignoring case.
		chooser.setFileFilter(new FileFilter() {
			
			@Override
			public String getDescription() {
				return BUNDLE.getString("export.dialog.settings.desc"); //$NON-NLS-1$
			}
			
			@Override
			public boolean accept(File f) {
				if(f.isDirectory()) {
					return true;
				}
				String ext = ValueUtility.getExtension(f);
				return ext.equalsIgnoreCase("esf"); //$NON-NLS-1$
			}
		});
		int result = chooser.showSaveDialog(this);
		if(result == SmartFileChooser.APPROVE_OPTION) {
			file = chooser.getSelectedFile();
			// The extension is added only when the name has none and the active filter is the
			// settings filter (matched by description): "mytheme" becomes "mytheme.esf", while
			// "mytheme.xml" is kept as typed.
			if(ValueUtility.getExtension(file).length() == 0 && 
					chooser.getFileFilter().getDescription().equals
					(BUNDLE.getString("export.dialog.settings.desc"))) { //$NON-NLS-1$
				file = new File(file.getAbsolutePath() + ".esf"); //$NON-NLS-1$
			}
		}
		if(file != null) {
			try {
				// A fresh ExportSettings is filled from the widgets and written as XML; a
				// RuntimeException's message is shown as the error, otherwise the message names
				// the saved file.
				ExportSettings settings = new ExportSettings();
				settings.getExportSettings(this);
				XmlUtility.generateXmlFromObject(settings, file);
				JOptionPane.showMessageDialog(this, BUNDLE.getString(
						"export.dialog.settings.saved") + file, //$NON-NLS-1$
						BUNDLE.getString("export.dialog.save.ok"),  //$NON-NLS-1$
						JOptionPane.INFORMATION_MESSAGE);
			} catch (RuntimeException rt) {
				JOptionPane.showMessageDialog(this, rt.getMessage(), 
						BUNDLE.getString("export.dialog.save.ko"),  //$NON-NLS-1$
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * loads the export settings from a file and displays it.
	 */
	private void load() {
		File file = null;
		SmartFileChooser chooser = new SmartFileChooser(MiscUtility.getProjectsPath());
		chooser.setId("Export.Setttings.Load"); //$NON-NLS-1$
		chooser.setMultiSelectionEnabled(false);
		chooser.setFileFilter(new FileFilter() {
			
			@Override
			public String getDescription() {
				return BUNDLE.getString("export.dialog.settings.desc"); //$NON-NLS-1$
			}
			
			@Override
			public boolean accept(File f) {
				if(f.isDirectory()) {
					return true;
				}
				String ext = ValueUtility.getExtension(f);
				return ext.equalsIgnoreCase("esf"); //$NON-NLS-1$
			}
		});
		// The parsed object is applied only when it is an ExportSettings; a RuntimeException
		// during parsing or applying shows its message instead.
		int result = chooser.showOpenDialog(this);
		if(result == SmartFileChooser.APPROVE_OPTION) {
			file = chooser.getSelectedFile();
			try {
				Object obj = XmlUtility.parseXmlAsObject(file);
				if(obj instanceof ExportSettings) {
					ExportSettings settings = (ExportSettings)obj;
					settings.applyTo(this);
				}
				JOptionPane.showMessageDialog(this, BUNDLE.getString(
						"export.dialog.settings.load") + file, //$NON-NLS-1$
						BUNDLE.getString("export.dialog.load.ok"),  //$NON-NLS-1$
						JOptionPane.INFORMATION_MESSAGE);
			} catch (RuntimeException rt) {
				JOptionPane.showMessageDialog(this, rt.getMessage(), 
						BUNDLE.getString("export.dialog.load.ko"),  //$NON-NLS-1$
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Action listener to react to button clicks.
	 */
	private class ExportDialogActionListener implements ActionListener{

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent ae) {
			// Three independent checks on the event source; one event matches at most one button.
			Object source = ae.getSource();
			if(source == locateButton) {
				// Uses the shared jar chooser with "select" as the approve text. The path gets
				// ".jar" appended unless it already ends so, ignoring case: "out/theme" becomes
				// "out/theme.jar", while "out/Theme.JAR" is kept.
				int result = fileChooser.showDialog(
						getParent(), BUNDLE.getString("global.text.select"));
				if(result == SmartFileChooser.APPROVE_OPTION) {
					String path = fileChooser.getSelectedFile().getAbsolutePath();
					if(!path.toLowerCase().endsWith(".jar")) { //$NON-NLS-1$
						path += ".jar"; //$NON-NLS-1$
					}
					targetFile.setText(path);
				}
			}
			if(source == exportButton) {
				// Checks run in order (target, title, main class name if checked, composite class
				// name if checked), and the first failure shows its message and returns without
				// exporting.
				if(targetFile.getText().trim().length() == 0) {
					JOptionPane.showMessageDialog(ExportDialog.this, 
							BUNDLE.getString("export.dialog.need.target")); //$NON-NLS-1$
					return;
				}
				if(getPackageTitle().trim().length() == 0) {
					JOptionPane.showMessageDialog(ExportDialog.this, 
							BUNDLE.getString("export.dialog.manifest.need.title")); //$NON-NLS-1$
					return;
				}
				if(exportLnfClass.isSelected() && 
						lnfClassName.getText().trim().length() == 0) {
					JOptionPane.showMessageDialog(ExportDialog.this, 
							BUNDLE.getString("export.dialog.need.lnfname")); //$NON-NLS-1$
					return;
				}
				if(exportLnfCompositeClass.isSelected() && 
						lnfCompositeClassName.getText().trim().length() == 0) {
					JOptionPane.showMessageDialog(ExportDialog.this, 
							BUNDLE.getString("export.dialog.need.compositename")); //$NON-NLS-1$
					return;
				}
				// Passes the tree model and this dialog to the project manager's export command;
				// the dialog stays open afterwards.
				ProjectManager.getInstance().executeCommand(
						"export", treeModel, ExportDialog.this); //$NON-NLS-1$
			}
			if(source == cancelButton) {
				// Hides without disposing, so the modal call that showed the dialog returns.
				setVisible(false);
			}
		}
		
	}
	
	/**
	 * a list renderer to render the classes
	 */
	private class ClassListCellRenderer extends DefaultListCellRenderer {
		
		private static final long serialVersionUID = 1L;

		/**
		 * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			// A String value is shown as class then package, split at the last dot:
			// "javax.swing.JButton" shows as "JButton - javax.swing", and "Foo" with no dot shows
			// as "Foo - ".
			if(value instanceof String) {
				String text = value.toString();
				String cls;
				String pkg;
				int delim = text.lastIndexOf('.');
				if(delim == -1) {
					pkg = ""; //$NON-NLS-1$
					cls = text;
				}
				else {
					cls = text.substring(delim + 1);
					pkg = text.substring(0, delim);
				}
				text = cls + " - " + pkg; //$NON-NLS-1$
				value = (Object)text;
			}
			// The base renderer configures this label first; the bold bit is then cleared while
			// other style bits such as italic are kept, and the class icon is set on every row.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			Font font = getFont();
			setFont(new Font(font.getName(), font.getStyle() & (~Font.BOLD), font.getSize()));
			setIcon(CLASS_ICON);
			return this;
		}
	}
	
	/**
	 * the export settings class can be used for loading and saving the export settings.
	 */
	@SuppressWarnings("unchecked")
	public static class ExportSettings implements Serializable {

		/**
		 * Plain data bean mirroring the dialog's fields; only the shown methods fill or apply it.
		 */
		private static final long serialVersionUID = 1L;
		
		private String title;
		private String copyRight;
		private String license;
		private ManifestAttribute[] attributes;
		private String packageName;
		private boolean exportLnf;
		private String lnfClassName;
		private String lnfDescription;
		private boolean exportCompLnf;
		private  String compLnfClassName;
		private String compLnfDescription;
		private List<String> exportClasses;
		private List<String> candClasses;
		/**
		 * Both lists start empty; getExportSettings only appends to exportClasses, so it should
		 * run on a fresh instance, as save does.
		 */
		public ExportSettings() {
			exportClasses = new ArrayList<String>();
			candClasses = new ArrayList<String>();
		}
		/**
		 * reads the settings from the dialog
		 * @param dialog the dialog
		 */
		public void getExportSettings(ExportDialog dialog) {
			// As a nested class it reads the dialog's private widgets directly, taking raw,
			// untrimmed text.
			setTitle(dialog.titleEdit.getText());
			setCopyRight(dialog.copyrightEdit.getText());
			setLicense(dialog.licenseEdit.getText());
			setAttributes(dialog.attrList.getAttributes());
			setPackageName(dialog.exportPackage.getText());
			setExportLnf(dialog.exportLnfClass.isSelected());
			setLnfClassName(dialog.lnfClassName.getText());
			setLnfDescription(dialog.lnfDescEdit.getText());
			setExportCompLnf(dialog.exportLnfCompositeClass.isSelected());
			setCompLnfClassName(dialog.lnfCompositeClassName.getText());
			setCompLnfDescription(dialog.compLnfDescEdit.getText());
			// Copies the included class names in list order.
			int size = dialog.includeClassesList.getModel().getSize();
			for (int i = 0; i < size; i++) {
				getExportClasses().add(dialog.includeClassesList.getModel().
						getElementAt(i).toString());
			}
		}
		
		/**
		 * applies the settings to the dialog
		 * @param dialog the dialog
		 */
		public void applyTo(ExportDialog dialog) {
			// Pushes every stored value back into its widget, in the same field order used when
			// reading.
			dialog.titleEdit.setText(getTitle());
			dialog.copyrightEdit.setText(getCopyRight());
			dialog.licenseEdit.setText(getLicense());
			dialog.attrList.setAttributes(getAttributes());
			dialog.exportPackage.setText(getPackageName());
			dialog.exportLnfClass.setSelected(isExportLnf());
			dialog.lnfClassName.setText(getLnfClassName());
			dialog.lnfDescEdit.setText(getLnfDescription());
			dialog.exportLnfCompositeClass.setSelected(isExportCompLnf());
			dialog.lnfCompositeClassName.setText(getCompLnfClassName());
			dialog.compLnfDescEdit.setText(getCompLnfDescription());
			// setSelected fires no action event, so sync the enabled state here
			dialog.lnfClassName.setEnabled(isExportLnf());
			dialog.lnfDescEdit.setEnabled(isExportLnf());
			dialog.lnfCompositeClassName.setEnabled(isExportCompLnf());
			dialog.compLnfDescEdit.setEnabled(isExportCompLnf());
			// A new DefaultListModel replaces the old one, which keeps the model casts elsewhere
			// valid; JList.setModel also clears the selection.
			DefaultListModel model = new DefaultListModel();
			for (String cls : getExportClasses()) {
				model.addElement(cls);
			}
			
			dialog.includeClassesList.setModel(model);
			DefaultListModel candModel = new DefaultListModel();
			for (String cls : getCandClasses()) {
				candModel.addElement(cls);
			}
			// Marks the layout invalid and repaints so the replaced list and texts are redrawn.
			dialog.invalidate();
			dialog.repaint();
		}
		/**
		 * @return the attributes
		 */
		public ManifestAttribute[] getAttributes() {
			// Returns the stored array itself, as taken from or given to the attribute list.
			return attributes;
		}
		/**
		 * @param attributes the attributes to set
		 */
		public void setAttributes(ManifestAttribute[] attributes) {
			this.attributes = attributes;
		}
		/**
		 * @return the candClasses
		 */
		public List<String> getCandClasses() {
			// Not filled by getExportSettings, so a saved file holds whatever list this bean was
			// built or set with.
			return candClasses;
		}
		/**
		 * @param candClasses the candClasses to set
		 */
		public void setCandClasses(List<String> candClasses) {
			this.candClasses = candClasses;
		}
		/**
		 * @return the compLnfClassName
		 */
		public String getCompLnfClassName() {
			return compLnfClassName;
		}
		/**
		 * @param compLnfClassName the compLnfClassName to set
		 */
		public void setCompLnfClassName(String compLnfClassName) {
			this.compLnfClassName = compLnfClassName;
		}
		/**
		 * @return the compLnfDescription
		 */
		public String getCompLnfDescription() {
			return compLnfDescription;
		}
		/**
		 * @param compLnfDescription the compLnfDescription to set
		 */
		public void setCompLnfDescription(String compLnfDescription) {
			this.compLnfDescription = compLnfDescription;
		}
		/**
		 * @return the copyRight
		 */
		public String getCopyRight() {
			return copyRight;
		}
		/**
		 * @param copyRight the copyRight to set
		 */
		public void setCopyRight(String copyRight) {
			this.copyRight = copyRight;
		}
		/**
		 * @return the exportClasses
		 */
		public List<String> getExportClasses() {
			// Returns the live list; getExportSettings appends through it, and applyTo iterates
			// it.
			return exportClasses;
		}
		/**
		 * @param exportClasses the exportClasses to set
		 */
		public void setExportClasses(List<String> exportClasses) {
			this.exportClasses = exportClasses;
		}
		/**
		 * @return the exportCompLnf
		 */
		public boolean isExportCompLnf() {
			// Drives both the composite checkbox and its fields' enabled state in applyTo.
			return exportCompLnf;
		}
		/**
		 * @param exportCompLnf the exportCompLnf to set
		 */
		public void setExportCompLnf(boolean exportCompLnf) {
			this.exportCompLnf = exportCompLnf;
		}
		/**
		 * @return the exportLnf
		 */
		public boolean isExportLnf() {
			// Drives both the main checkbox and its fields' enabled state in applyTo.
			return exportLnf;
		}
		/**
		 * @param exportLnf the exportLnf to set
		 */
		public void setExportLnf(boolean exportLnf) {
			this.exportLnf = exportLnf;
		}
		/**
		 * @return the license
		 */
		public String getLicense() {
			return license;
		}
		/**
		 * @param license the license to set
		 */
		public void setLicense(String license) {
			this.license = license;
		}
		/**
		 * @return the lnfClassName
		 */
		public String getLnfClassName() {
			return lnfClassName;
		}
		/**
		 * @param lnfClassName the lnfClassName to set
		 */
		public void setLnfClassName(String lnfClassName) {
			this.lnfClassName = lnfClassName;
		}
		/**
		 * @return the lnfDescription
		 */
		public String getLnfDescription() {
			return lnfDescription;
		}
		/**
		 * @param lnfDescription the lnfDescription to set
		 */
		public void setLnfDescription(String lnfDescription) {
			this.lnfDescription = lnfDescription;
		}
		/**
		 * @return the packageName
		 */
		public String getPackageName() {
			return packageName;
		}
		/**
		 * @param packageName the packageName to set
		 */
		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}
		/**
		 * @return the title
		 */
		public String getTitle() {
			// This value goes into the title field, which export requires to be non-blank after
			// trimming.
			return title;
		}
		/**
		 * @param title the title to set
		 */
		public void setTitle(String title) {
			this.title = title;
		}
	}
}
