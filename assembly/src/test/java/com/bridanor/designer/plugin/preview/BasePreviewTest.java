/*
 * Loads two Synth designs in turn onto the same button through BasePreview.applySynthLookAndFeel:
 * first a style with no state, then one whose state sets a red background. The test checks that
 * the background from the second design takes hold even though the first design set none.
 */
package com.bridanor.designer.plugin.preview;

import static org.junit.jupiter.api.Assertions.assertEquals;


import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.plaf.synth.SynthLookAndFeel;

import org.junit.jupiter.api.Test;

class BasePreviewTest {

    @Test
    void sampleTakesABackgroundAddedAfterAStyleWithout() throws Exception {
        JPanel content = new JPanel();
        // The white panel gives the button a background from its surroundings that the design's
        // red must replace.
        content.setBackground(Color.WHITE);
        JButton sample = new JButton();
        content.add(sample);
        for (String state : new String[]{"", "<state><color type=\"BACKGROUND\" value=\"#FF0000\"/></state>"}) {
            // Each pass builds a new SynthLookAndFeel, loads its XML with this class as the
            // resource base, and initializes it before applying it.
            SynthLookAndFeel design = new SynthLookAndFeel();
            design.load(new ByteArrayInputStream(("<synth><style id=\"s\">" + state + "</style>"
                    + "<bind style=\"s\" type=\"region\" key=\"Button\"/></synth>").getBytes(StandardCharsets.UTF_8)), getClass());
            design.initialize();
            BasePreview.applySynthLookAndFeel(sample);
        }
        // The second design, the one with the red state, is the one the button shows.
        assertEquals(Color.RED, sample.getBackground());
    }
}
