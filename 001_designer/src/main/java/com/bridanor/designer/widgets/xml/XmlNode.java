/*
 * An element in the converted document tree, holding a name, attributes in a map, and ordered
 * child nodes that may be elements or text. Methods that change the map or the list lock that
 * collection, while the read methods do not lock. toString renders the element and its children
 * recursively as tagged text.
 */
package com.bridanor.designer.widgets.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * xml node type
 */
public class XmlNode extends AbstractDocumentNode {

    private String name;

    /**
     * A HashMap, so getAllAttributeNames and toString do not follow insertion order; adding an
     * existing name replaces its value.
     */
    private Map<String, String> attributes;

    /**
     * Children keep insertion order and may repeat.
     */
    private List<AbstractDocumentNode> childNodes;

    public XmlNode() {
        this(null);
    }

    public XmlNode(String name) {
        this.name = name;
        attributes = new HashMap<String, String>();
        childNodes = new ArrayList<AbstractDocumentNode>();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addAttribute(String name, String value) {
        synchronized (attributes) {
            attributes.put(name, value);
        }
    }

    public void removeAttribute(String name) {
        synchronized (attributes) {
            attributes.remove(name);
        }
    }

    public void removeAllAttributes() {
        synchronized (attributes) {
            attributes.clear();
        }
    }

    public String[] getAllAttributeNames() {
        return attributes.keySet().toArray(new String[attributes.keySet().size()]);
    }

    public String getAttributeValue(String name) {
        return attributes.get(name);
    }

    public void addChildNode(AbstractDocumentNode childNode) {
        synchronized (childNodes) {
            childNodes.add(childNode);
        }
    }

    /**
     * Removes the first equal entry; XmlNode does not override equals, so the match is by
     * identity.
     */
    public void removeChildNode(XmlNode childNode) {
        synchronized (childNodes) {
            childNodes.remove(childNode);
        }
    }

    public void removeAllChildNodes() {
        synchronized (childNodes) {
            childNodes.clear();
        }
    }

    public int getChildNodeCount() {
        return childNodes.size();
    }

    public AbstractDocumentNode getChildNode(int index) {
        // An out-of-range index returns null instead of throwing; for example, index 3 on a node
        // with 3 children.
        if (index < 0 || index >= childNodes.size()) {
            return null;
        } else {
            return childNodes.get(index);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(32);
        sb.append("<");
        sb.append(name);
        // A null name or value is written as the text null.
        for (String name : attributes.keySet()) {
            sb.append(" ");
            sb.append(name);
            sb.append("=\"");
            sb.append(attributes.get(name));
            sb.append("\"");
        }
        sb.append(">\n");
        int numChildNodes = childNodes.size();
        for (int i = 0; i < numChildNodes; i++) {
            sb.append(childNodes.get(i).toString());
        }
        // Adds a newline only when the last child's text did not end with one; element children
        // and an empty element already end with ">\n", so <a></a> renders as "<a>\n</a>\n".
        if (sb.charAt(sb.length() - 1) != '\n') {
            sb.append("\n");
        }
        sb.append("</");
        sb.append(name);
        sb.append(">\n");
        return sb.toString();
    }
}
