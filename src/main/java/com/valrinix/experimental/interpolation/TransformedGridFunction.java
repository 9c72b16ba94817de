/*
 * Maps a coordinate to a fractional sample index through the Series and interpolates the stored
 * samples with the owning factory's shared WindowedInterpolator.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Series;

class TransformedGridFunction extends AbstractRealFunction {
	final double[] samples;
	final Series mapper;
	final GridFunctionFactory owner;

	TransformedGridFunction (GridFunctionFactory owner, CurveProvider w, CurveProvider h,
			double[] samples, Series seriesMap){
		super(w, h);
		this.owner = owner;
		this.samples = samples;
		this.mapper = seriesMap;


	}

	@Override
	public double evaluate (final double coord) {
		return GridFunctionFactory.getCache(owner).interpolate(samples, mapper.toIndex(coord));
	}

	@Override
	public float evaluate (final float coord) {
		// Computes in double and narrows the result to float.
		return (float) GridFunctionFactory.getCache(owner).interpolate(samples, mapper.toIndex(coord));
	}
}
