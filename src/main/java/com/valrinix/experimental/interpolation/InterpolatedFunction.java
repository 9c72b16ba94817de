/*
 * Evaluates by linear interpolation between neighbouring samples along the base axis, giving NaN
 * outside the axis's minimum and maximum. derivative() builds another function through the stored
 * factory from a copy of the samples.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

/**
 * A function created by linear interpolation between discrete samples.
 */
class InterpolatedFunction extends AbstractRealFunction {
	final Interpolations factory;
	final Grid2D samples;
	private final SampledAxis domain;

	InterpolatedFunction(final Interpolations i, final CurveProvider domain, final CurveProvider range, final Grid2D samples) {
		super(domain,range);
		this.factory = i;
		this.samples = samples;
		this.domain = samples.getBase();
	}

	@Override
	public double evaluate(final double x) {
		if (x < domain.getMinValue() || x > domain.getMaxValue()) return Double.NaN;
		// The integer part of u picks the lower sample and the fraction weights the next one, e.g.
		// u = 2.25 gives 0.75 × sample 2 + 0.25 × sample 3.
		final double u = domain.normalizeDouble(x);
		final int nPrev = (int)u;
		final double w = u - nPrev;
		// When u lands exactly on an index the sample is returned as is, so no neighbour at nPrev
		// + 1 is read.
		if (w == 0) return samples.getDouble(nPrev);
		return (samples.getDouble(nPrev) * (1 - w)) + (samples.getDouble(nPrev + 1) * w);
	}

	@Override
	public float evaluate(final float x) {
		if (x < domain.getFloatMin() || x > domain.getFloatMax()) return Float.NaN;
		final float u = domain.normalizeFloat(x);
		final int nPrev = (int)u;
		final float w = u - nPrev;
		if (w == 0) return samples.getFloat(nPrev);
		return (samples.getFloat(nPrev) * (1 - w)) + (samples.getFloat(nPrev + 1) * w);
	}

	@Override
	public Evaluable derivative() {
		return factory.toFunction(samples.copy());
	}

}
