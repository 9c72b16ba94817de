/*
 * Defines indexed access to two-dimensional numeric data in double and float form, with default
 * methods that forward alternative names to the abstract ones.
 */
package com.valrinix.lib.math;

public interface ArrayAccessor 
{
	public int getDimensionSize(int d);
	
	public double get(int i, int j);	
	public float getFloat(int i, int j);
	
	public void set(int i, int j, double val);
	
	public double[][] getData();	
	public float[][] getFloatData();

	// The names that the property map callers use.
	default int getSize(int d) {
		return getDimensionSize(d);
	}

	default double valueAt(int i, int j) {
		return get(i, j);
	}

	default void setValue(int i, int j, double val) {
		set(i, j, val);
	}

	default double[][] getValues() {
		return getData();
	}

	default float[][] getFloatValues() {
		return getFloatData();
	}
}
