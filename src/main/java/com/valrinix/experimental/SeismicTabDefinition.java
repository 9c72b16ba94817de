/*
 * Defines a viewer module whose name is decoded at class load and whose view for a
 * SeismicViewerModel is a GatherSettingsPanel.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.GatherSettingsPanel;
import com.valrinix.experimental.viewer.BaseViewerPanel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

public class SeismicTabDefinition extends ViewerModule {

    /**
     * Set during static initialization, before any constructor passes it to the superclass.
     */
    private static final String name4 = decodeString(prepareChars(""));

    public SeismicTabDefinition() {
        super(name4);
    }

    @Override
    protected BaseViewerPanel buildView(final SeismicViewerModel model) {
        return new GatherSettingsPanel(model);
    }

    /**
     * A single-character input gets an XOR with 0x46 before decodeString runs.
     */
    private static char[] prepareChars(final String value) {
        final char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x46;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its index mod 5 and interns the result.
     */
    private static String decodeString(final char[] chars) {
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 63;
                    break;
                case 1:
                    chars[i] ^= 99;
                    break;
                case 2:
                    chars[i] ^= 88;
                    break;
                case 3:
                    chars[i] ^= 63;
                    break;
                default:
                    chars[i] ^= 70;
            }
        }
        return new String(chars).intern();
    }
}
