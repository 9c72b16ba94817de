/*
 * An Interval variant that parses text into a non-zero Double. parse delegates to parseDouble,
 * which turns a NumberFormatException, or any value that MathUtil.isEqual counts as equal to 0.0,
 * into an IllegalArgumentException. name and toIntervalString return fixed entries of the strings
 * table. The table is built at class load by decodeChars and then decodeString, with the same
 * per-index XOR scheme as AbstractWriter but other masks.
 */
package com.valrinix.util;

import com.valrinix.util.math.MathUtil;

final class DoubleConverter extends Interval {

    private static String[] strings = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};

    @Override
    public Double parseDouble(String text) throws IllegalArgumentException {
        try {
            // Accepts what Double parsing accepts, so 1e3 gives 1000.0; null input throws
            // NullPointerException rather than IllegalArgumentException.
            Double value = new Double(text);

            if(MathUtil.isEqual(value.doubleValue(), 0.0D)) {
                // The message is the value followed by strings[0]; for example, input 0 is
                // rejected here.
                throw new IllegalArgumentException(value + strings[0]);
            } else {
                return value;
            }
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    @Override
    public String name() {
        return strings[1];
    }

    @Override
    public String toIntervalString() {
        return strings[2];
    }

    @Override
    public Object parse(String str) throws IllegalArgumentException {
        return parseDouble(str);
    }


    // Decodes the obfuscated string constants
    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();

        // Only a one-character input gets this extra XOR.
        if (chars.length ==  1)
            chars[0] = (char) (chars[0] ^ 44);

        return chars;
    }

    private static String decodeString(char[] chars) {
        int i = 0;
        for (int len = chars.length; i < len; i++) {
            int mask;

            // Each char is XORed in place with a mask chosen by index modulo 5, and the result is
            // interned.
            switch (i % 5) {
                case 0: // '\0'
                    mask = 53;
                    break;

                case 1: // '\001'
                    mask = 2;
                    break;

                case 2: // '\002'
                    mask = 38;
                    break;

                case 3: // '\003'
                    mask = 77;
                    break;

                default:
                    mask = 44;
                    break;
            }

            chars[i] = (char) (chars[i] ^ mask);
        }
        return (new String(chars)).intern();
    }
}
