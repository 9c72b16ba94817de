package com.valrinix.viz;

import com.valrinix.experimental.interpolation.Units;

public class NoneValue extends Units {
    public static final NoneValue INSTANCE;
    private static String text = NoneValue.decodeString(NoneValue.decodeChars((String) ""));

    static {
        INSTANCE = new NoneValue();
    }

    @Override
    public String toString() {
        return text;
    }

    private static char[] decodeChars(final String s) {
        char[] c = s.toCharArray();
        if (c.length == 1) {
            c[0] ^= 41;
        }
        return c;
    }

    // XOR-decodes an embedded string with a repeating five-character key
    private static String decodeString(final char[] c) {
        for (int i = 0, n = c.length; i < n; i++) c[i] ^= "=ES\u0004)".charAt(i % 5);
        return new String(c).intern();
    }
}
