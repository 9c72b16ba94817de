package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

import fj.F;

/**
 * Function object that wraps a given F filter in a FunctionSampler. The sampler is built over the
 * stored SampledAxis with CurveProvider.DEFAULT.
 */
final class SampleFactory implements F{
	final SampledAxis factory;


	/**
	 * Creates a new <code>SampleFactory</code> instance.
	 *
	 */
	SampleFactory(final SampledAxis factory) {
		this.factory = factory;
	}


	/**
	 * Passes this along with the axis, so the sampler can refer back to this factory.
	 */
	public Grid2D createSample(final F sourceFilter) {
		return new FunctionSampler(this, factory, CurveProvider.DEFAULT, sourceFilter);
	}


	@Override
	public Object f(final Object arg) {
		return createSample((F) arg);

	}
	
}
