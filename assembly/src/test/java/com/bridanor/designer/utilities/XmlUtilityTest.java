/*
 * Parses XML holding escaped text and an empty element, then checks three results. formatXmlString
 * writes the text back escaped and inline, and writes the empty element as an open and close tag
 * pair. A node's toString puts its text on its own line.
 */
package com.bridanor.designer.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridanor.designer.widgets.xml.XmlNode;
import org.junit.jupiter.api.Test;

class XmlUtilityTest {

    @Test
    void textNodesAreWrittenBackAsEscapedXmlText() {
        XmlNode root = (XmlNode) XmlUtility.parseXmlAsNodes("<style id=\"a\"><font>Tom &amp; &lt;Jerry&gt;</font><empty/></style>");
        String xml = XmlUtility.formatXmlString(root, 0);
        assertTrue(xml.contains("<font>Tom &amp; &lt;Jerry&gt;</font>\n"), xml);
        assertTrue(xml.contains("<empty></empty>\n"), xml);
        assertEquals("<font>\nTom &amp; &lt;Jerry&gt;\n</font>\n", root.getChildNode(0).toString());
    }
}
