package com.valrinix.earth.well.log;

import java.util.Comparator;

/** Compares values from a column of a data spreadsheet. */
public final class ColumnComparator implements Comparator {

	/** @param column number of column in the data section */
	public ColumnComparator(int column) {
		this.column = column;
	}

	/** Compares values from the column this comparator was constructed with. */
	public int compareRows(double[] o1, double[] o2) {
		double d1 = o1[column];
		double d2 = o2[column];
		return Double.compare(d1, d2);
	}

	/** Wraps {@link #compareRows(double[], double[])}. */
	@Override
	public int compare(Object o1, Object o2) {
		return compareRows((double[]) o1, (double[]) o2);
	}

	private final int column;
}
