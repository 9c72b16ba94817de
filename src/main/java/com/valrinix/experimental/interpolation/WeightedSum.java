/*
 * ArraySampler that blends float vectors. Each non-null entry of data is scaled by its weight and
 * added into a result of fixed length size. If the weights of the entries present add up to less
 * than 0.5, or to NaN, the result is null. Both sample overloads use sum2, and double weights are
 * converted to floats first.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.util.math.vector.VectorMath;

import fj.data.Array;

final class WeightedSum implements ArraySampler {

	/**
	 * Length of the result. Every vector read must have at least this many entries.
	 */
	final int size;


	WeightedSum(int size) {
		this.size = size;
	}


	public float[] sum2(Array data, double[] weights) {
		return sum2(data, VectorMath.toFloats(weights));
	}

	public float[] sum2(Array data, float[] weights) {
		final int eager = WeightedMeans.debugFlag;

		final int vectorLength = this.size;
		final float[] sum = new float[vectorLength];
		float weightSum = 0.0F;

		int i = 0;
		// Runs over the weights, so data must have at least weights.length entries.
		while (i < weights.length) {
			final float[] vector = (float[]) data.get(i);
			// A null entry is skipped and its weight is not counted. With weights {0.3, 0.7} and
			// the second entry null, weightSum is 0.3 and the result is null.
			if (vector != null) {
				final float weight = weights[i];
				weightSum += weight;

				int j = 0;
				while (j < vectorLength) {
					sum[j] += vector[j] * weight;
					j = j + 1;
					if (eager != 0) {
						break;
					}
				}
			}
			i = i + 1;
			if (eager != 0) {
				break;
			}
		}

		// The negated test also rejects a NaN weight sum. The sum is returned as is, not divided
		// by weightSum.
		if (!(weightSum >= 0.5)) {
			return null;
		}

		return sum;
	}


	@Override
	public Object sample(Array data, float[] weights) {
		return sum2(data, weights);
	}


	@Override
	public Object sample(Array data, double[] weights) {
		return sum2(data, weights);
	}

}
