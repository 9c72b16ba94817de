package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

/**
 * Returns the sample at the index that the input falls on, without interpolation.
 */
class DiscreteFunction extends AbstractRealFunction {
	final Grid2D samples;
	final InterpolationFactory factory;
	private final SampledAxis domain;

	/**
	 * Defines a lookup over the given samples, created by the input Factory.
	 */
	DiscreteFunction(final InterpolationFactory f, final CurveProvider domain,
									 final CurveProvider range, final Grid2D input) {
		super(domain,range);
		factory = f;
		samples = input;
		this.domain = input.getBase();
	}

	/**
	 * Returns the value associated with a given input.
	 */
	@Override
	public double evaluate(final double argument) {
		int i = domain.indexIfInsideDouble(argument);
		return i < 0 ? Double.NaN : samples.getDouble(i);
	}

	/**
	 * Returns the value associated with a given input.
	 */
	@Override
	public float evaluate(final float argument) {
		int i = domain.indexIfInsideFloat(argument);
		return i < 0 ? Float.NaN : samples.getFloat(i);
	}

	@Override
	public Evaluable derivative() {
		return factory.toFunction(samples.copy());
	}

}
