/*
 * Provides a Units subclass whose toString returns one label, built once at class load by
 * toXorChars and then decodeString. Because the label is static, every instance returns the same
 * string.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Units;

public class DisplayLabel extends Units {

    private static String label;
    static {
        label = decodeString(toXorChars(""));
    }

    @Override
    public String toString() { return label; }

    /**
     * Copies the input first. A single-character input is also XORed with 0x37 here, before
     * decodeString XORs it again with 102.
     */
    private static char[] toXorChars(String str) {
        char[] decode = str.toCharArray();
        if (decode.length == 1)
            decode[0] ^= 0x37;
        return decode;
    }

    /**
     * Keys cycle 102, 120, 41, 94, 55 by position modulo 5, so index 8 uses 94. The array passed
     * in is overwritten, and the result is interned.
     */
    private static String decodeString(char[] chars) {
        int len = chars.length;
        char[] result = chars;
        for (int i = 0; i < len; i++) {
            char c = result[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 55;
                    break;
            }
            result[i] = (char) (c ^ key);
        }
        return new String(result).intern();
    }
}
