/*
 * Adds a fixed set of trace-header fields to SegyHeaderField2. Each field is a public constant
 * built from a decoded description, a HeaderType and a numeric index. The indexes advance by 4
 * after each INT_TYPE field and by 2 after each SHORT_TYPE field, except for the step from 218 to
 * 224. For example, intHeader204 is followed by shortHeader208, and shortHeader208 by
 * shortHeader210.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.core.HeaderType;

public class HeaderField extends SegyHeaderField2 {

    /**
     * The constants are built during class initialization, so every description is decoded before
     * first use of the class.
     */
    public static final HeaderField intHeader180 = new HeaderField(decode(toChars("")), HeaderType.INT_TYPE, 180);
    public static final HeaderField intHeader184 = new HeaderField(decode(toChars("")), HeaderType.INT_TYPE, 184);
    public static final HeaderField intHeader188 = new HeaderField(decode(toChars("")), HeaderType.INT_TYPE, 188);
    public static final HeaderField intHeader192 = new HeaderField(decode(toChars("")), HeaderType.INT_TYPE, 192);
    public static final HeaderField intHeader196 = new HeaderField(decode(toChars("")), HeaderType.INT_TYPE, 196);
    public static final HeaderField shortHeader200 = new HeaderField(decode(toChars("")), HeaderType.SHORT_TYPE, 200);
    public static final HeaderField shortHeader202 = new HeaderField(decode(toChars("")), HeaderType.SHORT_TYPE, 202);
    public static final HeaderField intHeader204 = new HeaderField(decode(toChars("")), HeaderType.INT_TYPE, 204);
    public static final HeaderField shortHeader208 = new HeaderField(decode(toChars("")), HeaderType.SHORT_TYPE, 208);
    public static final HeaderField shortHeader210 = new HeaderField(decode(toChars("")), HeaderType.SHORT_TYPE, 210);
    public static final HeaderField shortHeader212 = new HeaderField(decode(toChars("")), HeaderType.SHORT_TYPE, 212);
    public static final HeaderField shortHeader214 = new HeaderField(decode(toChars("")), HeaderType.SHORT_TYPE, 214);
    public static final HeaderField shortHeader216 = new HeaderField(decode(toChars("")), HeaderType.SHORT_TYPE, 216);
    public static final HeaderField shortHeader218 = new HeaderField(decode(toChars("")), HeaderType.SHORT_TYPE, 218);
    public static final HeaderField intHeader224 = new HeaderField(decode(toChars("")), HeaderType.INT_TYPE, 224);
    public static final HeaderField shortHeader228 = new HeaderField(decode(toChars("")), HeaderType.SHORT_TYPE, 228);
    public static final HeaderField shortHeader230 = new HeaderField(decode(toChars("")), HeaderType.SHORT_TYPE, 230);

    /**
     * The fourth superclass argument is false for every field built through this constructor.
     */
    public HeaderField(final String description, final HeaderType headerType, final int index) {
        super(description, headerType, index, false);
    }

    /**
     * Only a one-character input is changed, by XOR with 0x11; any other length is returned as it
     * came.
     */
    private static char[] toChars(final String v) {
        final char[] vArr = v.toCharArray();
        if (vArr.length ==  1) {
            vArr[0] = (char) (vArr[0] ^ '\u0011');
        }
        return vArr;
    }

    // XOR-decodes an embedded string constant.
    private static String decode(final char[] cArr) {
        // XORs in place with a key picked by i % 5: 76, 10, 76, 91, 17; for example position 3
        // uses 91. The starting value of mod is overwritten before use.
        for (int i = 0, mod = 17, len = cArr.length; i < len; ++i) {

            switch (i % 5) {
                case 0:
                    mod = 76;
                    break;
                case 1:
                    mod = 10;
                    break;
                case 2:
                    mod = 76;
                    break;
                case 3:
                    mod = 91;
                    break;
                default:
                    mod = 17;
                    break;
            }

            cArr[i] ^= mod;
        }
        return new String(cArr).intern();
    }

}
