/*
 * Builds fifteen string constants once, when the class loads, by running each literal through
 * toXorChars and then decodeString. TEXT_IOTA is set in its declaration and the other fourteen in
 * the static block. Because Java runs static initialisers in source order, TEXT_IOTA is assigned
 * before the block runs.
 */
package com.valrinix.experimental;

public class ConstantsHolder {
    private final static String TEXT_ALPHA;
    private final static String TEXT_BETA;
    private final static String TEXT_GAMMA;
    private final static String TEXT_DELTA;
    private final static String TEXT_EPSILON;
    private final static String TEXT_ZETA;
    private final static String TEXT_ETA;
    private final static String TEXT_THETA;
    private final static String TEXT_IOTA = decodeString(toXorChars(""));
    private final static String TEXT_KAPPA;
    private final static String TEXT_LAMBDA;
    private final static String TEXT_MU;
    private final static String TEXT_NU;
    private final static String TEXT_XI;
    private final static String TEXT_OMICRON;
    static {
        TEXT_DELTA = decodeString(toXorChars(""));
        TEXT_OMICRON = decodeString(toXorChars(""));
        TEXT_KAPPA = decodeString(toXorChars(""));
        TEXT_GAMMA = decodeString(toXorChars(""));
        TEXT_LAMBDA = decodeString(toXorChars(""));
        TEXT_THETA = decodeString(toXorChars(""));
        TEXT_XI = decodeString(toXorChars(""));
        TEXT_ETA = decodeString(toXorChars(""));
        TEXT_ZETA = decodeString(toXorChars(""));
        TEXT_MU = decodeString(toXorChars(""));
        TEXT_EPSILON = decodeString(toXorChars(""));
        TEXT_BETA = decodeString(toXorChars(""));
        TEXT_ALPHA = decodeString(toXorChars(""));
        TEXT_NU = decodeString(toXorChars(""));
    }

    /**
     * Copies the input into a new array, so decodeString can change the array in place without
     * touching the literal. A one-character input is XORed with '~' here and then again at index 0
     * in decodeString.
     */
    private static char[] toXorChars(String str) {
        char[] decode = str.toCharArray();
        if (decode.length == 1)
            decode[0] ^= '~';
        return decode;
    }

    /**
     * XORs each character with a key that cycles by position modulo 5: '\031', '\003', 'K', 'L',
     * '~'. For example, index 7 uses 'K' because 7 % 5 is 2. The array passed in is overwritten.
     * The result is interned, so equal results share one String instance.
     */
    private static String decodeString(char[] chars) {
        int len = chars.length;
        char[] result = chars;
        for (int i = 0; i < len; i++) {
            char c = result[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = '\031';
                    break;
                case 1:
                    key = '\003';
                    break;
                case 2:
                    key = 'K';
                    break;
                case 3:
                    key = 'L';
                    break;
                default:
                    key = '~';
                    break;
            }
            result[i] = (char) (c ^ key);
        }
        return new String(result).intern();
    }
}
