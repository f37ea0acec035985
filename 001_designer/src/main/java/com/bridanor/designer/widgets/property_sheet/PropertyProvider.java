package com.bridanor.designer.widgets.property_sheet;

/**
 * An interface which exposes basic property methods like get and set, as well as some facilities for getting
 * information about the provider for editing purposes.
 * 
 */
public interface PropertyProvider {

    /**
     * Returns a name to be used in property sheets as a section header for properties provided by this object.
     */
    public String getProviderName();

    /**
     * Returns the array of property keys which are properties of this object.
     */
    public String[] getPropertyKeys();

    /**
     * Returns the value stored for the key.
     */
    public Object getPropertyValue(String key);

    /**
     * Returns the class object for the property.
     */
    public Class getPropertyClass(String key);

    /**
     * Returns whether or not the property is read-only.
     */
    public boolean isPropertyReadOnly(String key);

    /**
     * Sets the value for the key for this object.
     */
    public void setPropertyValue(String key, Object value);

    /**
     * Returns an object array of choices for the property if the property must be chosen from a group of some kind. If
     * the property value does not need to be chosen from a group, null should be returned. The cell editor shows the
     * choices in a combo box.
     */
    public Object[] getPropertyChoices(String key);

    /**
     * Returns whether or not the user is required to choose from the list returned from getPropertyChoices(). If the
     * result of this method is false, the combo box is editable; otherwise, it is not.
     */
    public boolean mustUseChoice(String key);
}
