/*
 * Provides a shared zero-valued ConstantSeries with no unit, and a Units subtype whose toString
 * returns a label string computed once when the class initializes.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.ConstantSeries;

public class ZeroQuantity extends Units {

    /**
     * A single static instance with value 0 and CurveProvider.UNITLESS, shared by every user.
     */
    public static final ConstantSeries            ZERO              = new ConstantSeries (CurveProvider.UNITLESS, 0D);

    @Override public String toString() {
        return decodedLabel;
    }

    /**
     * Package-private, so only code in this package can create instances.
     */
    ZeroQuantity() {
    }


    private static char[] xorToChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) chars[0] ^= 72;
        return chars;
    }

    /**
     * XORs each character in place with one of five keys cycled by index mod 5, then interns the
     * result.
     */
    private static String decryptString(char[] chars) {
        for (int i = 0, l = chars.length; i < l; i++) {
            chars[i] = (char) (chars[i] ^ (
                    i % 5 == 0 ? 100 :
                            i % 5 == 1 ? 24 :
                                    i % 5 == 2 ? 85 :
                                            i % 5 == 3 ? 33 :
                                                    72));
        }
        return new String(chars).intern();
    }

    private static String decodedLabel = decryptString(xorToChars(""));

}
