/*
 * Represents a sampled curve as an offset from a ParabolicCurve. The constructor adds the base
 * curve's value at each sampling-grid point to the given offsets, drops NaN samples, and
 * interpolates the rest, which scaleBy evaluates. valueAt reads the base curve while differenceAt
 * compares it with the interpolated series, so rebaseTo and withShift carry that per-sample
 * difference over to a new base.
 */
package com.valrinix.experimental;

import java.util.Arrays;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Series;

public class CurveSeries extends AbstractRecord {
	
	private final ParabolicCurve baseCurve;
	private final Series samplingGrid;
	private final int length;
	private final Evaluable interpolator;
	
	public CurveSeries( ParabolicCurve baseCurve, float[] values, Series resamplingSeries ) {
		super( baseCurve );
		this.baseCurve = baseCurve;
		// Must be assigned before the loop, because valueAt reads samplingGrid.
		this.samplingGrid = resamplingSeries;
		// Keeps the full input length including NaN samples; the local length below counts only
		// kept points.
		this.length = values.length;

		int length = 0;
		float[] xValues = new float[values.length], yValues = new float[values.length];
		for ( int i = 0; i<values.length; i++ )
			if ( !Double.isNaN( values[i] ) ) {
				xValues[length] = resamplingSeries.getFloatValue(i);
				yValues[length++] = (float)(valueAt(i)+values[i]);
			}
		// Trims the arrays when samples were dropped, e.g. values {1, NaN, 3} keep two points, at
		// grid positions 0 and 2.
		if ( length < values.length ) {
			xValues = Arrays.copyOfRange( xValues, 0, length );
			yValues = Arrays.copyOfRange( yValues, 0, length );
		}
		// Interpolation needs at least two points; with fewer, scaleBy returns NaN for every x.
		if ( length > 1 ) {
			interpolator = FunctionFactories.CONSTANT_D.toFunction( FloatSeries.fromArrays(resamplingSeries.getCoordinateSystem(),CurveProvider.DEFAULT,xValues,yValues) );
		} else
			interpolator = null;
	}

	public int getLength() {
		return this.length;
	}

	public ParabolicCurve getBaseCurve() {
		return this.baseCurve;
	}

	public float valueAt( int index ) {
		return baseCurve.scaleBy( samplingGrid.getFloatValue(index) );
	}

	public float residualAt( int index ) {
		return valueAt( index )-baseCurve.getScale();
	}

	public float differenceAt( int index ) {
		return baseValueAt( index )-valueAt( index );
	}
	
	private float baseValueAt( int index ) {
		return scaleBy( samplingGrid.getFloatValue(index) );
	}

	@Override
	public float scaleBy( float x ) {
		return interpolator == null ? Float.NaN : interpolator.evaluate( x );
	}

	@Override
	public float getScale() {
		return baseCurve.getScale();
	}

	public Series getSampling() {
		return this.samplingGrid;
	}
	
	public CurveSeries withShift( float shift ) {
		return this.rebaseTo( baseCurve.withCoefficient(shift) );
	}

	/**
	 * The constructor adds valueAt(i) back, so each kept point of the result equals values[i]; NaN
	 * entries stay dropped.
	 */
	public CurveSeries subtract( float[] values ) {
		float[] result = new float[values.length];
		for ( int i = 0; i < result.length; i++ )
			result[i] = values[i]-valueAt(i);
		return new CurveSeries( baseCurve, result, samplingGrid );
	}

	/**
	 * Each difference is NaN when this series has no interpolator, so the rebased series then has
	 * none either.
	 */
	public CurveSeries rebaseTo( ParabolicCurve newBaseCurve ) {
		float[] adjustedValues = new float[getLength()];
		for ( int i = 0; i < adjustedValues.length; i++ )
			adjustedValues[i] = differenceAt( i );
		return new CurveSeries( newBaseCurve, adjustedValues, samplingGrid );
	}

	@Override
	public float getMinimum() {
		return baseCurve.getMinimum();
	}

	@Override
	public float getMaximum() {
		return baseCurve.getMaximum();
	}
}
