/*
 * Kernel whose combine yields the identity matrix sized to the number of points, ignoring their
 * coordinates; amplitude and decay appear only in toString.
 */
package com.valrinix.util.math;

public class ConstantKernel extends AbstractCombiner {

    double amplitude;
    double decay;

    @Override
    public Matrix combine(Point2 points[]) {
        return Matrix.identity(points.length);
    }

    @Override
    public String toString() {
        return messages[1] + amplitude + messages[0] + decay;
    }

    private static String messages[];

    private static char[] decodeChars(String s) {
        char ret[] = s.toCharArray();
        // Single-character input gets an extra XOR with 78 before the cycling key.
        if (ret.length == 1) ret[0] ^= 78;
        return ret;
    }

    // XORs each character with a key that cycles every five positions
    private static String decodeString(char src[]) {
        for (int i = 0, ceil = src.length; i < ceil; i++) {
            src[i] ^= i % 5 == 0 ? 72 : (i % 5 == 1 ? 29
                    : (i % 5 == 2 ? 12
                    : (i % 5 == 3 ? 10
                    : 78)));
        }

        return new String(src).intern();

    }

    static {
        // Built once at class load; toString reads index 1 before index 0.
        messages = new String[]{decodeString(decodeChars("")), decodeString(decodeChars(""))};
    }

}
