package com.valrinix.experimental.seismic.brick;

import java.util.Arrays;

/**
 * A brick held as one float array a trace; a trace with no array has no data (NaN).
 */
public class FloatMatrixData implements BrickData {
	private final float[][] traces;
	private final int offset;
	private final int length;

	public FloatMatrixData(float[][] traces, int length) {
		this(traces, 0, length);
	}

	/**
	 * offset is added to every sample index read, so the same arrays can be viewed from a later
	 * sample on. For example, offset 10 makes sample 0 read trace[10].
	 */
	private FloatMatrixData(float[][] traces, int offset, int length) {
		this.traces = traces;
		this.offset = offset;
		this.length = length;
	}

	/**
	 * The brick of the given traces, each read from offset for length samples.
	 */
	public static BrickData create(float[][] traces, int offset, int length) {
		return new FloatMatrixData(traces, offset, length);
	}

	@Override
	public int getRowCount() {
		return length;
	}

	@Override
	public int getColumnCount() {
		return traces.length;
	}

	@Override
	public void putValues(int traceIndex, int sampleIndex, int count, float[] values, int valuesOffset) {
		float[] trace = traces[traceIndex];
		// A null trace stands for missing data, so the caller's range is filled with NaN instead
		// of copied.
		if (trace == null)
			Arrays.fill(values, valuesOffset, valuesOffset + count, Float.NaN);
		else
			System.arraycopy(trace, offset + sampleIndex, values, valuesOffset, count);
	}

	@Override
	public float[] getTrace(int index) {
		return getSamples(index);
	}

	@Override
	public float[] getSamples(int index) {
		// Always length samples, starting at offset in the trace.
		float[] values = new float[length];
		putValues(index, 0, length, values, 0);
		return values;
	}
}
