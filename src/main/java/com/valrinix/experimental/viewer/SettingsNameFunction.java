/*
 * Names a viz item by appending a hyphen and a fixed static suffix to the item's string form, so
 * it can be passed wherever an F from item to string is expected.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.viz.VizItem;
import fj.F;

class SettingsNameFunction implements F<VizItem, String> {

    final ProductViewSettings settings;

    SettingsNameFunction(ProductViewSettings settings) {
        this.settings = settings;
    }

    @Override
    public String f(VizItem product) {
        // f delegates to nameOf, so both always give the same name.
        return nameOf(product);
    }

    public String nameOf(VizItem product) {
        // Concatenation uses the item's toString; a null item gives "null-" followed by the
        // suffix.
        return product + "-" + suffix;
    }

    /**
     * The suffix is computed once when the class loads and is shared by all instances.
     */
    private static String suffix = decode(toChars(""));

    /**
     * Only a one-character input is XORed with 0x13; other inputs reach decode unchanged.
     */
    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x13;
        }
        return chars;
    }

    // XOR each character with a rotating five-value key
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
