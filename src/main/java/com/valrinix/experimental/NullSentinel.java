/*
 * A sample kind built with a null parent argument, whose only other behaviour is a fixed display
 * name. That name is computed once at class load by the two helpers and returned by toString.
 */
package com.valrinix.experimental;

final class NullSentinel extends SampleKind {
    NullSentinel() {
        super(null);
    }

    @Override
    public String toString() {
        return xorString;
    }

    private static String xorString = xorToString(toXorChars(""));

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 61;
        }
        return chars;
    }

    private static String xorToString(char[] chars) {
        char[] input = chars;
        for (int i = 0, l = input.length; i < l; i++) {
            // Each character is XORed with one of five values chosen by its index modulo 5.
            input[i] = (char) (input[i] ^ ((i % 5 == 0) ? 95 : (i % 5 == 1) ? 26 : (i % 5 == 2) ? 75 : (i % 5 == 3) ? 25 : (61)));
        }
        return new String(input).intern();
    }
}
