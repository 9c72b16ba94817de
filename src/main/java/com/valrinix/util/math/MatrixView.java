package com.valrinix.util.math;

/**
 * A rectangular grid of numbers, with size in rows
 * and columns.
 */
public interface MatrixView
{
	/**
	 * <b>dim = 0</b> returns the number of rows and 
	 * <b>dim = 1</b> the number of columns.
	 */
	int sizeOf(int dim);

	/** Get a value. */
	double valueAt(int row, int column);

	/** Get a value as a single-precision floating point number. */
	float floatValueAt(int row, int column);

	/** Get row number {@code row}. */
	DoubleVector rowAt(int row);

	/**
	 * Returns a double array containing all values in the
	 * matrix. 
	 */
	double [][] toArray();

}
