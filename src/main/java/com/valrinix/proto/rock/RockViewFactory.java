/*
 * View factory that builds each view as a RockDataPanel from the builder's impedance pairs, with
 * the final flag true. The name passed to the base class is computed once at class load. A
 * single-character literal gets an extra XOR, then every char is XORed with a cycling five-entry
 * key.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.ViewComponent;

public class RockViewFactory extends RockView {
    public RockViewFactory() {
        super(defaultName);
    }

    protected ViewComponent createView(TreeModelBuilder taskpane) {
        return new RockDataPanel(taskpane, taskpane.getModel().getImpedancePairs(), true);
    }

    private static char[] prepareChars(String todecode) {
        char[] chars = todecode.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= (char) 0x2e;
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        final char[] RS_KEYS_1 = {29, '[', 3, 6, '.'};
        for (int i = 0, n = chars.length; i < n; ++i) {
            chars[i] ^= RS_KEYS_1[i % RS_KEYS_1.length];
        }
        return new String(chars).intern();
    }

    private static String defaultName = decodeString(prepareChars(""));
}
