/*
 * Exposes a caller-supplied three-dimensional array as a GridFunction: the constructor keeps the
 * reference without copying, valueAt indexes it directly, and size reports the extent of one
 * dimension.
 */
package com.valrinix.util.math;

public class Grid3D implements GridFunction {
	public static GridFunction of(double[][][] data) {
		return new Grid3D(data);
	}

	public Grid3D(double[][][] data) {
		this.data = data;
	}

	public int size(int dimension) {
		// Extents of dimensions 1 and 2 are read from the first sub-array, so the array is taken
		// to be rectangular; an empty array makes those cases throw
		// ArrayIndexOutOfBoundsException.
		switch (dimension) {
		case 0:
			return this.data.length;
		case 1:
			return this.data[0].length;
		case 2:
			return this.data[0][0].length;
		}
		throw new IndexOutOfBoundsException(messages[1] + dimension + messages[0]);
	}

	public double valueAt(int i, int j, int k) {
		return this.data[i][j][k];
	}
	
	public double[][][] toArray() {
		// Only the outer array is cloned; the inner arrays stay shared with this grid.
		return (double[][][]) this.data.clone();
	}

	private static String[] messages = new String[] { decode(toChars("")), decode(toChars("")) };
	private final double[][][] data;

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length ==  1) {
			chars[0] = (char) (chars[0] ^ 42);
		}
		return chars;
	}

	// XOR-decodes an encoded string constant.
	private static String decode(char[] chars) {
		char[] key = { 'j', '=', 'U', 18, '*' };

		for (int i = 0, l = chars.length; i < l; i++) {
			chars[i] = (char)(chars[i] ^ key[i % key.length]);
		}

		return (new String(chars)).intern();
	}
}
