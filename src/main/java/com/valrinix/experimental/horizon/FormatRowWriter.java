package com.valrinix.experimental.horizon;

import com.valrinix.experimental.nd.discrete.FloatPointConsumer3d;

import java.util.Formatter;

final class FormatRowWriter implements FloatPointConsumer3d {
    /**
     * Output destination, flushing and closing are left to whoever supplied this Formatter.
     */
    final Formatter formatter;

    FormatRowWriter(final Formatter formatter) {
        this.formatter = formatter;
    }

    /**
     * Built once at class initialisation by passing the chars through toXorChars and then
     * decodeString.
     */
    private static String encodedFormat = decodeString(toXorChars(""));

    @Override
    public void accept(final float u, final float v, final float value) {
        // The int casts truncate toward zero, so u = 2.7 writes 2 and u = -2.7 writes -2.
        formatter.format(encodedFormat,
                (int) u,
                (int) v,
                value);
    }

    private static char[] toXorChars(final String value) {
        final char[] cArray = value.toCharArray();
        // Only a one-char input gets this extra XOR with 13 before decodeString runs.
        if (cArray.length == 1) {
            cArray[0] ^= 13;
        }
        return cArray;
    }

    //------------------------------- String obfuscation utility -----------------------------//

    private static String decodeString(final char[] vString) {
        final char[] decodeBuff = vString;
        final int strLen = decodeBuff.length;
        int i = 0;
        while (strLen > i) {
            char XoRMask = 13;
            // Mask is picked by position modulo 5; positions 4, 9, 14 and so on keep the default
            // 13.
            switch (i % 5) {
                case 0:
                    XoRMask = 60;
                    break;
                case 1:
                    XoRMask = 17;
                    break;
                case 2:
                    XoRMask = 30;
                    break;
                case 3:
                    XoRMask = 99;
                    break;
            }
            decodeBuff[i] = (char) (decodeBuff[i] ^ XoRMask);
            i++;
        }
        // Interning makes equal results share one String instance.
        return (new String(decodeBuff)).intern();
    }
}
