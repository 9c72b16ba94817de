/*
 * Gives a Units subtype a fixed display string: toString returns title, which is built once when
 * the class loads by passing a stored literal through xorToChars and then xorDecode.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Units;

public class DisplayName extends Units {

    private static String title = xorDecode(xorToChars(""));

    @Override
    public String toString() {
        return title;
    }

    // Strings are stored XOR-masked and decoded once at class load.
    private static char[] xorToChars(String name) {
        char[] arrayChars = name.toCharArray();
        // Only a one-character input is XORed here, with 28; xorDecode then XORs it again with the
        // key for position 0.
        if (arrayChars.length ==  1) {
            arrayChars[0] = (char) (arrayChars[0] ^ 28);
        }
        return arrayChars;
    }

    private static String xorDecode(char[] arrayChars) {
        int key;
        // The key depends on i % 5, so positions 0, 5 and 10 share one key; the result is
        // interned.
        for (int i = 0; i < arrayChars.length; i++) {
            switch (i%5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 28;
            }
            arrayChars[i] = (char) (arrayChars[i] ^ key);
        }
        return new String(arrayChars).intern();
    }
}
