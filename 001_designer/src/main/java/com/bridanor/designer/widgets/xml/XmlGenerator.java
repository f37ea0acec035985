/*
 * Contract for objects that render themselves as an XML string, given an indent count by the
 * caller.
 */
package com.bridanor.designer.widgets.xml;

public interface XmlGenerator {

    public String generateXmlString(int indentCount);
    
}
