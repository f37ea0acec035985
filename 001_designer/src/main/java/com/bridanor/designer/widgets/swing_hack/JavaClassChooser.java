/*
 * Builds a modal dialog that lists Java class names beside the jar each came from, filters the
 * list as the user types, and records the chosen class. A static initialiser fills a shared
 * name-to-jar map once. It takes the java and javax entries of the JRE's rt.jar and the classes in
 * the jar files of the project's lib directory. createTableModel rebuilds the table's model from
 * that map on each change. It sorts with a comparator steered by a static keyword field, which it
 * sets just before sorting. Once the dialog closes, callers read isApproved and
 * getSelectedClassName.
 */
package com.bridanor.designer.widgets.swing_hack;

import com.bridanor.designer.utilities.MiscUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * 让用户选择 Java 类的 选择对话框，支持以输入过滤列表。
 * 
 *
 */
public class JavaClassChooser extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Supplies every string the dialog shows: the title, the filter label, both button texts and
	 * both column headers.
	 */
	private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();
	
	/**
	 * 类名和类所在jar包名值对
	 */
	private static final Map<String, String> CLASS_MAP = new HashMap<String, String>();
	/**
	 * The keyword the comparator ranks against. It is static, so every dialog shares it, and
	 * createTableModel sets it immediately before each sort.
	 */
	private static String comparatorKeyword;
	/**
	 * When the keyword is not blank, simple names (the text after the last dot) that equal it,
	 * ignoring case, come first. Next come names that contain it, with an earlier position ranking
	 * higher. Any remaining tie falls back to full-name order. With keyword map: java.util.Map
	 * comes first, then java.util.HashMap (index 4), then java.util.concurrent.ConcurrentMap
	 * (index 10).
	 */
	private static final Comparator<String> CLASS_NAME_COMPARATOR = new Comparator<String>() {

		@Override
		public int compare(final String class1, final String class2) {
			if (comparatorKeyword != null && comparatorKeyword.trim().length() > 0) {
				// 类名优先匹配
				int idxDot = class1.lastIndexOf('.');
				String class1Name = null;
				if (idxDot != -1) {
					class1Name = class1.substring(idxDot + 1);
				}

				idxDot = class2.lastIndexOf('.');
				String class2Name = null;
				if (idxDot != -1) {
					class2Name = class2.substring(idxDot + 1);
				}

				// When either name has no dot, keyword ranking is skipped and the pair goes
				// straight to full-name order.
				if (class1Name != null && class2Name != null) {

					int comp1 = class1Name.compareToIgnoreCase(comparatorKeyword);
					int comp2 = class2Name.compareToIgnoreCase(comparatorKeyword);
					if (comp1 == 0 && comp2 != 0) {
						return -1;
					} else if (comp1 != 0 && comp2 == 0) {
						return 1;
					}

					// 类名中包含关键字，位置靠前者优先
					comp1 = class1Name.toLowerCase().indexOf(comparatorKeyword.toLowerCase());
					comp2 = class2Name.toLowerCase().indexOf(comparatorKeyword.toLowerCase());
					if (comp1 != -1 && comp2 == -1) {
						return -1;
					} else if (comp1 == -1 && comp2 != -1) {
						return 1;
					} else if (comp1 != -1 && comp2 != -1 && comp1 != comp2) {
						return comp1 < comp2 ? -1 : 1;
					}
				}
			}
			return class1.compareTo(class2);// 按照字母表顺序排序
		}
	};

	/**
	 * Set true only when OK closes the dialog with a row selected; Cancel sets it false.
	 */
	private boolean approved;

	private String selectedClassName;

	/**
	 * When false, createTableModel drops every row whose location is rt.jar.
	 */
	private boolean listJreClasses = true;

	private JTable classTable;

	static {
		// CLASS_MAP and the comparator are declared above, so they already exist when this runs.
		// The scan does not use CLASS_ICON, which is initialised after this block. findAllClasses
		// is only called here, so the map is filled once per class initialisation.
		findAllClasses();
	}

	private static final Icon CLASS_ICON = MiscUtility.getIcon("/images/Class16.png");


	/**
	 * Creates a modal dialog attached to the specified frame.
	 * 
	 * @see JDialog#JDialog(Frame)
	 */
	public JavaClassChooser(final Frame owner) throws HeadlessException {
		super(owner);
		initGUI();
	}


	/**
	 * Creates a modal dialog attached to the specified dialog.
	 * 
	 * @see JDialog#JDialog(Dialog)
	 */
	public JavaClassChooser(final Dialog owner) throws HeadlessException {
		super(owner);
		initGUI();
	}


	/**
	 * listJreClasses has already been set true by its initialiser, so the first model lists every
	 * class in the map.
	 */
	private void initGUI() {
		setTitle(BUNDLE.getString("java.class.chooser.title"));
		setModal(true);

		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setContentPane(mainPanel);

		// 1. 过滤字符输入框
		JPanel searchPanel = new JPanel(new BorderLayout(10, 0));
		searchPanel.add(new JLabel(BUNDLE.getString("java.class.chooser.filter")), BorderLayout.WEST);
		final JTextField filterEdit = new JTextField();
		searchPanel.add(filterEdit, BorderLayout.CENTER);
		mainPanel.add(searchPanel, BorderLayout.NORTH);

		// 2. 类名称列表
		JPanel listPanel = new JPanel(new BorderLayout());
		classTable = new JTable(createTableModel(null));
		classTable.setColumnSelectionAllowed(false);
		classTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Column 1 holds the jar name, so it is capped narrower than the class column.
		classTable.getColumnModel().getColumn(1).setMaxWidth(300);
		classTable.getColumnModel().getColumn(1).setPreferredWidth(100);
		classTable.getColumnModel().getColumn(0).setCellRenderer(new ClassTableCellRenderer());
		listPanel.add(new JScrollPane(classTable), BorderLayout.CENTER);
		mainPanel.add(listPanel, BorderLayout.CENTER);

		// 3. 按钮
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		final JButton okButton = new JButton(BUNDLE.getString("global.text.ok"));
		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				// With no row selected, OK does nothing and the dialog stays open.
				if (classTable.getSelectedRow() != -1) {
					approved = true;
					// Model row and view row match because no row sorter is installed, so this
					// reads the full class name from column 0.
					selectedClassName = classTable.getModel().getValueAt(classTable.getSelectedRow(), 0).toString();
					setVisible(false);
				}
			}
		});
		JButton cancelButton = new JButton(BUNDLE.getString("global.text.cancel"));
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				approved = false;
				setVisible(false);
			}
		});
		// Gives OK the cancel button's preferred size so the two buttons match.
		okButton.setPreferredSize(cancelButton.getPreferredSize());
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createHorizontalStrut(80));
		buttonPanel.add(cancelButton);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		filterEdit.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(final KeyEvent e) {
				// Lower-casing here is required: createTableModel compares this text with
				// lower-cased class names.
				String text = filterEdit.getText().trim().toLowerCase();
				// setModel rebuilds the table's columns, which loses this width, the max width and
				// the renderer, so all three are put back after the swap.
				int classColWidth = classTable.getColumnModel().getColumn(1).getWidth();
				classTable.setModel(createTableModel(text));
				classTable.getColumnModel().getColumn(1).setMaxWidth(300);
				classTable.getColumnModel().getColumn(1).setPreferredWidth(classColWidth);
				classTable.getColumnModel().getColumn(0).setCellRenderer(new ClassTableCellRenderer());
				// After each rebuild the first match is selected, and OK is enabled only while at
				// least one row exists.
				if (classTable.getRowCount() > 0) {
					classTable.getSelectionModel().setSelectionInterval(0, 0);
					okButton.setEnabled(true);
				} else {
					okButton.setEnabled(false);
				}

				// The rebuild above has just selected row 0, so Down moves focus to the table and
				// selects row 1 when there are two or more rows; with a single row, row 0 stays
				// selected.
				if (e.getKeyCode() == KeyEvent.VK_DOWN) {
					int rows = classTable.getRowCount();
					if (rows > 0) {
						classTable.requestFocus();
						int selRow = classTable.getSelectedRow();
						if (selRow < rows - 1) {
							classTable.getSelectionModel().setSelectionInterval(selRow + 1, selRow + 1);
						}
					}
				}
			}
		});
		// Sets the same initial state that keyReleased applies after each rebuild.
		if (classTable.getRowCount() > 0) {
			classTable.getSelectionModel().setSelectionInterval(0, 0);
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
		classTable.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(final MouseEvent e) {
				// A left double-click goes through the OK button, so it applies the same
				// selected-row check.
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
					okButton.doClick();
				}
			}
		});
		classTable.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(final KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					okButton.doClick();
				}
			}
		});
		getRootPane().setDefaultButton(okButton);

		// pack
		setPreferredSize(new Dimension(500, 400));
		pack();

		// Centres the dialog over the owner passed to the constructor.
		setLocationRelativeTo(getParent());
	}


	/**
	 * Fills CLASS_MAP from two sources. A jar is skipped when its file name already appears as a
	 * map value, so a repeat scan adds only new jars. rt.jar contributes only entries under java
	 * or javax, while each lib jar contributes all of its .class entries.
	 */
	private static void findAllClasses() {
		// 从 JRE 包
		if (!CLASS_MAP.values().contains("rt.jar")) {
			try {
				String jrePath = System.getProperty("java.home");
				JarFile rtJarFile = new JarFile(jrePath + "/lib/rt.jar");
				Enumeration<JarEntry> entries = rtJarFile.entries();
				JarEntry entry;
				while (entries.hasMoreElements()) {
					entry = entries.nextElement();
					if (isClassEntry(entry)) {
						if (isInJavaPackages(entry)) {
							// java.* 和 javax.*
							CLASS_MAP.put(getClassNameFromEntryName(entry.getName()), "rt.jar");
						}
					}
				}
				rtJarFile.close();
			} catch (IOException e) {
				// If rt.jar cannot be opened, only the stack trace is printed and the lib jars are
				// still scanned.
				e.printStackTrace();
			}
		}

		// 从外部作用域中的jar包
		File libDir = new File(MiscUtility.getProjectPath() + "/lib");
		String[] jars = libDir.list();
		// list returns null when lib is missing or is not a directory, leaving only the JRE
		// classes in the map.
		if (jars == null) {
			return;
		}

		// A single try wraps the whole loop, so an IOException on one jar stops the scan of every
		// jar after it.
		try {
			File jar;
			JarFile jarFile;
			for (String j : jars) {
				if (!CLASS_MAP.values().contains(j)) {
					jar = new File(libDir, j);
					if (jar.isFile()) {
						jarFile = new JarFile(jar.getAbsolutePath());
						Enumeration<JarEntry> entries = jarFile.entries();
						JarEntry entry;
						while (entries.hasMoreElements()) {
							entry = entries.nextElement();
							if (isClassEntry(entry)) {
								// When several jars hold the same class name, the last jar scanned
								// overwrites the earlier ones.
								CLASS_MAP.put(getClassNameFromEntryName(entry.getName()), j);
							}
						}
						jarFile.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * @return 是否列出 Java Runtime 中的类
	 */
	public boolean isListJreClasses() {
		return listJreClasses;
	}


	/**
	 * 设置是否列出 Java Runtime 中的类
	 */
	public void setListJreClasses(final boolean listJreClasses) {
		this.listJreClasses = listJreClasses;
		// Rebuilds the model with no filter, so text typed in the filter field is not applied
		// again until the next key release.
		int classColWidth = classTable.getColumnModel().getColumn(1).getWidth();
		classTable.setModel(createTableModel(null));
		classTable.getColumnModel().getColumn(1).setMaxWidth(300);
		classTable.getColumnModel().getColumn(1).setPreferredWidth(classColWidth);
		classTable.getColumnModel().getColumn(0).setCellRenderer(new ClassTableCellRenderer());
	}


	/**
	 * Returns a read-only model of class name and jar. It keeps only names whose lower-cased form
	 * contains filter and drops rt.jar rows when listJreClasses is false. A null or empty filter
	 * keeps every name and leaves the sort purely alphabetical.
	 */
	private TableModel createTableModel(final String filter) {
		DefaultTableModel model = new DefaultTableModel() {

			private static final long serialVersionUID = 1L;


			@Override
			public boolean isCellEditable(final int row, final int column) {
				return false;
			}
		};

		model.setColumnCount(2);
		// @formatter:off
		model.setColumnIdentifiers(new String[] { 
				BUNDLE.getString("java.class.chooser.class"),
				BUNDLE.getString("java.class.chooser.location") });
		// @formatter:on

		List<String> classes = new ArrayList<String>();
		classes.addAll(CLASS_MAP.keySet());

		// Must be set before the sort, because the comparator reads this static field rather than
		// taking the filter as an argument.
		comparatorKeyword = filter;
		Collections.sort(classes, CLASS_NAME_COMPARATOR);
		for (String c : classes) {
			String loc = CLASS_MAP.get(c);
			// Only the class name is lower-cased here, so filter must already be lower case, as
			// keyReleased ensures.
			if (filter != null && !c.toLowerCase().contains(filter)) {
				continue;
			}

			if (!isListJreClasses()) {
				if (loc.equalsIgnoreCase("rt.jar")) {
					continue;
				}
			}

			model.addRow(new Object[] { c, loc });
		}
		return model;
	}


	private static boolean isClassEntry(final JarEntry entry) {
		return entry.getName().toLowerCase().endsWith(".class");
	}


	private static boolean isInJavaPackages(final JarEntry entry) {
		// Entry paths use slashes, for example java/util/List.class or javax/swing/JTable.class,
		// so a prefix test picks out both packages.
		String name = entry.getName().toLowerCase();
		// java.* 和 javax.*
		return name.startsWith("java") || name.startsWith("javax");
	}


	private static String getClassNameFromEntryName(final String entryName) {
		// Non-class entries would yield an empty string, but both callers pass only entries that
		// isClassEntry accepted.
		if (!entryName.toLowerCase(Locale.getDefault()).endsWith(".class")) {
			return "";
		}
		// Strips the six-character .class suffix and turns slashes into dots, so
		// java/util/Map$Entry.class becomes java.util.Map$Entry.
		return entryName.substring(0, entryName.length() - 6).replace('/', '.');
	}


	/**
	 * @return true when the user approved the dialog; otherwise false.
	 */
	public boolean isApproved() {
		return approved;
	}


	/**
	 * @return the selectedClassName
	 */
	public String getSelectedClassName() {
		return selectedClassName;
	}

	/**
	 * Draws each class cell with the class icon and a non-bold copy of the current font. The table
	 * installs a new instance after every model swap.
	 */
	private class ClassTableCellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;


		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
				final boolean hasFocus, final int row, final int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			this.setIcon(CLASS_ICON);

			Font font = getFont();
			// Clears only the bold bit, so an italic style is kept.
			this.setFont(new Font(font.getName(), font.getStyle() & (~Font.BOLD), font.getSize()));
			return this;
		}

	}
}
