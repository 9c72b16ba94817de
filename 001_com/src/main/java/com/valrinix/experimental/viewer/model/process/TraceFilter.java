package com.valrinix.experimental.viewer.model.process;

/** Filters over a trace's samples. */
class TraceFilter {
	/** Each sample replaced by the mean of the samples within halfWindow of it; indices past the ends are clamped to the first or last sample. */
	static float[] movingAverage(final float[] a, final int halfWindow) {
		float[] result = new float[a.length];
		for (int i = 0; i < a.length; i++) {
			double sum = 0;
			for (int j = i - halfWindow; j <= i + halfWindow; j++)
				sum += a[j < 0 ? 0 : (j >= a.length ? a.length - 1 : j)];
			result[i] = (float) (sum / (2 * halfWindow + 1));
		}
		return result;
	}
}
