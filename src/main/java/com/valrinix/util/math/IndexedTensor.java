/*
 * Presents a two-dimensional view of a three-dimensional array. One axis is pinned at firstIndex,
 * and the other two are driven by the two arguments of get. Modes 0, 1 and 2 select the first,
 * second and third array index. The array is held by reference, so later writes to it show through
 * the view.
 */
package com.valrinix.util.math;

final class IndexedTensor implements IndexedValues {

    /**
     * The three modes must be distinct values from 0 to 2; if two coincide, a later assignment in
     * get overwrites an earlier one and an index stays -1, which fails the array access.
     */
    final int firstMode;
    final int firstIndex;
    final int secondMode;
    final int thirdMode;
    final double values[][][];


    IndexedTensor(int firstMode, int firstIndex,
                  int secondMode, int thirdMode, double values[][][]) {
        this.firstMode = firstMode;
        this.firstIndex = firstIndex;
        this.secondMode = secondMode;
        this.thirdMode = thirdMode;
        this.values = values;
    }

    @Override
    public double get(int index, int index2) {
        int i = -1, j = -1, k = -1;

        // Example: firstMode 1, firstIndex 2, secondMode 0 and thirdMode 2 turn get(3, 4) into
        // values[3][2][4].
        switch (firstMode) {
            case 0:
                i = firstIndex;
                break;
            case 1:
                j = firstIndex;
                break;
            case 2:
                k = firstIndex;
                break;
            default:
                throw new IllegalArgumentException(message);


        }

        switch (secondMode) {
            case 0:
                i = index;
                break;
            case 1:
                j = index;
                break;
            case 2:
                k = index;
                break;
            default:
                throw new IllegalArgumentException(message);

        }

        switch (thirdMode) {
            case 0:
                i = index2;
                break;
            case 1:
                j = index2;
                break;
            case 2:
                k = index2;
                break;
            default:
                throw new IllegalArgumentException(message);

        }

        return values[i][j][k];
    }

    @Override
    public int size(int mode) {
        // Mode 0 reports the length of the axis that index follows, and mode 1 that of index2; any
        // other mode throws. Lengths are read through values[0] and values[0][0], so the array is
        // assumed rectangular and non-empty along the earlier axes.
        switch (mode) {
            case 0:
                switch (secondMode) {
                    case 0:

                        return values.length;

                    case 1:

                        return values[0].length;

                    case 2:

                        return values[0][0].length;

                    default:

                        throw new IllegalArgumentException(message);

                }
            case 1:
                switch (thirdMode) {
                    case 0:

                        return values.length;

                    case 1:

                        return values[0].length;

                    case 2:

                        return values[0][0].length;

                    default:


                        throw new IllegalArgumentException(message);

                }
        }

        throw new IllegalArgumentException(message);
    }

    private static String message;

    private static char[] decodeChars(String s) {
        char ret[] = s.toCharArray();
        if (ret.length == 1) ret[0] ^= 78;
        return ret;
    }

    // XORs each character with a key that cycles every five positions
    private static String decodeString(char src[]) {
        for (int i = 0, ceil = src.length; i < ceil; i++) {
            src[i] ^= i % 5 == 0 ? 113 : (i % 5 == 1 ? 111
                    : (i % 5 == 2 ? 98
                    : (i % 5 == 3 ? 36
                    : 78)));
        }

        return new String(src).intern();
    }

    static {
        message = decodeString(decodeChars(""));
    }

}
