/*
 * Adapts a float[][] to MatrixView, reading entries straight from the array it was given and
 * widening them to double where the interface asks for doubles. The constructor keeps the
 * reference rather than a copy, so later writes to the array show through every accessor.
 */
package com.valrinix.util.math;

class FloatMatrix implements MatrixView {

    private final float matrix[][];

    public FloatMatrix(float matrix[][]) {
        this.matrix = matrix;
    }


    @Override
    public int sizeOf(int dim) {
        // Dimension 0 is the row count and dimension 1 is the length of row 0, so a ragged array
        // reports only its first row's width, and an empty array fails on matrix[0].
        switch (dim) {
            case 0:
                return matrix.length;
            case 1:
                return matrix[0].length;
        }

        // Any dimension other than 0 or 1 falls out of the switch and reaches this exception,
        // whose message is built around the requested dimension.
        throw new IndexOutOfBoundsException(FloatMatrix.messages[0] + dim + FloatMatrix.messages[1]);
    }

    @Override
    public double valueAt(int i, int j) {
        return matrix[i][j];
    }

    @Override
    public double[][] toArray() {
        return NumArrays.widenFloatMatrix(matrix);
    }

    @Override
    public float floatValueAt(int i, int j) {
        return matrix[i][j];
    }

    @Override
    public DoubleVector rowAt(int index) {
        return DataWrappers.wrap(matrix[index]);
    }

    private static String[] messages;

    private static char[] decodeChars(String s) {
        char ret[] = s.toCharArray();
        if (ret.length == 1) ret[0] ^= 67;
        return ret;
    }

    // XORs each character with a key that cycles every five positions
    private static String decodeString(char src[]) {

        for (int i = 0, ceil = src.length; i < ceil; i++) {
            src[i] ^= i % 5 == 0 ? 18 : (i % 5 == 1 ? 52
                    : (i % 5 == 2 ? 34
                    : (i % 5 == 3 ? 83
                    : 67)));
        }

        return new String(src).intern();
    }

    static {
        messages = new String[]{decodeString(decodeChars("")),decodeString(decodeChars(""))};
    }

}
