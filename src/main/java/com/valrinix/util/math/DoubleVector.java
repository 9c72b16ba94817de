package com.valrinix.util.math;

/**
 * A read-only sequence of numbers, such as one row of a {@link MatrixView}.
 */
public interface DoubleVector {

	int size();

	double get(int i);

	/**
	 * Single precision: a value that needs more digits than a float holds comes back rounded.
	 */
	float getFloat(int i);

	/** The values as a new double array. */
	double[] toArray();

	/** The values as a new float array. */
	float[] toFloatArray();
}
