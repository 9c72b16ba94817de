/*
 * Combines an inline and a crossline similarity into their geometric mean, so 0.25 and 1.0 give
 * 0.5.
 */
package com.valrinix.experimental.seismic.process;

import fj.F2;

/**
 * The geometric mean of the two similarities.
 */
class GeometricMeanCombiner implements F2<Float, Float, Float> {
	final GatherBrick owner;

	GeometricMeanCombiner(GatherBrick owner) {
		this.owner = owner;
	}

	@Override
	public Float f(Float inline, Float crossline) {
		return (float) Math.sqrt(inline * crossline);
	}
}
