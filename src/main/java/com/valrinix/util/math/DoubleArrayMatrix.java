/*
 * Presents a caller-supplied two-dimensional double array through the MatrixView interface,
 * answering size, element, copy and row queries straight from that array.
 */
package com.valrinix.util.math;

/**
 *
 * A Matrix based on a multi-dimensional array of doubles.
 *
 */
class DoubleArrayMatrix implements MatrixView {
	private final double[][] values;

	/**
	 * The array is kept without copying, so later writes by the caller show up in every query.
	 */
	public DoubleArrayMatrix(double[][] values) {
		this.values = values;
	}

	@Override
	public int sizeOf(int axis) {
		// Axis 0 counts rows; axis 1 reads the length of row 0 only, so an array with no rows
		// throws ArrayIndexOutOfBoundsException here.
		switch (axis) {
		case 0:
			return values.length;
		case 1:
			return values[0].length;
		default:
			throw new IndexOutOfBoundsException(strings[1] + axis + strings[0]); //$NON-NLS-1$
		}
	}

	@Override
	public double valueAt(int row, int col) {
		return values[row][col];
	}

	@Override
	public double[][] toArray() {
		// Cloning a 2-D array copies only the outer array; the row arrays stay shared, so writing
		// into a returned row changes this matrix.
		return values.clone();
	}

	@Override
	public float floatValueAt(int row, int col) {
		// Narrowing to float can lose precision, and magnitudes beyond float range become
		// infinity.
		return (float) values[row][col];
	}

	@Override
	public DoubleVector rowAt(int row) {
		return DataWrappers.wrap(values[row]);
	}
	private static char[] scrambleChars(String s) {
		char[] chars = s.toCharArray();
	    if (chars.length == 1) {
	        chars[0] ^= 0x2e;
	    }
	    return chars;
	}

	private static String[] strings = { unscramble(scrambleChars("")),
		unscramble(scrambleChars("")) };

	private static String unscramble(char[] cypher) {
		char[] chars = cypher;

		for (int i = 0, _length = cypher.length; i < _length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 99;
				break;
			case 1:
				key = 65;
				break;
			case 2:
				key = 106;
				break;
			case 3:
				key = 59;
				break;
			default:
				key = 46;
				break;
			}
			chars[i] ^= key;
		}

		return new String(chars).intern();
	}
}
