/*
 * Series backed directly by a float array. The size is the array length, and each getter reads
 * values[i] with only Java's own bounds check.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

final class FloatArraySeries extends AbstractSampleRange
{
	final float[] values;
	
	FloatArraySeries(CurveProvider curves, float[] values){
		super(curves);
		this.values = values;
	}
	
	@Override
	public int size(){
		return values.length;
	}

	@Override
	public int getInt(int i){
		// The cast truncates toward zero: 2.9f gives 2 and -2.9f gives -2.
		return (int) values[i];
	}
	
	@Override
	public float getFloat(int i){
		return values[i];
	}

	@Override
	public double getDouble(int i){
		return values[i];
	}

	@Override
	public Series slice(int from, int to){
		return super.sliceRange(from, to);
	}

	
}
