/*
 * Supplies a parser whose node form uses the JDK DOM parser and copies the DOM into XmlNode and
 * TextNode objects. parseXmlAsNodes parses the string and converts every top-level node of the
 * document recursively through getChildNodes. It then picks the root element from the converted
 * top-level nodes, while the object form is inherited from AbstractXmlParser. Any exception in the
 * node parse is logged and returns null.
 */
package com.bridanor.designer.widgets.xml;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DomXmlParserFactory implements XmlParserFactory {

    public XmlParser getXmlParser() {
        // Each call returns a new parser instance.
        return new DomXmlParser();
    }

    class DomXmlParser extends com.bridanor.designer.widgets.xml.AbstractXmlParser {

        @Override
        public AbstractDocumentNode parseXmlAsNodes(String xmlString) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // keep external entities and DTDs out of the parse
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                factory.setXIncludeAware(false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(new ByteArrayInputStream(xmlString.getBytes("UTF-8")));
                AbstractDocumentNode[] children = getChildNodes(document);
                if (children.length <= 0) {
                    return null;
                } else {
                    NodeList documentChildren = document.getChildNodes();
                    // The converted array and the DOM list share indexes, so the scan stops at the
                    // first element node and skips a leading comment or processing instruction;
                    // for example, [comment, element] returns index 1. If no element comes before
                    // the last entry, the last entry is returned.
                    int rootIndex = 0;
                    while (rootIndex < children.length - 1
                            && documentChildren.item(rootIndex).getNodeType() != Node.ELEMENT_NODE) {
                        rootIndex++;
                    }
                    return children[rootIndex];
                }
            } catch (Exception e) {
                LOGGER.error(e.getMessage());
                return null;
            }
        }

        /**
         * Converts each DOM child of parentNode into a document node at the same index, recursing
         * first so a node's converted children are known before its own type is chosen. Returns
         * null only for a null parent; a node with no children gives an empty array.
         */
        private AbstractDocumentNode[] getChildNodes(Node parentNode) {
            if (parentNode == null) {
                return null;
            }

            NodeList childNodes = parentNode.getChildNodes();
            AbstractDocumentNode[] result = new AbstractDocumentNode[childNodes.getLength()];
            for (int i = 0; i < result.length; i++) {
                Node childNode = childNodes.item(i);
                AbstractDocumentNode[] children = getChildNodes(childNode);
                String textContent;
                // Whitespace between elements, such as a newline and indent, has non-zero length
                // here, so it becomes a TextNode whose text is empty after trimming.
                if ((children == null || children.length == 0) && (textContent = childNode.getTextContent()) != null
                        && textContent.length() != 0) {
                    // leaf node with text becomes a text node
                    TextNode node = new TextNode(textContent.trim());
                    result[i] = node;
                } else {
                    // Everything else becomes an XmlNode named after the DOM node, including an
                    // empty element such as <a/>, whose text content is empty. children is
                    // non-null here because item(i) within the list length returns a node.
                    XmlNode node = new XmlNode(childNode.getNodeName());

                    // getAttributes returns null for non-element nodes, so only elements copy
                    // attributes.
                    NamedNodeMap namedNodeMap = childNode.getAttributes();
                    if (namedNodeMap != null) {
                        int attrCount = namedNodeMap.getLength();
                        for (int j = 0; j < attrCount; j++) {
                            Node attrNode = namedNodeMap.item(j);
                            node.addAttribute(attrNode.getNodeName(), attrNode.getNodeValue());
                        }
                    }

                    for (int j = 0; j < children.length; j++) {
                        node.addChildNode(children[j]);
                    }
                    result[i] = node;
                }
            }
            return result;
        }
    }
}
