/*
 * Holds an integer weight array of odd length together with its half-width, the sum of its weights
 * and a scale factor. The constructor derives the half-width and the sum. Package-level static
 * accessors read the fields instead of instance getters.
 */
package com.valrinix.util;

public class Kernel {
    private int halfWidth;
    private int sum;
    private int[] weights;
    private int scale;
    private static String decodedText = decodeXor(toXorChars(""));

    /**
     * Lengths that are even are rejected with the length in the message. For {1, 2, 1}, halfWidth
     * is 1 and sum is 4.
     */
    public Kernel(int scale, int[] weights) {
        int flag = ValidationException.loopBreakFlag;
        if (weights.length % 2 == 0) {
            throw new IllegalArgumentException(decodedText + weights.length);
        }
        // A length of 2h + 1 gives h; for example, 5 weights give 2.
        this.halfWidth = (weights.length - 1) / 2;
        int[] values = weights;
        int count = values.length;
        int i = 0;
        // With loopBreakFlag nonzero, the sum holds only the first weight.
        while (i < count) {
            int w = values[i];
            this.sum += w;
            i++;
            if (flag != 0) {
                break;
            }
        }
        // The caller's array is stored as given, so later changes to it show through getWeights
        // and no longer match sum.
        this.weights = weights;
        this.scale = scale;
    }

    /*
     * Static accessors for the private fields.
     */
     static int getHalfWidth(Kernel k) {
        return k.halfWidth;
    }

     static int getScale(Kernel k) {
        return k.scale;
    }

     static int getSum(Kernel k) {
        return k.sum;
    }

     static int[] getWeights(Kernel k) {
        return k.weights;
    }

    /**
     * A single-character input is XORed once here and again at index 0 in decodeXor.
     */
    private static char[] toXorChars(String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x62;
        return chars;
    }

    /**
     * XORs each character in place with one of five keys chosen by its index modulo 5, then
     * interns the result.
     */
    private static String decodeXor(final char[] chars) {
        final int length = chars.length;
        char[] decodedChars = chars;
        for (int i = 0; i < length; i++) {
            final int ii = (i % 5);
            switch (ii) {
                case 0:
                    decodedChars[i] = (char) (decodedChars[i] ^ 'X');
                    break;
                case 1:
                    decodedChars[i] = (char) (decodedChars[i] ^ 'j');
                    break;
                case 2:
                    decodedChars[i] = (char) (decodedChars[i] ^ '\031');
                    break;
                case 3:
                    decodedChars[i] = (char) (decodedChars[i] ^ '?');
                    break;
                default:
                    decodedChars[i] = (char) (decodedChars[i] ^ 'b');
            }
        }
        return new String(decodedChars).intern();
    }
}
