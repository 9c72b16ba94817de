/*
 * Wraps a caller-supplied float[][] as an ArrayAccessor. Reads and writes go straight to that
 * array, and getFloatData returns the same array object. A double[][] view is built on the first
 * request and cached. The bounded getters return NaN for indexes outside the array instead of
 * throwing.
 */
package com.valrinix.lib.math;

import com.valrinix.util.math.NumArrays;

public class FloatMatrix implements ArrayAccessor {

    private final float[][] data;
    private double[][] doubleCache;
    
    public FloatMatrix(float[][] d) {
        assert d != null;
        data = d;
    }
    
    @Override
    public int getDimensionSize(int dimension) {
        switch (dimension) {
            case 0:
                return data.length;
            case 1:
                // The column count is read from row 0, so an empty outer array throws here, and
                // ragged arrays report only the first row's length.
                return data[0].length;
            default:
                // Any dimension other than 0 or 1 throws, with the dimension placed between two
                // stored message parts.
                throw new IndexOutOfBoundsException((String)strings[2] + dimension + (String)strings[1]);
        }
    }
    
    @Override
    public double get(int row, int column) {
        // The column bound is checked against the requested row's own length, so ragged rows are
        // handled cell by cell.
        if ((row < 0) || (row >= data.length) || (column < 0) || (column >= data[row].length)) {
            return Double.NaN;
        }
        return data[row][column];
    }    
    
    @Override
    public double[][] getData() {
        // Widening happens only on the first call, and that call also logs a warning; later calls
        // return the same cached array.
        if (doubleCache == null) {
            MatrixFactory.getLogger().warning((String)strings[0]);
            double[][] fdata = NumArrays.widenFloatMatrix(data);
            doubleCache = fdata;
        }
        return doubleCache;
    }    

    @Override
    public void set(int row, int column, double value) {
        // The value is narrowed to float with no bounds check, so an index outside the array
        // throws rather than being ignored.
        data[row][column] = (float)value;
    }
    
    @Override
    public float getFloat(int row, int column) {
        if ((row < 0) || (row >= data.length) || (column < 0) || (column >= data[row].length)) {
            return Float.NaN;
        }
        return data[row][column];
    }
    
    @Override
    public float[][] getFloatData() {
        return data;
    }
    
    /**
     * Message parts used by getDimensionSize and getData, built once when the class loads.
     */
    private static String[] strings = {decode(prepare("")), decode(prepare("")), decode(prepare(""))};

    // Strings are kept XOR-masked and unmasked on class load.
    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x51;
        }
        return chars;
    }

    /**
     * Each character is XORed with one of five keys chosen by its index modulo 5, and the result
     * is interned.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
