/*
 * Combines an inline and a crossline similarity by keeping the smaller, so 0.3 and 0.7 give 0.3.
 */
package com.valrinix.experimental.seismic.process;

import fj.F2;

/**
 * The smaller of the two similarities.
 */
class MinCombiner implements F2<Float, Float, Float> {
	final GatherBrick owner;

	MinCombiner(GatherBrick owner) {
		this.owner = owner;
	}

	@Override
	public Float f(Float inline, Float crossline) {
		return Math.min(inline, crossline);
	}
}
