/*
 * A Units singleton that reports a label built at class load by XORing its characters with
 * position-dependent keys.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Units;

public class UnknownUnit2
        extends Units {
    public static final UnknownUnit2 INSTANCE = new UnknownUnit2();

    /**
     * Static fields initialise in source order, so label is still null while INSTANCE is being
     * constructed; toString gives the label only after class initialisation ends.
     */
    private static String label = decodeString(decodeChars(""));

    @Override
    public String toString() {
        return label;
    }

    /**
     * Same two-step scheme as SyntheticTag, with different keys: a lone character is XORed here,
     * then decodeString XORs each character by position modulo 5.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length ==  1)
            chars[0] = (char) (chars[0] ^ 0x3D);
        return chars;
    }

    private static String decodeString(char[] chars) {
        char[] buffer = chars;
        for (int i = 0, n = buffer.length; i < n; i++) {
            char c = buffer[i];
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 0x26;
                    break;
                case 1:
                    key = 0x24;
                    break;
                case 2:
                    key = 0x46;
                    break;
                case 3:
                    key = 0x20;
                    break;
                default:
                    key = 0x3D;
            }
            c = (char) (c ^ key);
            buffer[i] = c;
        }
        return new String(buffer).intern();
    }
}
