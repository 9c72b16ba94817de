/*
 * Bicubically samples a Grid2D at a depth and builds CurveSampleSource processes from sample
 * providers, handing this mapper to each. f casts its argument to SampleProvider, and other types
 * throw ClassCastException.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.SampleProvider;
import com.valrinix.process.TripleResultProvider;

import fj.F;

class ValueMapper implements F{
	final WellLogModel owner;

	/**
	 * Creates a new <code>ValueMapper</code> instance.
	 *
	 */
	ValueMapper(final WellLogModel owner) {
		this.owner = owner;
	}


	/**
	 * Builds a fresh bicubic interpolator over the sample for every call and evaluates it at the
	 * value narrowed to float. A null sample gives null instead of failing.
	 */
	protected Float scaleValue( final double value,  final Grid2D sample) {
		return sample == null ? null
				: WellLogModel.bicubicInterpolator.create(sample).valueAt(( float ) value);
	}


	/** The sample's value at z (bicubic), NaN without a sample. */
	float evaluate(final double z, final Grid2D sample) {
		// Turns the null result into NaN, so evaluate(1.5, null) returns Float.NaN.
		final Float value = scaleValue(z, sample);
		return value == null ? Float.NaN : value.floatValue();
	}


	public TripleResultProvider createProcess(final SampleProvider provider) {
		return new CurveSampleSource(this, provider);
	}


	@Override
	public Object f(final Object arg) {
		return createProcess((SampleProvider) arg);
	}
	
}
