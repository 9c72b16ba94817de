/*
 * Serves as its own process, window factory and combiner: select, windowFor and reshape each
 * return this. Every sample is therefore scaled by the ThresholdProcess threshold, which is read
 * again on each call.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.util.math.vector.VectorMath;

/**
 * Per-trace combiner that simply multiplies every sample by a scalar held
 * in a {@link ThresholdProcess}.
 */
class ScalarProcess extends DefaultProcess implements Process, WindowFactory, SampleCombiner {
	final ThresholdProcess scalar;

	ScalarProcess(ThresholdProcess scalar) {
		super();

		this.scalar = scalar;
	}

	@Override
	public WindowFactory select(int elementIndex, int totalSize, int stepSize) {
		return this;
	}

	@Override
	public SampleCombiner windowFor(int index, int frequency) {
		return this;
	}

	/**
	 * The output array is not used, and null input gives null.
	 */
	@Override
	public float[] combine(float[] input, float[] output) {
		if (input == null) {
			return null;
		}

		return VectorMath.scaled(input, ThresholdProcess.getThreshold(scalar));
	}

	/**
	 * For example, value 2 with threshold 0.5 gives 1.
	 */
	@Override
	public float apply(int index, float value) {
		return value * ThresholdProcess.getThreshold(scalar);
	}

	@Override
	public SampleCombiner reshape(int elementIndex, int totalSize) {
		return this;
	}
}
