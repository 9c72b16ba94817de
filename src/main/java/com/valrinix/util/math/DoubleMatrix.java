package com.valrinix.util.math;

/**
 * A double[][] viewed as indexed values; a missing row reads as NaN.
 */
final class DoubleMatrix implements IndexedValues {

	final double[][] rows;

	DoubleMatrix(double[][] rows) {
		this.rows = rows;
	}

	@Override
	public double get(int row, int column) {
		final double[] rowVals = this.rows[column];
		return rowVals == null ? Double.NaN : rowVals[row];
	}
	
	@Override
	public int size(int dir) {
		
		return dir == 0 ? rows[0].length : rows.length;
	}

}
