/*
 * View factory that builds each view as a RockDataPanel from the builder's Biot pairs, with the
 * final flag true. The name passed to the base class is computed once at class load. A
 * single-character literal gets an extra XOR, then every char is XORed with a cycling five-entry
 * key.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.ViewComponent;

public class RockViewFactoryAlt extends RockView {
    public RockViewFactoryAlt() {
        super(defaultName);
    }

    protected ViewComponent createView(TreeModelBuilder taskpane) {
        return new RockDataPanel(taskpane, taskpane.getModel().getBiotPairs(), true);
    }

    private static char[] prepareChars(String todecode) {
        char[] chars = todecode.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= (char) 0x32;
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        final char[] RS_KEYS_2 = {15, '\b', '\'', 19, '2'};
        for (int i = 0, n = chars.length; i < n; ++i) {
            chars[i] ^= RS_KEYS_2[i % RS_KEYS_2.length];
        }
        return new String(chars).intern();
    }

    private static String defaultName = decodeString(prepareChars(""));
}
