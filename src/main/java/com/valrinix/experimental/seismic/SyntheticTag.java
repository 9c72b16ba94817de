/*
 * A SeismicKind singleton whose name, code, label and toString all return one string built at
 * class load. Matching against it ignores case, its unit is SegyHeaderField2.OFFSET, its
 * description is null, and it serves as its own system.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.romulus.SegyHeaderField2;

public class SyntheticTag
        implements SeismicKind {
    private static String label = decodeString(decodeChars(""));

    /** The offset kind, as the project importer names it for offset-sorted data. */
    public static final SyntheticTag INSTANCE = new SyntheticTag();

    @Override
    public String toString() {
        return label;
    }

    @Override
    public SeismicKind asKind() {
        return this;
    }

    @Override
    public SegyHeaderField2 getUnit() {
        return SegyHeaderField2.OFFSET;
    }

    @Override
    public String getName() {
        return toString();
    }

    @Override
    public String getCode() {
        return toString();
    }

    @Override
    public boolean matches(String description) {
        // A null description throws NullPointerException.
        return description.equalsIgnoreCase(toString());
    }

    @Override
    public String getLabel() {
        return getCode();
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public CurveProvider getSystem() {
        return asKind();
    }

    /**
     * A single-character input is first XORed with 0x15 and longer input passes through;
     * decodeString then XORs each character with a key picked by its position modulo 5, so index 7
     * uses 0x41.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length ==  1)
            chars[0] = (char) (chars[0] ^ 0x15);
        return chars;
    }

    private static String decodeString(char[] chars) {
        char[] buffer = chars;
        for (int i = 0, n = buffer.length; i < n; i++) {
            char c = buffer[i];
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 0x39;
                    break;
                case 1:
                    key = 0x23;
                    break;
                case 2:
                    key = 0x41;
                    break;
                case 3:
                    key = 0x3B;
                    break;
                default:
                    key = 0x15;
            }
            c = (char) (c ^ key);
            buffer[i] = c;
        }
        // intern returns the pooled String instance, so equal labels share one object.
        return new String(buffer).intern();
    }

}
