/*
 * Models a property or defaultsProperty element: key, type and value attributes taken from a
 * PropertyType, a hidden idref, an id, and a boolean default flag kept outside the attribute map.
 * The attribute get, set and type overrides route the key "default" to that separate flag, so
 * editors see it as one more attribute, and getElementName switches to "defaultsProperty" when the
 * flag is true. When the flag is set, putPropertyIntoDefaults converts the text value by its type
 * and writes it into the global UIManager defaults, and removePropertyFromDefaults deletes that
 * key again.
 */
package com.bridanor.designer.synth.elements;

import com.bridanor.designer.synth.collect.SynthCollection;
import com.bridanor.designer.synth.diagnose.Problem;
import com.bridanor.designer.synth.diagnose.ProblemSet;
import com.bridanor.designer.synth.states.AbstractState;
import com.bridanor.designer.synth.states.NormalState;
import com.bridanor.designer.synth.style.PropertyType;
import com.bridanor.designer.utilities.MiscUtility;
import com.bridanor.designer.utilities.ValueUtility;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * This is the class for 'property' element 
 *
 */
public class Property extends AbstractElement {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Null after the no-argument constructor, in which case the key and type attributes stay unset
	 * until setType is called.
	 */
	private PropertyType type;
	private Attribute defaultPropAttr;
	
	public Property() {
		this(null, null);
	}
	
	public Property(PropertyType type, Object value) {
		this(type, value, false);
	}
	
	public Property(PropertyType type, Object value, boolean isDefaultsProperty) {
		super();
		this.type = type;
		this.defaultPropAttr = new Attribute(Boolean.class, "default", isDefaultsProperty, AttributeConstrain.IMPLIED);
		addAttribute(new Attribute(String.class, "key", null, AttributeConstrain.REQUIRED));
		addAttribute(new Attribute(String.class, "type", null, AttributeConstrain.PRESET));
		addAttribute(new Attribute(String.class, "value", null, AttributeConstrain.REQUIRED));
		if (this.type != null) {
			setAttributeValue("key", this.type.getKey());
			setAttributeValue("type", this.type.getTypeString());
		}
		Attribute idref = new Attribute(String.class, "idref", null, AttributeConstrain.IMPLIED);
		idref.setHidden(true);
		addAttribute(idref);
		addAttribute(new Attribute(String.class, "id", null, AttributeConstrain.IMPLIED));
		// Runs after idref has been added, because for types that need a bean object it also
		// writes the idref attribute.
		setValue(value);
	}

	@Override
	protected String getElementName() {
		Boolean result = (Boolean)defaultPropAttr.getAttrValue();
		if (result != null && result) {
			return "defaultsProperty";
		}
		return "property";
	}
	
	@Override
	protected String getElementNormalIconPath() {
		return "/images/Property24.png";
	}
	
	@Override
	protected String getElementErrorIconPath() {
		return "/images/PropertyError24.png";
	}
	
	@Override
	protected String getElementWarnIconPath() {
		return "/images/PropertyWarn24.png";
	}

	public PropertyType getType() {
		return type;
	}
	
	/**
	 * type must not be null here, because its key and type string are copied straight into the
	 * attributes.
	 */
	public void setType(PropertyType type) {
		this.type = type;
		setAttributeValue("key", this.type.getKey());
		setAttributeValue("type", this.type.getTypeString());
	}
	
	public Object getValue() {
		return getAttributeValue("value");
	}
	
	public void setValue(Object value) {
		setAttributeValue("value", value);
		// For types that need a bean object, the value is also mirrored into the hidden idref
		// attribute.
		if (type != null && type.needBeanObject()) {
			setAttributeValue("idref", value);
		}
	}
	
	/**
	 * Remove property from defaults map.
	 */
	public final void removePropertyFromDefaults() {
		String key = (String)ValueUtility.getObjectTextValue(getAttributeValue("key"));
		UIDefaults d = UIManager.getDefaults();
		d.remove(key);
	}
	
	/**
	 * Put property into UIDefaults map.
	 * @return if put successfully
	 */
	public final boolean putPropertyIntoDefaults() {
		// Returns false only for a defaults property whose key is longer than two characters, ends
		// in "UI" and has type idref, e.g. key "ButtonUI"; such entries are never written. Every
		// other case returns true, including non-defaults properties, unknown types and values
		// whose conversion threw.
		if (isDefaultsProperty()) {
			String key = (String)ValueUtility.getObjectTextValue(getAttributeValue("key"));
			String type = (String)ValueUtility.getObjectTextValue(getAttributeValue("type"));
			String value = (String)ValueUtility.getObjectTextValue(getAttributeValue("value"));
			if (key.length() > 2 && key.endsWith("UI") && type.equalsIgnoreCase("idref")) {
				return false;
			}
			UIDefaults d = UIManager.getDefaults();
			try {
				// A parse failure such as Integer.parseInt("12px") lands in the catch below and is
				// only logged. Boolean.parseBoolean never throws and turns anything but "true",
				// ignoring case, into false.
				if ("boolean".equalsIgnoreCase(type)) {
					d.put(key, Boolean.parseBoolean(value));
				} else if ("integer".equalsIgnoreCase(type)) {
					d.put(key, Integer.parseInt(value));
				} else if ("dimension".equalsIgnoreCase(type)) {
					d.put(key, ValueUtility.getDimensionFromString(value));
				} else if ("insets".equalsIgnoreCase(type)) {
					d.put(key, ValueUtility.getInsetsFromString(value));
				} else if ("string".equalsIgnoreCase(type)) {
					d.put(key, value);
				} else if ("idref".equalsIgnoreCase(type)) {
					SynthCollection sc = SynthCollection.getInstance();
					// Only the ids the collection reports before this element are searched. Every
					// element that shares the matching id is visited and each put overwrites the
					// previous one, so the last BeanObject bean or existing image file wins for
					// this key.
					String[] ids = sc.getElementIdsBefore(this, false);
					for (int i = 0; i < ids.length; i++) {
						if (ids[i].equals(value)) {
							List<AbstractElement> elements = sc.getElementsById(ids[i]);
							for (int j = 0; j < elements.size(); j++) {
								AbstractElement element = (AbstractElement)elements.get(j);
								if (element instanceof BeanObject) {
									d.put(key, ((BeanObject)element).getBean());
								} else if (element instanceof ImageIcon) {
									// Image paths are resolved relative to the workspace
									// directory, and a missing file leaves the defaults unchanged
									// for that element.
									File f = new File(MiscUtility.getWorkspacePath() + File.separatorChar + ((ImageIcon)element).getPath());
									if (f.exists()) {
										d.put(key, new javax.swing.ImageIcon(f.getAbsolutePath()));
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				LOGGER.warn("putPropertyIntoDefaults() meet exception: " + e);
			}
		}
		return true;
	}
	
	public boolean isDefaultsProperty() {
		Boolean result = (Boolean)defaultPropAttr.getAttrValue();
		// An unset flag counts as false.
		return result == null ? false : result;
	}
	
	public void setDefaultsProperty(boolean isDefaultsProperty) {
		defaultPropAttr.setAttrValue(isDefaultsProperty);
	}
	
	@Override
	protected void advancedDiagnose(ProblemSet ps) {
		// Plain properties never get a warning; a defaults property gets one only when its owner
		// state is a NormalState.
		if (isDefaultsProperty()) {
			AbstractState ownerState = getOwnerState();
			if (ownerState instanceof NormalState) {
				ps.addProblem(new Problem(Problem.ProblemType.WARNING, BUNDLE.getString("diagnose.result.defaultsproperty.should.be.in.common"), getOwnerStyle(), getOwnerState(), this));
			}
		}
	}

	@Override
	public AbstractElement clone() throws CloneNotSupportedException {
		// defaultPropAttr is outside the attributes map that AbstractElement.clone copies.
		Property newProperty = (Property) super.clone();
		// Without a separate copy, the clone and the original would share one flag, so
		// setDefaultsProperty on either one would change both.
		newProperty.defaultPropAttr = (Attribute) defaultPropAttr.clone();
		return newProperty;
	}

	public String[] getPropertyKeys() {
		LinkedHashMap<String, Attribute> propertyMap = (LinkedHashMap<String, Attribute>)attributes.clone();
		propertyMap.remove("id");
		propertyMap.remove("idref");
		// The flag is appended after the cloned keys, giving key, type, value, default.
		propertyMap.put("default", defaultPropAttr);
		
		return propertyMap.keySet().toArray(new String[propertyMap.size()]);
	}
	
	/**
	 * getElementName and isDefaultsProperty read the flag directly, while these three overrides
	 * let generic attribute code read, write and type it by the "default" key.
	 */
	public Class<?> getAttributeType(String key) {
		if ("default".equals(key)) {
			return defaultPropAttr.getAttrType();
		} else {
			return super.getAttributeType(key);
		}
	}
	
	public Object getAttributeValue(String key) {
		if ("default".equals(key)) {				
			return defaultPropAttr.getAttrValue();
		} else {
			return super.getAttributeValue(key);
		}
	}
	
	public void setAttributeValue(String key, Object value) {
		if ("default".equals(key)) {
			defaultPropAttr.setAttrValue(value);
		} else {
			super.setAttributeValue(key, value);
		}
	}
}
