/*
 * Static entry point for XML work. Parsing goes through a parser taken from one shared
 * DomXmlParserFactory on each call, and objects are serialized with java.beans.XMLEncoder into a
 * string, a file or a stream. formatXmlString renders an XmlNode tree as indented text. Failures
 * in the string and file writers are logged and swallowed, not thrown.
 */
package com.bridanor.designer.utilities;

import com.bridanor.designer.synth.SynthObject;
import com.bridanor.designer.widgets.xml.AbstractDocumentNode;
import com.bridanor.designer.widgets.xml.DomXmlParserFactory;
import com.bridanor.designer.widgets.xml.TextNode;
import com.bridanor.designer.widgets.xml.XmlNode;
import com.bridanor.designer.widgets.xml.XmlParser;
import com.bridanor.designer.widgets.xml.XmlParserFactory;

import java.beans.XMLEncoder;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

public class XmlUtility
{
    private static final XmlParserFactory PARSER_FACTORY = new DomXmlParserFactory();
    private static final Logger LOGGER = LoggerUtility.getLogger();

    private XmlUtility()
    {
    }

    public static XmlParser getXmlParser()
    {
        return PARSER_FACTORY.getXmlParser();
    }

    public static Object parseXmlAsObject(String xml)
    {
    	return getXmlParser().parseXmlAsObject(xml);
    }

    public static Object parseXmlAsObject(File file)
    {
    	return getXmlParser().parseXmlAsObject(file);
    }

    public static Object parseXmlAsObject(InputStream is)
    {
    	return getXmlParser().parseXmlAsObject(is);
    }

    /**
     * Encodes into memory and decodes as UTF-8, the encoding XMLEncoder writes by default. Closing
     * a ByteArrayOutputStream has no effect, so its content is still readable here.
     */
    public static String generateXmlFromObject(Object obj)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        generateXmlFromObject(obj, baos);
        try
        {
            return baos.toString("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            LOGGER.error("Can not generate XML for the object since the encoding is unsupported: " + e.getMessage());
            return "";
        }
    }
    
    /**
     * If the file cannot be opened, the error is only logged and the caller gets no signal.
     * Otherwise the stream is closed by the encoder.
     */
    public static void generateXmlFromObject(Object obj, File file)
    {
        try
        {
            generateXmlFromObject(obj, new FileOutputStream(file));
        }
        catch (FileNotFoundException e)
        {
            LOGGER.error("Can not generate XML for the object since the given file is not found: " + e.getMessage());
        }        
    }
    
    /**
     * close() writes the closing tags and also closes os, so the caller cannot write to that
     * stream afterward.
     */
    public static void generateXmlFromObject(Object obj, OutputStream os)
    {
        XMLEncoder xe = new XMLEncoder(os);
        xe.writeObject(obj);
        xe.close();
    }

    public static AbstractDocumentNode parseXmlAsNodes(String xml)
    {
        return getXmlParser().parseXmlAsNodes(xml);
    }


    /**
     * Attributes are written in getAllAttributeNames order, with values exactly as returned. Each
     * element child starts on a new line one level deeper, and blank text children are dropped.
     * Every non-element child is cast to TextNode. Each result ends in "\n"; a node with only
     * text, such as <a>x</a>, stays on one line.
     */
    public static String formatXmlString(XmlNode node, int level)
    {
        if (node == null)
            return "";
        StringBuilder sbuf = new StringBuilder();
        sbuf.append(SynthObject.getIndentString(level));
        sbuf.append('<');
        sbuf.append(node.getName());
        String[] attrNames = node.getAllAttributeNames();

        for (int ix = 0; ix < attrNames.length; ++ix)
        {
            sbuf.append(' ');
            sbuf.append(attrNames[ix]);
            sbuf.append("=\"");
            sbuf.append(node.getAttributeValue(attrNames[ix]));
            sbuf.append('"');
        }
        sbuf.append('>');
        int count = node.getChildNodeCount();
        AbstractDocumentNode childNode;
        String contStr;

        for (int ix = 0; ix < count; ++ix)
        {
            childNode = node.getChildNode(ix);
            if (childNode instanceof XmlNode)
            {
                sbuf.append('\n');
                sbuf.append(formatXmlString((XmlNode) childNode, level + 1));
            }
            else
            {
                contStr = ( (TextNode) childNode).getContent();
                if (contStr != null && contStr.trim().length() > 0)
                    sbuf.append(childNode.toString());
            }
        }
        // A trailing newline means the last child written was an element, so the closing tag is
        // indented to line up with the opening one.
        if (sbuf.charAt(sbuf.length() - 1) == '\n')
            sbuf.append(SynthObject.getIndentString(level));
        sbuf.append("</");
        sbuf.append(node.getName());
        sbuf.append(">\n");
        return sbuf.toString();
    }

}
