/*
 * Shows a float array through the DoubleVector interface, widening values on read; the array is
 * stored and returned as is, not copied.
 */
package com.valrinix.util.math;

/** An {@link IDoubleVector} based on a single backing float array. */
final class FloatVector implements DoubleVector{

	final float[] values;

	FloatVector(float[] values) {
		this.values = values;
	}
	
	@Override
	public int size() {
		return values.length;
	}
	
	@Override
	public double get(int row) {
		return values[row];
	}

	@Override
	public float getFloat(int row) {
		return values[row];
	}

	@Override
	public double[] toArray() {
		return NumArrays.widenFloatMatrix(new float[][] { values })[0];
	}

	@Override
	public float[] toFloatArray() {
		return values;
	}
	
}
