/*
 * A Units type whose text form is one label, built at class initialisation by decodeChars and then
 * decodeString. Every instance returns that same interned string.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Units;

public class NamedSampleType extends Units {
    private static String label = decodeString(decodeChars(""));

    @Override
    public String toString() {
        return label;
    }

    /**
     * Changes only a one-character input, by XOR with 3; other lengths pass through.
     */
    private static char[] decodeChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 3;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo 5, then interns the
     * result.
     */
    private static String decodeString(char[] chars) {
        for (int i2 = 0; chars.length > i2; i2++) {
            int i;
            switch (i2 % 5) {
                case 0:
                    i = 82;
                    break;

                case 1:
                    i = 46;
                    break;

                case 2:
                    i = 3;
                    break;

                case 3:
                    i = 51;
                    break;

                default:
                    i = 3;
                    break;
            }
            chars[i2] = (char) (chars[i2] ^ i);
        }

        return new String(chars).intern();
    }
}
