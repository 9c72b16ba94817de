package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;

import fj.F;

/**
 * A sampled trace as the estimator's collector interpolates it, resampled on the estimator's axis.
 */
class SampleToFunction implements F {
	final SampleEstimator owner;

	SampleToFunction(SampleEstimator owner) {
		this.owner = owner;
	}

	@Override
	public Object f(Object sample) {
		// Null stays null; any other sample is interpolated by the estimator's sampler, then
		// resampled on its model.
		return sample == null ? null
				: SampleEstimator.getSampler(owner).toFunction((Grid2D) sample).sample(SampleEstimator.getModel(owner));
	}
}
