package com.bridanor.designer.laf;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A Synth look and feel laid over the look and feel current when it is built, the background.
 * Components whose region the design binds get the Synth delegates and the design's styles, the
 * others keep the background's. Without a background it is plain Synth.
 */
public class CompositeSynthLookAndFeel extends SynthLookAndFeel {

    private final LookAndFeel background = UIManager.getLookAndFeel();

    /**
     * The keys of the design's region bindings, lower case as Synth matches them.
     */
    private final List<Pattern> regionKeys = new ArrayList<Pattern>();

    /**
     * The UI class IDs that take the Synth delegates.
     */
    private final Set<String> boundUIs = new HashSet<String>();

    public CompositeSynthLookAndFeel(String xml, Class<?> resourceBase) throws Exception {
        byte[] bytes = xml.getBytes("UTF-8");
        load(new ByteArrayInputStream(bytes), resourceBase);
        NodeList binds = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
                new ByteArrayInputStream(bytes)).getElementsByTagName("bind");
        for (int i = 0; i < binds.getLength(); i++) {
            Element bind = (Element) binds.item(i);
            if (bind.getAttribute("type").equalsIgnoreCase("region")) {
                regionKeys.add(Pattern.compile(bind.getAttribute("key").toLowerCase()));
            }
        }
        // A region is painted by the delegate of the longest UI class ID its name starts with:
        // ScrollBarThumb by ScrollBarUI, MenuItemAccelerator by MenuItemUI.
        Set<Object> uiClassIDs = super.getDefaults().keySet();
        for (Field field : Region.class.getFields()) {
            Region region = (Region) field.get(null);
            if (isBound(region)) {
                String owner = "";
                for (Object id : uiClassIDs) {
                    String ui = id.toString();
                    if (ui.endsWith("UI") && ui.length() > owner.length()
                            && region.getName().startsWith(ui.substring(0, ui.length() - 2))) {
                        owner = ui;
                    }
                }
                boundUIs.add(owner);
            }
        }
    }

    private boolean isBound(Region region) {
        for (Pattern key : regionKeys) {
            if (key.matcher(region.getName().toLowerCase()).matches()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public UIDefaults getDefaults() {
        if (background == null) {
            return super.getDefaults();
        }
        UIDefaults defaults = background.getDefaults();
        for (String ui : boundUIs) {
            defaults.put(ui, SynthLookAndFeel.class.getName());
        }
        return defaults;
    }
}
