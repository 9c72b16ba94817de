/*
 * Custom logging level with integer value 950, between WARNING (900) and SEVERE (1000), so a
 * logger or handler whose threshold is WARNING or lower lets it through. Its name is built at
 * class load with the same position-keyed XOR step the other classes use. LogConfig creates the
 * single instance, and StandardProductionConsoleFormatter compares against it by reference.
 */
package com.valrinix.util.logging;

import java.util.logging.Level;

class NoticeLevel extends Level {
    /**
     * This static field is set before any constructor runs, so NAME is ready when super receives
     * it.
     */
    private static String NAME = decodeChars(encodeChars(""));

    public NoticeLevel() {
        super(NAME, 950);
    }

    
    private static String decodeChars(char[] mangled_chars) {
        char[] decoded_chars = mangled_chars;
        for (int i = 0, length = decoded_chars.length; i < length; i++) {
            char mangled_char = decoded_chars[i];
            int key = switch (i % 5) {
                case 0:
                    yield 111;
                case 1:
                    yield 78;
                case 2:
                    yield 15;
                case 3:
                    yield 93;
                default:
                    yield 81;
            };
            int decoded_char = mangled_char ^ key;
            decoded_chars[i] = (char) decoded_char;
        }
        return new String(decoded_chars).intern();
    }

    private static char[] encodeChars(String str) {
        char[] mangled_chars = str.toCharArray();
        if (mangled_chars.length == 1) {
            mangled_chars[0] ^= "Q".charAt(0);
        }
        return mangled_chars;
    }

}
