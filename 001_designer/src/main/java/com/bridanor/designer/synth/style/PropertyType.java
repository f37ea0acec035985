package com.bridanor.designer.synth.style;

import java.awt.Dimension;
import java.awt.Insets;

/**
 * An instance of this class represents a property type, described
 * by its key, value type, default value and description.<br />
 * For example, Button has many properties:
 *     <li>FocusPainted(boolean),
 *     <li>Margin(insets)
 * all these properties can be described as property types.<br />
 *
 */

public class PropertyType implements Cloneable {

    /** The key, used indicate this property. */
    private String key;

    /** The type, used describe the returning type. */
    private Class type;

    /** The default value of this property. Can be null. */
    private Object defaultValue;

    /** The description, used describe this property. */
    private String description;

    /** Constructor. */
    public PropertyType() {
        // All fields stay null. getTypeString then gives idref, needBeanObject gives true and
        // toString gives null.
        this(null, null, null, null);
    }

    /** Constructor. */
    public PropertyType(String key, Class type, Object defaultValue, String description) {
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
        this.description = description;
    }

    /**
     * @return the defaultValue
     */
    public Object getDefaultValue() {
        return defaultValue;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @param defaultValue the defaultValue to set
     */
    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param key the key to set
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * @param type the type to set
     */
    public void setType(Class type) {
        this.type = type;
    }

    /**
     * @return the type
     */
    public Class getType() {
        return type;
    }

    /**
     * Return the type string.
     * @return the type string
     */
    public String getTypeString() {
        // Class objects are compared with ==, so only these exact classes match. Subclasses and a
        // null type fall through to idref.
        if (type == Boolean.class) {
            return "boolean"; //$NON-NLS-1$
        } else if (type == Dimension.class) {
            return "dimension"; //$NON-NLS-1$
        } else if (type == Insets.class) {
            return "insets"; //$NON-NLS-1$
        } else if (type == Integer.class) {
            return "integer"; //$NON-NLS-1$
        } else if (type == String.class) {
            return "string"; //$NON-NLS-1$
        } else {
            return "idref"; //$NON-NLS-1$
        }
    }

    /**
     * Return the bean type from a string.
     * @param typeString the type string
     * @return the bean type
     */
    public static Class getStringType(String typeString) {
        // This is the reverse of getTypeString: each of the five names maps back to its class. Any
        // other string, idref included, gives Object.class, which getTypeString turns back into
        // idref.
        if ("boolean".equals(typeString)) { //$NON-NLS-1$
            return Boolean.class;
        } else if ("dimension".equals(typeString)) { //$NON-NLS-1$
            return Dimension.class;
        } else if ("insets".equals(typeString)) { //$NON-NLS-1$
            return Insets.class;
        } else if ("integer".equals(typeString)) { //$NON-NLS-1$
            return Integer.class;
        } else if ("string".equals(typeString)) { //$NON-NLS-1$
            return String.class;
        } else {
            return Object.class;
        }
    }

    /**
     * If this property need a bean object.
     * @return need a bean object
     */
    public boolean needBeanObject() {
        // The five simple types need no bean object. Every other type, the ones getTypeString
        // calls idref, does. Keep this list in step with getTypeString.
        if (type == Boolean.class) {
            return false;
        } else if (type == Dimension.class) {
            return false;
        } else if (type == Insets.class) {
            return false;
        } else if (type == Integer.class) {
            return false;
        } else if (type == String.class) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Return a String to identify this PropertyType.
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Shows only the key, which may be null.
        return key;
    }
}
