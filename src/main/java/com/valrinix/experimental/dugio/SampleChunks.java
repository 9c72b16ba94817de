/*
 * Splits the samples of an axis into fixed-size chunks and lists the sample indices in each.
 * Example: 10 samples with chunkSize 4 give chunkCount 3, and chunk 2 spans indices 8 to 9,
 * clipped by sampleCount.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.sample.Series;
import com.valrinix.util.math.NumArrays;

public class SampleChunks {

	final int sampleCount;
	public final int chunkCount;
	final int chunkSize;

	public SampleChunks(int chunkSize, Series axis) {
		this.chunkSize = chunkSize;
		this.sampleCount = axis.getCount();
		this.chunkCount = 1 + this.sampleCount / chunkSize;
	}

	public int[] chunkSamples(int chunkIndex) {
		if (chunkIndex < 0)
			return new int[0];
		int from = chunkIndex * chunkSize;
		if (from >= sampleCount)
			return new int[0];
		int to = Math.min(sampleCount - 1, (chunkIndex + 1) * chunkSize - 1);
		return NumArrays.rangeInts(from, to, 1);
	}
}
