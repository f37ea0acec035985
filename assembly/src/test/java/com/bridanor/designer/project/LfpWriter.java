package com.bridanor.designer.project;

import com.bridanor.designer.synth.style.DefaultStyle;
import com.bridanor.designer.utilities.XmlUtility;
import com.bridanor.designer.widgets.component_tree.model.FolderNode;
import com.bridanor.designer.widgets.component_tree.model.StyleNode;
import com.bridanor.designer.widgets.component_tree.model.SwingComponentTreeModel;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Writes a .lfp project file the way ProjectLoadCommand reads it: "EASYNTH", two bytes, the block
 * count, then blocks of length, type, key and content, each content byte b at position i stored as
 * (b + key + i) mod 256.
 */
public final class LfpWriter {

    private final ByteArrayOutputStream blocks = new ByteArrayOutputStream();
    private int count;

    /** A project whose model holds the folders, each with a default style named like it in lower case. */
    public static LfpWriter project(String... folders) {
        SwingComponentTreeModel model = new SwingComponentTreeModel();
        for (String name : folders) {
            FolderNode folder = new FolderNode(name);
            folder.add(new StyleNode(new DefaultStyle(name.toLowerCase())));
            model.getRootNode().add(folder);
        }
        return new LfpWriter().block(0, XmlUtility.generateXmlFromObject(model));
    }

    public LfpWriter block(int type, String content) {
        return block(type, content.getBytes(StandardCharsets.UTF_8));
    }

    public LfpWriter block(int type, byte[] content) {
        // Keys near 255, so the table rows wrap round within a block.
        int key = 250 - count++;
        DataOutputStream out = new DataOutputStream(blocks);
        try {
            out.writeInt(content.length);
            out.write(type);
            out.write(key);
            for (int i = 0; i < content.length; i++) {
                out.write(content[i] + key + i);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public byte[] bytes() {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.writeBytes("EASYNTH\1\0".getBytes(StandardCharsets.US_ASCII));
        file.writeBytes(new byte[] {(byte) (count >>> 24), (byte) (count >>> 16), (byte) (count >>> 8), (byte) count});
        file.writeBytes(blocks.toByteArray());
        return file.toByteArray();
    }

    public Path write(Path file) throws IOException {
        return Files.write(file, bytes());
    }
}
