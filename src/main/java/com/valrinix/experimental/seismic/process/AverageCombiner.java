/*
 * Averages an inline and a crossline similarity into one value; 0.8 and 0.6 give 0.7.
 */
package com.valrinix.experimental.seismic.process;

import fj.F2;

/**
 * The mean of the two similarities.
 */
class AverageCombiner implements F2<Float, Float, Float> {
	final GatherBrick owner;

	AverageCombiner(GatherBrick owner) {
		this.owner = owner;
	}

	@Override
	public Float f(Float inline, Float crossline) {
		return (inline + crossline) / 2;
	}
}
