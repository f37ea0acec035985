/*
 * Parsing contract: three ways to decode a serialized object from a string, a file or a stream,
 * and one way to turn an XML string into a tree of document nodes.
 */
package com.bridanor.designer.widgets.xml;

import java.io.File;
import java.io.InputStream;

public interface XmlParser {

    public Object parseXmlAsObject(String xmlString);

    public Object parseXmlAsObject(File xmlFile);

    public Object parseXmlAsObject(InputStream inputStream);

    public AbstractDocumentNode parseXmlAsNodes(String xmlString);
}
