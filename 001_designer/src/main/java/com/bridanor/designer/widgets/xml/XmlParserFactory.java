/*
 * Supplies XmlParser instances, so callers choose a parser implementation through the factory they
 * hold.
 */
package com.bridanor.designer.widgets.xml;

public interface XmlParserFactory {

    public XmlParser getXmlParser();
    
}
