/*
 * Supplies the three parseXmlAsObject forms shared by parser types. The string form and the file
 * form wrap their input in a stream and delegate to the stream form, which decodes one object with
 * java.beans.XMLDecoder. Subclasses only provide parseXmlAsNodes.
 */
package com.bridanor.designer.widgets.xml;

import com.bridanor.designer.utilities.LoggerUtility;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

/**
 * Common super class for all xml parser types
 */
public abstract class AbstractXmlParser implements XmlParser {

    protected static final Logger LOGGER = LoggerUtility.getLogger();

    public Object parseXmlAsObject(String xmlString) {
        try {
            // The string is encoded as UTF-8 bytes; a failure there is logged and returns null
            // instead of throwing.
            return parseXmlAsObject(new ByteArrayInputStream(xmlString.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("Trying to use unsupported encoding when parsing xml string.");
            return null;
        }
    }

    public Object parseXmlAsObject(File xmlFile) {
        try {
            // The stream is closed by the decoder in the stream form; a missing file logs its
            // absolute path and returns null.
            return parseXmlAsObject(new FileInputStream(xmlFile));
        } catch (FileNotFoundException e) {
            LOGGER.error("Can not find file '" + xmlFile.getAbsolutePath() + "' for xml parsing.");
            return null;
        }
    }

    public Object parseXmlAsObject(InputStream inputStream) {
        XMLDecoder d = new XMLDecoder(inputStream);
        try {
            // Reads only the first object; the finally block closes the decoder, and with it the
            // given stream, even when decoding throws.
            return d.readObject();
        } finally {
            d.close();
        }
    }

    public abstract AbstractDocumentNode parseXmlAsNodes(String xmlString);

}
