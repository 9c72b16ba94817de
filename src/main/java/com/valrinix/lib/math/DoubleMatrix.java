/*
 * Wraps a caller-supplied double[][] as a matrix. It reads and writes cells in place, reports row
 * and column counts, and builds a float version on demand. The array is kept by reference, so
 * writes through set() land in the caller's array. The float version is built on the first request
 * and then reused.
 */
package com.valrinix.lib.math;

import com.valrinix.util.math.NumArrays;

public class DoubleMatrix implements ArrayAccessor {

    private final double[][] data;
    /**
     * Filled once by getFloatData and never cleared, so later set() calls do not reset it.
     */
    private float[][] floatCache;

    public DoubleMatrix(double[][] d) {
        assert d != null;
        data = d;
    }

    @Override
    public int getDimensionSize(int dimension) {
        // Dimension 0 is the number of rows and dimension 1 is the length of row 0, so an empty
        // outer array throws on dimension 1.
        switch (dimension) {
            case 0:
                return data.length;
            case 1:
                return data[0].length;
            default:
                throw new IndexOutOfBoundsException((String)strings[0] + dimension + (String)strings[1]);
        }
    }

    @Override
    public double get(int row, int column) {
        return data[row][column];
    }

    @Override
    public double[][] getData() {
        return data;
    }

    @Override
    public void set(int row, int column, double value) {
        data[row][column] = value;
    }

    @Override
    public float getFloat(int row, int column) {
        // Unlike get, this checks bounds and returns NaN instead of throwing, so getFloat(-1, 0)
        // or getFloat(0, 99) on a 2x2 matrix gives NaN.
        if ((row < 0) || (row >= data.length) || (column < 0) || (column >= data[row].length)) {
            return Float.NaN;
        }
        return (float) data[row][column];
    }

    @Override
    public float[][] getFloatData() {
        if (floatCache == null) {
            // The warning is logged only on the first call, when the cache is still empty.
            MatrixFactory.getLogger().warning((String)strings[2]);
            float[][] fdata = NumArrays.narrowDoubleMatrix(data);
            floatCache = fdata;
        }
        return floatCache;
    }
    
    private static String[] strings = {decode(prepare("")), decode(prepare("")), decode(prepare(""))};

    // Strings are kept XOR-masked and unmasked on class load.
    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        // Only one-character input is altered here; longer input passes to decode as it is.
        if (chars.length == 1) {
            chars[0] ^= 0x5b;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with one of five keys chosen by its position modulo 5, and
            // the result is interned so equal strings share one instance.
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
