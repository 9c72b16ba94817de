/*
 * Exception whose reported type name is one class-wide string decoded at class load, separate from
 * the message each instance hands to its superclass.
 */
package com.valrinix.skippy;

public class ErrorMessageException extends SkippyException {
    public ErrorMessageException(String message) {
        super(message);
    }

    @Override
    public String getTypeName() {
        // This name resolves to the static field of this class, so every instance returns the same
        // text whatever its constructor was given.
        return message;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        // Only one-character inputs get the extra 0x71 XOR before the cycling key.
        if (chars.length == 1) {
            chars[0] ^= 0x71;
        }

        return chars;
    }

    // XORs each character with the cycling key in strLo
    private static String decodeString(char[] chars) {
        char[] result = chars;
        for (int i = 0, n = result.length; i < n; i++) {
            result[i] ^= strLo[i % strLo.length];
        }

        return new String(result).intern();
    }

    private static char[] strLo = new char[] { 45, 75, 15, 118, 113 };
    private static String message = decodeString(toXorChars(""));
}
