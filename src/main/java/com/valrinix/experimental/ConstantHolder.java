package com.valrinix.experimental;

public class ConstantHolder {
    private static final String value;

    static {
        value = decode(toChars(""));
    }

    // Inputs shorter than two chars get an extra XOR on the first char.
    private static char[] toChars(String text) {
        final char[] chars = text.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 0x1B;
        }

        return chars;
    }

    // Decodes an XOR-obfuscated string constant with a five-byte repeating key.
    private static String decode(char[] chars) {
        for (int n = 0, m = chars.length; n < m; ++n) {
            int mask;

            switch (n % 5) {
                case 0:
                    mask = 0x39;
                    break;
                case 1:
                    mask = 0x39;
                    break;
                case 2:
                    mask = 0x3F;
                    break;
                case 3:
                    mask = 0x3F;
                    break;
                default:
                    mask = 0x1B;
                    break;
            }

            chars[n] ^= mask;
        }

        return new String(chars).intern();
    }
}
