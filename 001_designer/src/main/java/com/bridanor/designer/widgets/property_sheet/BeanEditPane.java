package com.bridanor.designer.widgets.property_sheet;

import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.widgets.swing_hack.ProvableActionListener;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Configures arbitrary Java object using a property sheet. It can be used as a
 * GUI component as well as a Dialog helper.
 *
 */
public class BeanEditPane extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final ResourceBundle BUNDLE = MiscUtility.getResourceBundle();

	private static final int DEFAULT_WIDTH = 600;

	private static final int DEFAULT_HEIGHT = 400;

	private final ClassPropertyProvider classProvider = new ClassPropertyProvider();

	private final ConstructorProvider constructorProvider = new ConstructorProvider();

	private final ConstructorPropertyProvider constPropProvider = new ConstructorPropertyProvider();

	private final ParametersProvider parameterProvider = new ParametersProvider();

	private final ArraySizeProvider arraySizeProvider = new ArraySizeProvider();

	private final ArrayMembersProvider arrayMembersProvider = new ArrayMembersProvider();

	private String fixedClassName;

	private Window parent;

	private List<PropertyProvider> providers;

	private JTextField statusBar;

	private PropertySheet sheet;

	/**
	 * The listeners listening to the changes in the bean object.
	 */
	private List<BeanChangedListener> listeners;

	/**
	 * Interface for listeners listening for bean object changes.
	 */
	public interface BeanChangedListener {
		/**
		 * Invoked when the bean object is changed.
		 */
		void beanChanged();
	}

	/**
	 * Constructor.
	 */
	public BeanEditPane(Window parent) {
		this(parent, null);
	}

	/**
	 * Constructor.
	 */
	public BeanEditPane(Window parent, String fixedClassName) {
		this.parent = parent;
		this.fixedClassName = fixedClassName;

		// The status bar must exist before updateStatusBar is called below.
		statusBar = new JTextField(" ");
		statusBar.setEditable(false);
		statusBar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		try {
			if (fixedClassName != null) {
				classProvider.beanClass = Class.forName(fixedClassName);
				classProvider.updateStatusBar();
			}
		} catch (ClassNotFoundException e) {
			/*
			 * Do nothing. Falling through will disable changing the class.
			 */
		}
		constructorProvider.loadConstructors(classProvider.beanClass);

		// The provider list must exist before rebuildPropertySheet fills it below.
		providers = new ArrayList<PropertyProvider>();
		listeners = new ArrayList<BeanChangedListener>();

		setPreferredSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
		setLayout(new BorderLayout());
		rebuildPropertySheet();
		add(statusBar, BorderLayout.SOUTH);
	}

	/**
	 * Displays a dialog allowing user to edit the given object of the given class
	 * name.
	 * <p>
	 * The edits take effect only when the user selects "OK".
	 *
	 * @return new object the user edited using the dialog; or {@code object} if
	 *         the user canceled.
	 */
	public static Object showBeanEditorDialog(Window parent, String className, Object object) {
		JDialog dlg;
		if (parent instanceof Dialog) {
			dlg = new JDialog((Dialog) parent, BUNDLE.getString("property.sheet.bean.editor.title"), true);

		} else if (parent instanceof Frame) {
			dlg = new JDialog((Frame) parent, BUNDLE.getString("property.sheet.bean.editor.title"), true);

		} else {
			dlg = new JDialog((Frame) null, BUNDLE.getString("property.sheet.bean.editor.title"), true);
		}
		final JDialog dialog = dlg;
		final BeanEditPane editor = new BeanEditPane(dialog, className);
		if (object != null) {
			editor.setEditingBeanObject(object);
		}

		/*
		 * Create buttons.
		 */
		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		final JButton btnOk = new JButton(BUNDLE.getString("global.text.ok"));
		ProvableActionListener usedActionListener = new ProvableActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Any property edit in progress is ended before the result is read.
				editor.stopEditing();
				setPerformed(true);
				dialog.setVisible(false);
			}
		};
		btnOk.addActionListener(usedActionListener);
		final ProvableActionListener okActionListener = usedActionListener;

		JButton btnCancel = new JButton(BUNDLE.getString("global.text.cancel"));
		btnCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				dialog.setVisible(false);
			}
		});

		/*
		 * The bean must not be null to proceed.
		 */
		editor.addBeanChangedListener(new BeanChangedListener() {
			@Override
			public void beanChanged() {
				btnOk.setEnabled(editor.getEditingBeanObject() != null);
			}
		});
		// This sets the initial state, since the listener above fires only on later changes.
		btnOk.setEnabled(editor.getEditingBeanObject() != null);

		pnlButtons.add(btnOk);
		pnlButtons.add(new JLabel("    "));
		pnlButtons.add(btnCancel);

		/*
		 * Lay out the dialog.
		 */
		JPanel pnlContent = new JPanel(new BorderLayout());
		pnlContent.add(editor, BorderLayout.CENTER);
		pnlContent.add(pnlButtons, BorderLayout.SOUTH);

		dialog.setContentPane(pnlContent);
		dialog.pack();
		MiscUtility.overlapWindow(dialog);
		// The dialog is modal, so this call blocks until OK or Cancel hides it. Closing the window
		// also hides it and leaves the OK flag unset.
		dialog.setVisible(true);
		dialog.dispose();

		/*
		 * If user didn't select OK button, the edits will not take effect.
		 */
		if (okActionListener.isPerformed()) {
			return editor.getEditingBeanObject();
		} else {
			// Without OK, the caller's object is returned as given.
			return object;
		}
	}

	/**
	 * Adds the specified listener to the the list of listeners.
	 */
	public void addBeanChangedListener(BeanChangedListener listener) {
		synchronized (this) {
			listeners.add(listener);
		}
	}

	/**
	 * Removes the specified listener from the list of listeners.
	 */
	public void removeBeanChangedListener(BeanChangedListener listener) {
		synchronized (this) {
			listeners.remove(listener);
		}
	}

	/**
	 * Notifies all the bean changed event listeners about the change.
	 */
	private void notifyBeanChangedListeners() {
		// The list is iterated directly, so a listener must not add or remove listeners from
		// within beanChanged.
		for (BeanChangedListener l : listeners) {
			l.beanChanged();
		}
	}

	/**
	 * Rebuilds the entire property sheet.
	 */
	private void rebuildPropertySheet() {
		providers.clear();
		providers.add(classProvider);
		// Arrays are tested first because an array class always carries the ABSTRACT modifier and
		// would otherwise fail the concrete-class test below.
		if (classProvider.beanClass != null && classProvider.beanClass.isArray()) {
			// Array class
			arraySizeProvider.loadClassForArray(classProvider.beanClass);
			providers.add(arraySizeProvider);
			// Members are listed only once a member type, a non-negative size and an actual array
			// all exist. A class change resets the size to -1 and the array to null.
			if (arraySizeProvider.memberType != null && arraySizeProvider.arraySize >= 0
					&& arrayMembersProvider.array != null) {
				providers.add(arrayMembersProvider);
			}

		} else if (classProvider.beanClass != null && !classProvider.beanClass.isInterface()
				&& (classProvider.beanClass.getModifiers() & Modifier.ABSTRACT) == 0) {
			// Non-array class: constructor.
			providers.add(constructorProvider);

			// Non-array class: constructor parameters.
			if (constructorProvider.constructor != null) {
				// Constructor parameter provider.
				providers.add(constPropProvider);

				// Property provider. parameterProvider currently contains the
				// bean created by the constructor.
				if (parameterProvider.getBean() != null) {
					// A missing bean means no source was chosen or creating the instance failed,
					// so there are no properties to show.
					providers.add(parameterProvider);
				}
			}
		}

		if (sheet != null) {
			remove(sheet);
		}
		sheet = new PropertySheet(parent, providers.toArray(new PropertyProvider[0]));
		sheet.setColumnWidth(1, 200);
		add(sheet, BorderLayout.CENTER);
		revalidate();
	}

	/**
	 * Stops the editing session if the user is editing a property.
	 */
	public void stopEditing() {
		if (sheet != null) {
			sheet.stopEditing();
		}
	}

	/**
	 * Obtains the bean object currently being edited.
	 */
	public Object getEditingBeanObject() {
		if (classProvider.beanClass != null && classProvider.beanClass.isArray()) {
			/*
			 * When dealing with an array, we must use the array provider.
			 */
			return arrayMembersProvider.getArray();
		} else {
			return parameterProvider.getBean();
		}
	}

	/**
	 * Sets the bean object currently being edited.
	 */
	public void setEditingBeanObject(Object bean) {
		providers.clear();
		// Clearing the fixed name makes the class property editable from here on.
		fixedClassName = null;
		if (bean == null) {
			classProvider.beanClass = null;
		} else {
			classProvider.beanClass = bean.getClass();
		}
		providers.add(classProvider);
		// Unlike rebuildPropertySheet, this adds every provider for the kind without conditions.
		// The next rebuild reapplies the usual conditions.
		if (classProvider.beanClass != null && classProvider.beanClass.isArray()) {
			/*
			 * When editing an array
			 */
			arraySizeProvider.memberType = classProvider.beanClass.getComponentType();
			arraySizeProvider.arraySize = Array.getLength(bean);
			arrayMembersProvider.setArray(bean);
			providers.add(arraySizeProvider);
			providers.add(arrayMembersProvider);

		} else {
			/*
			 * When editing a regular class. The parameter provider keeps the editing object.
			 */
			constructorProvider.loadConstructors(classProvider.beanClass);
			constPropProvider.loadConstructor(null);
			// The given object becomes the edited bean directly. No constructor is invoked to
			// produce it.
			parameterProvider.setBean(bean);
			providers.add(constructorProvider);
			providers.add(constPropProvider);
			providers.add(parameterProvider);
		}
		if (sheet != null) {
			remove(sheet);
		}
		sheet = new PropertySheet(parent, providers.toArray(new PropertyProvider[0]));
		sheet.setColumnWidth(1, 200);
		add(sheet, BorderLayout.CENTER);
		revalidate();
	}

	/**
	 * Sets the status bar text.
	 */
	private void setStatusBarText(String text) {
		statusBar.setText(text);
		statusBar.setToolTipText(text);
	}

	/**
	 * Sets the constructor to the one with the given signature
	 */
	public void setConstructorBySig(String constructorSig) {
		// Candidates are matched by their toString, the same form getConstructorSig returns. An
		// empty or unknown signature changes nothing.
		for (AccessibleObject obj : constructorProvider.constructors) {

			if (obj.toString().equals(constructorSig)) {
				constructorProvider.setPropertyValue("constructor", obj);
				break;
			}
		}
	}

	/**
	 * Returns the signature of the current constructor
	 */
	public String getConstructorSig() {
		// An empty string means no constructor is chosen, and passing it back to
		// setConstructorBySig does nothing.
		return constructorProvider.constructor == null ? "" : constructorProvider.constructor.toString();
	}

	/**
	 * Returns the current constructor parameters
	 */
	public List<Object> getConstructorParameters() {
		List<Object> lstObjs = new ArrayList<Object>();
		// A copy is returned, so changes to the list do not alter the stored arguments.
		for (Object param : constPropProvider.params) {
			lstObjs.add(param);
		}
		return lstObjs;
	}

	/**
	 * Configures the constructor parameters
	 */
	public void setConstructorParameters(List<Object> lstParams) {
		// A null list, or one whose size differs from the current parameter count, is ignored
		// without notice.
		if (lstParams == null || constPropProvider.params.length != lstParams.size())
			return;

		for (int i = 0; i < constPropProvider.params.length; i++) {
			StringBuilder sbKey = new StringBuilder();
			// Keys have the form "constructor.arg2<String>". Only the index before '<' is parsed,
			// so the value's simple name need not match the declared type. Every element must be
			// non-null because its class is read here.
			sbKey.append("constructor.arg").append(i).append("<").append(lstParams.get(i).getClass().getSimpleName())
					.append(">");

			// Each call recreates the instance and rebuilds the sheet, so n arguments create n
			// instances in turn.
			constPropProvider.setPropertyValue(sbKey.toString(), lstParams.get(i));
		}
	}

	/**
	 * Provides members of an array.
	 */
	class ArrayMembersProvider implements PropertyProvider {
		private Class memberType;

		private int size;

		private Object array;

		public Object getArray() {
			return array;
		}

		/**
		 * Sets an array whose members are to be edited.
		 * <p>
		 * If the array is {@code null}, or not an array, the member type is cleared
		 * and the size set to -1.
		 */
		public void setArray(Object array) {
			// A size of -1 marks that there are no members, so every index check below fails.
			if (array == null || !array.getClass().isArray()) {
				memberType = null;
				size = -1;

			} else {
				memberType = array.getClass().getComponentType();
				size = Array.getLength(array);
			}
			this.array = array;
		}

		/**
		 * Recreates the array with the given component class and size.
		 */
		public void createArray(Class memberType, int size) {
			// The size must be non-negative or Array.newInstance throws. The caller checks this
			// first.
			this.memberType = memberType;
			this.size = size;
			array = Array.newInstance(memberType, size);
		}

		@Override
		public Class getPropertyClass(String key) {
			// "member3" is parsed as index 3. A key without a numeric suffix throws
			// NumberFormatException.
			int index = Integer.valueOf(key.substring("member".length()));

			if (index >= 0 && index < size) {
				return memberType;
			} else {
				return null;
			}
		}

		@Override
		public String[] getPropertyKeys() {
			String[] keys = new String[size];
			for (int i = 0; i < size; i++) {
				keys[i] = "member" + i;
			}
			return keys;
		}

		@Override
		public Object getPropertyValue(String key) {
			int index = Integer.valueOf(key.substring("member".length()));
			if (index >= 0 && index < size) {
				return Array.get(array, index);
			} else {
				return null;
			}
		}

		@Override
		public String getProviderName() {
			return BUNDLE.getString("property.sheet.bean.editor.arraymembers");
		}

		@Override
		public void setPropertyValue(String key, Object obj) {
			int index = Integer.valueOf(key.substring("member".length()));
			if (index >= 0 && index < size) {
				// A null value is ignored, so a member cannot be cleared from the sheet. For
				// primitive arrays, Array.set unwraps the wrapper value.
				if (obj != null) {
					Array.set(array, index, obj);
					rebuildPropertySheet();
					notifyBeanChangedListeners();
				}
			}
		}

		@Override
		public Object[] getPropertyChoices(String key) {
			return null;
		}

		@Override
		public boolean mustUseChoice(String key) {
			return false;
		}

		@Override
		public boolean isPropertyReadOnly(String key) {
			return false;
		}
	}

	/**
	 * The property provider for setting the array size.
	 */
	class ArraySizeProvider implements PropertyProvider {
		private final String KEY = "arraySize";

		private Class memberType;

		/**
		 * -1 means no size has been chosen yet.
		 */
		private int arraySize = -1;

		/**
		 * Loads an array class which must not be null and must be an array.
		 * Otherwise the memberType will be set to null.
		 */
		public void loadClassForArray(Class arrayClass) {
			if (arrayClass == null || !arrayClass.isArray()) {
				memberType = null;

			} else {
				memberType = arrayClass.getComponentType();
			}
		}

		@Override
		public Class getPropertyClass(String key) {
			if (KEY.equals(key)) {
				return Integer.TYPE;
			} else {
				return null;
			}
		}

		@Override
		public String[] getPropertyKeys() {
			return new String[]{ KEY };
		}

		@Override
		public Object getPropertyValue(String key) {
			if (KEY.equals(key)) {
				return arraySize;
			} else {
				return null;
			}
		}

		@Override
		public String getProviderName() {
			return BUNDLE.getString("property.sheet.bean.editor.arraysize");
		}

		@Override
		public void setPropertyValue(String key, Object obj) {
			if (KEY.equals(key) && obj instanceof Integer) {
				// Non-Integer values are ignored. A negative size shows an error and clears the
				// array, which keeps the members provider off the sheet.
				arraySize = (Integer) obj;
				if (arraySize < 0) {
					setStatusBarText(BUNDLE.getString("property.sheet.bean.editor.status.arraysizeko"));
				}

				/*
				 * The array cannot be created when the size is negative.
				 */
				if (memberType != null && arraySize >= 0) {
					// Any size change creates a new array filled with default values, so existing
					// members are dropped, not copied.
					arrayMembersProvider.createArray(memberType, arraySize);
					setStatusBarText(BUNDLE.getString("property.sheet.bean.editor.status.objectok"));

				} else {
					arrayMembersProvider.array = null;
				}
				rebuildPropertySheet();
				notifyBeanChangedListeners();

			}
		}

		@Override
		public Object[] getPropertyChoices(String key) {
			return null;
		}

		@Override
		public boolean mustUseChoice(String key) {
			return false;
		}

		@Override
		public boolean isPropertyReadOnly(String key) {
			return false;
		}

	}

	/**
	 * Provides access to the parameter of the constructors.
	 */
	class ParametersProvider implements PropertyProvider {
		/*
		 * Current bean whose properties we are changing. We need this in order to
		 * change them.
		 */
		private Object bean;

		/**
		 * Simple mapping from the parameter names to parameter type and values.
		 */
		private Map<String, Object> parameters = new HashMap<String, Object>();

		private Map<String, Class> paramTypes = new HashMap<String, Class>();

		/**
		 * Loads the bean for the configurable parameters.
		 * <p>
		 * Parameters with Field-value definitions will be copied into
		 * {@link #parameters}. Parameters with setter methods will also registered.
		 *
		 * @param bean
		 *            a bean object.
		 */
		public void setBean(Object bean) {
			parameters.clear();
			paramTypes.clear();

			this.bean = bean;
			if (bean != null) {
				Class constructedClass = bean.getClass();

				Field[] fs = constructedClass.getFields();
				for (int i = 0; i < fs.length; i++) {
					// This is exact equality, not a bit test. A field that is also static, final,
					// volatile or transient is skipped, so only fields whose sole modifier is
					// public become properties.
					if (fs[i].getModifiers() == Modifier.PUBLIC) {
						try {
							parameters.put(fs[i].getName(), fs[i].get(bean));
							paramTypes.put(fs[i].getName(), fs[i].getType());
						} catch (Exception e) {
							/*
							 * Do nothing: field can't be read.
							 */
						}
					}
				}

				Method[] methods = constructedClass.getMethods();
				for (int i = 0; i < methods.length; i++) {
					// The same exact-public rule applies, so final or synchronized setters are
					// skipped. The length check excludes a bare "set" method. Setters are scanned
					// after fields, so a setter whose property name matches a field replaces that
					// field's entry.
					if (methods[i].getModifiers() == Modifier.PUBLIC && // It's public
					methods[i].getName().startsWith("set") && // The method starts with "set"
					methods[i].getName().length() >= 4 && // It must have at least 4 characters
					methods[i].getReturnType() == Void.TYPE && // It must return void
					methods[i].getParameterTypes().length == 1 // It must have one parameter
					) {
						Object value = null;
						try {
							// Only a "get" prefix is tried, so an "is" getter is not found. When
							// the getter is missing or throws, the property shows null.
							Method getter = constructedClass.getMethod("get" + methods[i].getName().substring(3));
							value = getter.invoke(bean);
						} catch (Exception e) {
							/*
							 * Do nothing. We just do not find the getter.
							 */
						}

						// Only the first letter after "set" is lowered: "setFooBar" gives "fooBar"
						// and "setURL" gives "uRL".
						String propertyName = methods[i].getName().substring(3, 4).toLowerCase()
								+ methods[i].getName().substring(4);
						parameters.put(propertyName, value);
						paramTypes.put(propertyName, methods[i].getParameterTypes()[0]);
					}
				}
			}
		}

		public Object getBean() {
			return bean;
		}

		@Override
		public Class getPropertyClass(String key) {
			if (paramTypes.containsKey(key)) {
				return paramTypes.get(key);
			}
			return null;
		}

		@Override
		public String[] getPropertyKeys() {
			// HashMap order is used, so the property order is not fixed.
			return parameters.keySet().toArray(new String[parameters.keySet().size()]);
		}

		@Override
		public Object getPropertyValue(String key) {
			return parameters.get(key);
		}

		@Override
		public String getProviderName() {
			return BUNDLE.getString("property.sheet.bean.editor.property");
		}

		@Override
		public void setPropertyValue(String key, Object obj) {
			if (bean != null) {
				Class constructedClass = bean.getClass();
				// Only keys that setBean registered can be set; others are ignored.
				if (parameters.containsKey(key)) {
					/*
					 * Try first as a regular field.
					 */
					try {
						Field field = constructedClass.getField(key);
						// The field is written only when it is exactly public, matching the rule
						// in setBean.
						if (field != null && field.getModifiers() == Modifier.PUBLIC) {
							field.set(bean, obj);
							// The cached value changes only after the write succeeds. A failed
							// write leaves the old value, and the sheet is rebuilt below.
							parameters.put(key, obj);
							notifyBeanChangedListeners();
							return;
						}
					} catch (Exception e) {
						// Do nothing: we can't find the field.
					}

					/*
					 * Try as a setter method.
					 */
					String setter =
							"set" + key.substring(0, 1).toUpperCase() + key.substring(1);
					try {
						Method method = constructedClass.getMethod(setter, paramTypes.get(key));
						if (method != null && method.getModifiers() == Modifier.PUBLIC) {
							method.invoke(bean, obj);
							parameters.put(key, obj);
							notifyBeanChangedListeners();
							return;
						}
					} catch (Exception e) {
						// Do nothing: we can't find or invoke the setter.
					}

					/*
					 * Cannot set the property: rebuild the sheet.
					 */
					rebuildPropertySheet();
				}
			}
		}

		@Override
		public Object[] getPropertyChoices(String key) {
			return null;
		}

		@Override
		public boolean mustUseChoice(String key) {
			return false;
		}

		@Override
		public boolean isPropertyReadOnly(String key) {
			return false;
		}

	}

	/**
	 * Configurable constructor parameters.
	 */
	class ConstructorPropertyProvider implements PropertyProvider {
		private AccessibleObject constructor;

		private Object[] params;

		private Class[] types;

		public ConstructorPropertyProvider() {
			params = new Object[0];
			types = new Class[0];
		}

		/**
		 * Loads the parameters for the next invocation of a constructor.
		 *
		 * @param constructor
		 *            the constructor to invoke.
		 */
		public void loadConstructor(Constructor constructor) {
			// A null constructor clears the arguments but leaves the edited bean unchanged.
			if (constructor == null) {
				types = new Class[0];
				params = new Object[0];
			} else {
				types = constructor.getParameterTypes();
				params = new Object[types.length];
				/*
				 * Rebuild the instance using the newly loaded constructor.
				 */
				parameterProvider.setBean(createInstance());
			}
			this.constructor = constructor;
		}

		/**
		 * Loads the parameters for the next invocation of a static getter.
		 *
		 * @param constructor
		 *            the constructor to invoke.
		 */
		public void loadStaticGetter(Method constructor) {
			this.constructor = constructor;
			types = constructor.getParameterTypes();
			params = new Object[types.length];
			/*
			 * Rebuild the instance using the newly loaded constructor.
			 */
			parameterProvider.setBean(createInstance());
		}

		/**
		 * Loads a new static instance
		 *
		 * @param field
		 *            the field used to obtain the static instance
		 */
		public void loadStaticInstance(Field field) {
			// A static field takes no arguments, and its current value is used as the instance.
			this.constructor = field;
			types = new Class[0];
			params = new Object[0];
			/*
			 * Rebuild the instance using the newly loaded constructor/field.
			 */
			parameterProvider.setBean(createInstance());
		}

		@Override
		public Class getPropertyClass(String key) {
			// The index is parsed from a key such as "constructor.arg2<String>", giving 2. A key
			// without '<' or without digits before it throws.
			int index = Integer.parseInt(key.substring("constructor.arg".length(), key.indexOf('<')));

			if (index >= 0 && index < types.length) {
				return types[index];
			} else {
				return null;
			}
		}

		@Override
		public String[] getPropertyKeys() {
			List<String> keys = new ArrayList<String>();
			for (int i = 0; i < types.length; i++) {
				keys.add("constructor.arg" + i + "<" + types[i].getSimpleName() + ">");
			}
			return keys.toArray(new String[keys.size()]);
		}

		@Override
		public Object getPropertyValue(String key) {
			int index = Integer.parseInt(key.substring("constructor.arg".length(), key.indexOf('<')));

			if (index >= 0 && index < types.length) {
				return params[index];
			} else {
				return null;
			}
		}

		@Override
		public String getProviderName() {
			return BUNDLE.getString("property.sheet.bean.editor.constrparam");
		}

		@Override
		public void setPropertyValue(String key, Object obj) {
			int index = Integer.parseInt(key.substring("constructor.arg".length(), key.indexOf('<')));
			if (index >= 0 && index < types.length) {
				params[index] = obj;
			}
			// Every argument change constructs a fresh instance, which discards property edits
			// made on the previous one. The instance is rebuilt even when the index was out of
			// range.
			parameterProvider.setBean(createInstance());
			rebuildPropertySheet();
			notifyBeanChangedListeners();
		}

		@Override
		public Object[] getPropertyChoices(String key) {
			return null;
		}

		@Override
		public boolean mustUseChoice(String key) {
			return false;
		}

		@Override
		public boolean isPropertyReadOnly(String key) {
			return false;
		}

		public Object createInstance() {
			if (constructor == null) {
				return null;
			} else {
				try {
					Object obj = null;
					if (constructor instanceof Constructor) {
						// All arguments start as null, so a constructor with a primitive parameter
						// fails here until that argument is set. The failure is caught below and
						// yields null.
						obj = ((Constructor) constructor).newInstance(params);
					}

					if (constructor instanceof Method) {
						obj = ((Method) constructor).invoke(null, params);
					}

					if (constructor instanceof Field) {
						obj = ((Field) constructor).get(null);
					}

					setStatusBarText(BUNDLE.getString("property.sheet.bean.editor.status.objectok"));
					return obj;

				} catch (Exception e) {
					StringBuilder sb = new StringBuilder();
					sb.append(BUNDLE.getString("property.sheet.bean.editor.status.constructorfailed"));

					// When the invoked constructor or method itself throws, its exception is the
					// cause shown. Argument mismatches carry no cause.
					if (e.getCause() != null) {
						sb.append("  ");
						sb.append(BUNDLE.getString("property.sheet.bean.editor.status.causedby"));
						sb.append(e.getCause());
					}
					setStatusBarText(sb.toString());
					return null;
				}
			}
		}
	}

	/**
	 * Provides access to the constructors of a class.
	 */
	class ConstructorProvider implements PropertyProvider {
		private List<AccessibleObject> constructors = new ArrayList<AccessibleObject>();

		private AccessibleObject constructor;

		/**
		 * Loads the constructors available for the given class.
		 */
		public void loadConstructors(Class beanClass) {
			if (beanClass == null) {
				constructor = null;
				this.constructors.clear();
				parameterProvider.setBean(null);
			} else {
				this.constructors.clear();

				// Normal constructors
				Constructor[] constrs = beanClass.getConstructors();
				for (int i = 0; i < constrs.length; i++) {
					// Only constructors whose sole modifier is public are offered.
					if (constrs[i].getModifiers() == Modifier.PUBLIC) {
						this.constructors.add(constrs[i]);
					}
				}

				// Static getters returning the current class
				Method[] methods = beanClass.getMethods();
				for (int i = 0; i < methods.length; i++) {
					// A static factory qualifies only when it is exactly public static and returns
					// this exact class. A final method, or one returning a subtype, is left out.
					// Any number of parameters is allowed.
					if (methods[i].getModifiers() == (Modifier.PUBLIC | Modifier.STATIC) &&
							methods[i].getReturnType().equals(beanClass)) {
						this.constructors.add(methods[i]);
					}
				}

				// Static fields for instances of the current
				Field[] fields = beanClass.getFields();
				// Only fields that are exactly public static and of this exact type qualify, so a
				// public static final field is left out.
				for (int i = 0; i < fields.length; i++) {
					if (fields[i].getModifiers() == (Modifier.PUBLIC | Modifier.STATIC) &&
							fields[i].getType().equals(beanClass)) {
						this.constructors.add(fields[i]);
					}
				}
			}
		}

		@Override
		public Class getPropertyClass(String key) {
			if ("constructor".equals(key)) {
				return AccessibleObject.class;
			}
			return null;
		}

		@Override
		public String[] getPropertyKeys() {
			return new String[]{ "constructor" };
		}

		@Override
		public Object getPropertyValue(String key) {
			if ("constructor".equals(key)) {
				return constructor;
			}
			return null;
		}

		@Override
		public String getProviderName() {
			return BUNDLE.getString("property.sheet.bean.editor.constructor");
		}

		@Override
		public void setPropertyValue(String key, Object obj) {
			if ("constructor".equals(key)) {
				if (obj instanceof Constructor) {
					this.constructor = (Constructor) obj;
					constPropProvider.loadConstructor((Constructor) constructor);
				} else if (obj instanceof Method) {
					this.constructor = (Method) obj;
					constPropProvider.loadStaticGetter((Method) constructor);
				} else if (obj instanceof Field) {
					this.constructor = (Field) obj;
					constPropProvider.loadStaticInstance((Field) constructor);
				} else if (obj == null) {
					this.constructor = null;
				}

				/*
				 * Update the object pointed by the constructor properties (this has to be
				 * called before calling rebuildPropertySheet()!)
				 */

				parameterProvider.setBean(constPropProvider.createInstance());
				rebuildPropertySheet();
				notifyBeanChangedListeners();
			}
		}

		@Override
		public Object[] getPropertyChoices(String key) {
			// Choices appear in the order loadConstructors added them: constructors, then static
			// getters, then static fields.
			return constructors.toArray(new AccessibleObject[constructors.size()]);
		}

		@Override
		public boolean mustUseChoice(String key) {
			// The constructor can only be picked from the list, never typed in.
			return true;
		}

		@Override
		public boolean isPropertyReadOnly(String key) {
			return false;
		}

	}

	/**
	 * Provides access to the class property of the bean.
	 */
	class ClassPropertyProvider implements PropertyProvider {
		private Class beanClass;

		@Override
		public Class getPropertyClass(String key) {
			if ("class".equals(key)) {
				return Class.class;
			} else {
				return null;
			}
		}

		@Override
		public String[] getPropertyKeys() {
			return new String[]{ "class" };
		}

		@Override
		public Object getPropertyValue(String key) {
			if ("class".equals(key)) {
				return beanClass;
			} else {
				return null;
			}
		}

		@Override
		public String getProviderName() {
			return BUNDLE.getString("property.sheet.bean.editor.classname");
		}

		@Override
		public void setPropertyValue(String key, Object obj) {
			/*
			 * Attempt setting the class field if the new obj can be converted into Class.
			 */
			if ("class".equals(key)) {
				if (obj != null) {
					try {
						// A value that is not a Class throws ClassCastException, which clears the
						// class.
						beanClass = (Class) obj;
					} catch (Exception e) {
						beanClass = null;
					}
				} else {
					beanClass = null;
				}

				/*
				 * Clear the constructor.
				 */
				constructorProvider.constructor = null;
				parameterProvider.setBean(null);

				/*
				 * Load the constructors for the bean class.
				 */
				constructorProvider.loadConstructors(beanClass);

				/*
				 * Clear the arrayMembersProvider.
				 */
				arraySizeProvider.arraySize = -1;
				// Resetting both fields keeps members of the old element type from reappearing
				// after a class change.
				arrayMembersProvider.array = null;

				/*
				 * Rebuild the property sheet
				 */
				rebuildPropertySheet();
				notifyBeanChangedListeners();

				updateStatusBar();
			}
		}

		/**
		 * Updates the status bar text based on the current beanClass.
		 */
		private void updateStatusBar() {
			if (beanClass == null) {
				setStatusBarText(BUNDLE.getString("property.sheet.bean.editor.status.classnameko"));
			} else if (beanClass.isArray()) {
				setStatusBarText(BUNDLE.getString("property.sheet.bean.editor.status.arrayclass"));
			} else if (beanClass.isInterface()) {
				setStatusBarText(BUNDLE.getString("property.sheet.bean.editor.status.interfaceclass"));
			} else if ((beanClass.getModifiers() & Modifier.ABSTRACT) > 0) {
				setStatusBarText(BUNDLE.getString("property.sheet.bean.editor.status.abstractclass"));
			} else if ((beanClass.getModifiers() & Modifier.PUBLIC) == 0) {
				setStatusBarText(BUNDLE.getString("property.sheet.bean.editor.status.notpublicclass"));
			} else {
				setStatusBarText(BUNDLE.getString("property.sheet.bean.editor.status.classnameok"));
			}
		}

		@Override
		public Object[] getPropertyChoices(String key) {
			return null;
		}

		@Override
		public boolean mustUseChoice(String key) {
			return false;
		}

		@Override
		public boolean isPropertyReadOnly(String key) {
			// The class is read-only only when a fixed name loads to a concrete class or to an
			// array class.
			if (key.equals("class") && fixedClassName != null) {
				try {
					Class beanClass = Class.forName(fixedClassName);
					// Abstract classes and interfaces stay editable so a concrete class can be chosen.
					if (!beanClass.isArray() && (beanClass.getModifiers() & Modifier.ABSTRACT) > 0) {
						return false;
					}
					if (beanClass.isInterface()) {
						return false;
					}
					return true;
				} catch (ClassNotFoundException e) {
					// A fixed name that cannot be loaded leaves the class editable.
					return false;
				}
			} else {
				return false;
			}
		}

	}
}
