package com.valrinix.experimental.seismic.process;

/**
 * The trace filter of a {@link TimeGateProcess}: rotates the phase of each trace by the process's angle (degrees),
 * y = x cos(a) - H(x) sin(a), with a Hilbert filter of the process's window length (in samples). A block is read with
 * half a window of context on each side, cut at the ends of the trace.
 */
class TimeGateFilter extends DefaultProcess implements WindowFactory, SampleCombiner {

	private final float cos;
	private final float sin;
	private final int half;
	private final int traceLength;

	TimeGateFilter(TimeGateProcess process, int traceLength) {
		// The start time serves as the angle, and the scale is 1.
		this(TimeGateProcess.getStartTime(process), TimeGateProcess.getWindowSize(process), 1, traceLength);
	}

	TimeGateFilter(float angle, float windowSize, float scale, int traceLength) {
		double a = Math.toRadians(angle);
		// The scale is folded into both coefficients, so each output sample is scaled once.
		this.cos = (float) (Math.cos(a) * scale);
		this.sin = (float) (Math.sin(a) * scale);
		// There is always at least one sample of context: a window of 1 or less still gives half
		// 1, and a window of 9 gives half 4.
		this.half = Math.max(1, (int) (windowSize / 2));
		this.traceLength = traceLength;
	}

	@Override
	public WindowFactory select(int elementIndex, int totalSize, int stepSize) {
		return this;
	}

	/** Samples are rotated in blocks, with their neighbours. */
	@Override
	public boolean isSkipping() {
		return true;
	}

	@Override
	public int leadingIndex(int start, int size) {
		// The read starts half a window early, clipped at 0: start 3 with half 4 reads from 0.
		return Math.max(0, start - half);
	}

	@Override
	public int trailingIndex(int start, int size) {
		// Returns a length, not an end index. For example, start 10, size 20, half 4 and trace
		// length 100 give 34 - 6 = 28 samples.
		return Math.min(traceLength, start + size + half) - leadingIndex(start, size);
	}

	@Override
	public SampleCombiner windowFor(int index, int count) {
		return this;
	}

	@Override
	public SampleCombiner reshape(int elementIndex, int totalSize) {
		return this;
	}

	/** A sample alone has no neighbours for the Hilbert filter: only its in-phase part. */
	@Override
	public float apply(int index, float value) {
		return value * cos;
	}

	@Override
	public float[] combine(float[] input, float[] output) {
		if (input == null) {
			// Null input gives null output.
			return null;
		}
		int n = input.length;
		// The output array is reused only when its length matches the input; otherwise a new array
		// is made.
		float[] result = output != null && output.length == n ? output : new float[n];
		for (int i = 0; i < n; i++) {
			// Hilbert filter 2/(pi k) on odd lags, with a Hamming taper over the window
			double h = 0;
			// Only odd lags are used, because the Hilbert filter's even-lag coefficients are zero.
			for (int k = 1; k <= half; k += 2) {
				// The Hamming taper would fall to 0.08 at lag half + 1, one past the last lag
				// used.
				double w = 2 / (Math.PI * k) * (0.54 + 0.46 * Math.cos(Math.PI * k / (half + 1)));
				// Samples past either end of the trace count as zero, and so do NaN neighbours.
				float before = i - k >= 0 ? input[i - k] : 0;
				float after = i + k < n ? input[i + k] : 0;
				h += w * (sanitize(before) - sanitize(after));
			}
			// The centre sample is not sanitized, so a NaN sample stays NaN.
			result[i] = (float) (input[i] * cos - h * sin);
		}
		return result;
	}

	private static float sanitize(float v) {
		return Float.isNaN(v) ? 0 : v;
	}
}
