package com.valrinix.util.math;

/**
 * {@link IndexedValues} backed by a two-dimensional array of
 * <code>int</code>s, row by row.
 */
final class IntMatrix implements IndexedValues {
	final int[][] data;

	IntMatrix(int[][] data) {
		this.data = data;
	}

	@Override
	public double get(int row, int col) {
		return data[row][col];
	}

	@Override
	public int size(int dim) {
		if (data == null)
			return 0;
		if (dim == 0)
			return data.length;
		// The column count comes from the first row, so all rows must be as long; no rows gives 0.
		return data.length == 0 ? 0 : data[0].length;
	}
}
