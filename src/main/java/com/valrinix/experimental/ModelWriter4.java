/*
 * Opens a section named by modelTag and passes the model's display settings (enabled flag, visible
 * flag and depth unit) to the inherited loadBooleanBinding and loadUnit, closing the section in a
 * finally block.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.DisplaySettings2;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.GraphSettingsStore;

public class ModelWriter4
    extends ProjectLoader2 {

    /**
     * Decoded once at class load through toXorChars and xorDecode, whose index-mod-5 key cycles
     * 65, 16, 74, 15, 82.
     */
    private static String modelTag = xorDecode(toXorChars(""));

    public ModelWriter4(final GraphSettingsStore settings) {
        super(settings);
    }

    public void writeModel(final SeismicViewerModel model) {

        // When openSection returns false, nothing is handled and closeSection is not called.
        if (!openSection(ModelWriter4.modelTag)) return;
        final DisplaySettings2 settings = model.displaySettings;
        try {
            loadBooleanBinding(settings.enabledFlag);
            loadBooleanBinding(settings.visibleFlag);
            loadUnit(settings.depthUnit);
        } finally {
            closeSection();
        }

    }

    private static char[] toXorChars(final String input) {

        final char[] result = input.toCharArray();
        final int length = result.length;
        if (length == 1) {
            result[0] ^= 82;
        }
        return result;

    }

    private static String xorDecode(final char[] input) {

        final char[] result = input;
        for (int i = 0; i < result.length; i++) {
            result[i] = ((char) (result[i] ^ ((i % 5) != 0 ? ((i % 5) != 1 ? ((i % 5) != 2 ? ((i % 5) != 3 ? 82 : 15) : 74) : 16) : 65)));
        }
        return new String(result).intern();

    }
}
