package com.bridanor.designer.widgets.xml;

/**
 * Common super class for all document node type. Marker class
 */
public abstract class AbstractDocumentNode {

}
