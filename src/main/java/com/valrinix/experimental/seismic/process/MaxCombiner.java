/*
 * Combines an inline and a crossline similarity by keeping the larger, so 0.3 and 0.7 give 0.7.
 */
package com.valrinix.experimental.seismic.process;

import fj.F2;

/**
 * The larger of the two similarities.
 */
class MaxCombiner implements F2<Float, Float, Float> {
	final GatherBrick owner;

	MaxCombiner(GatherBrick owner) {
		this.owner = owner;
	}

	@Override
	public Float f(Float inline, Float crossline) {
		return Math.max(inline, crossline);
	}
}
