/*
 * A unit marker whose toString returns a label XOR-decoded once, at class load. asKind and
 * getSystem both return the parent's self result.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;

final class LabelledSeismicValue extends DefaultUnitMarker {

    /**
     * Built in the static initialiser. toString returns the same interned string each time.
     */
    private static String label = decodeXorChars( toXorChars( "" ) );

    @Override
    public String toString()
    {
        return label;
    }

    @Override
    public SeismicKind asKind()
    {
        // asKind and getSystem share one source, the parent's self method.
        return super.self();
    }

    @Override
    public CurveProvider getSystem()
    {
        return super.self();
    }

    private static char[] toXorChars(String s) {
        // A one-character input is XORed once more before the rolling decode. Longer inputs pass
        // through untouched.
        char[] chars = s.toCharArray();

        if (chars.length ==  1)
            chars[0] = (char)(chars[0] ^ 38);

        return chars;
    }

    // XOR-decodes the characters in place with a rolling five-value key
    private static String decodeXorChars(char[] chars) {
        // Characters at positions with the same i % 5 use the same key. The decoded string is
        // interned before it is returned.
        int length = chars.length;

        for (int i = 0; length > i; ++i) {
            char c = chars[i];
            int key = 0;

            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 38;
            }

            chars[i] = (char)(c ^ key);
        }

        return (new String(chars)).intern();
    }

}
