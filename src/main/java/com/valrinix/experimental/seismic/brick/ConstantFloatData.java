package com.valrinix.experimental.seismic.brick;

import java.util.Arrays;

/**
 * A brick that needs no data: it holds no traces and every trace reads as length NaN samples.
 */
public class ConstantFloatData implements BrickData {
	private final int length;

	public ConstantFloatData(int length) {
		this.length = length;
	}

	@Override
	public int getRowCount() {
		return length;
	}

	@Override
	public int getColumnCount() {
		// No traces are held, so the column count is always zero, whatever the length.
		return 0;
	}

	@Override
	public void putValues(int traceIndex, int sampleIndex, int count, float[] values, int offset) {
		// The trace and sample indexes are ignored because every sample is NaN; only values[offset
		// .. offset + count) is written.
		Arrays.fill(values, offset, offset + count, Float.NaN);
	}

	@Override
	public float[] getTrace(int index) {
		return getSamples(index);
	}

	@Override
	public float[] getSamples(int index) {
		float[] values = new float[length];
		Arrays.fill(values, Float.NaN);
		return values;
	}
}
