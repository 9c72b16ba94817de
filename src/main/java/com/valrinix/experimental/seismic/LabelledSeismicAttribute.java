/*
 * A dimension whose toString returns a label built once, at class load, by XOR-decoding a
 * constant. Its system is the parent's asKind result.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;

final class LabelledSeismicAttribute extends DefaultDimension {

    /**
     * Computed in the static initialiser. toString returns this same interned string on every
     * call.
     */
    private static String label = xorDecode( toXorChars( "" ) );

    @Override
    public String toString()
    {
        return label;
    }

    @Override
    public CurveProvider getSystem()
    {
        return super.asKind();
    }

    /**
     * Only a one-character input is changed here, by one extra XOR, before the rolling decode.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();

        if (chars.length ==  1)
            chars[0] = (char)(chars[0] ^ 56);

        return chars;
    }

    // XOR-decodes the characters in place with a rolling five-value key
    private static String xorDecode(char[] chars) {
        // The key cycles with i % 5, so characters 0, 5, 10 and so on share one key. The result is
        // interned.
        int length = chars.length;

        for (int i = 0; length > i; ++i) {
            char c = chars[i];
            int key = 0;

            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 56;
            }

            chars[i] = (char)(c ^ key);
        }

        return (new String(chars)).intern();
    }

}
