/*
 * Constant whose toString returns a text computed once, at class load, by the two static helpers
 * below.
 */
package com.valrinix.experimental.viewer;

final class NamedConstant extends ViewerBase {
    private static String text = decodeString(decodeChars(""));

    public String toString() {
        return text;
    }

    private static char[] decodeChars(String s) {
        char ac[] = s.toCharArray();
        // Only a one-character input gets this extra XOR with 0x18 before the main pass.
        if (ac.length == 1)
            ac[0] ^= 0x18;
        return ac;
    }

    private static String decodeString(char ac[]) {
        // Alias of the input, so the array is rewritten in place.
        char ac1[] = ac;
        int i = ac.length;
        for (int j = 0; j < i; j++) {
            char c = ac1[j];
            char c1;
            // Each char is XORed with one of five key chars chosen by its index mod 5. For
            // example, index 7 uses the case 2 key.
            switch (j % 5) {
                case 0: // '\0'
                    c1 = '\035';
                    break;

                case 1: // '\001'
                    c1 = 'k';
                    break;

                case 2: // '\002'
                    c1 = '%';
                    break;

                case 3: // '\003'
                    c1 = 'o';
                    break;

                default:
                    c1 = '\030';
                    break;
            }
            ac1[j] = (char) (c ^ c1);
        }

        // Interning makes equal results share one pooled String instance.
        return (new String(ac1)).intern();
    }
}
