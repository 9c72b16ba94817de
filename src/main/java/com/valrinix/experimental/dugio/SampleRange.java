package com.valrinix.experimental.dugio;

import com.valrinix.experimental.SampleRegion;
import com.valrinix.experimental.sample.Series;

import fj.P2;

/**
 * Splits a region's X and Y ranges into row and column chunks, and keeps the
 * chunk size and the per-trace sample count used for the output file.
 */
class SampleRange {
	private int sampleCount;
	private int totalSamples;
	private SampleChunks rowRange;
	private SampleChunks colRange;

	public SampleRange(final SampleRegion source, final Series sampleList,
			final Series axis2_) {
		final P2<Integer, Integer> chunking = DugioWriterFactory.computeBlockSize(source, sampleList);
		sampleCount = chunking._1();
		totalSamples = chunking._2() * (axis2_ == null ? 1 : axis2_.size());
		rowRange = new SampleChunks(sampleCount, source.getXRange());
		colRange = new SampleChunks(sampleCount, source.getYRange());
	}

	static SampleChunks getRowRange(final SampleRange obj) {
		return obj.rowRange;
	}

	static SampleChunks getColRange(final SampleRange obj) {
		return obj.colRange;
	}

	static int getSampleCount(final SampleRange obj) {
		return obj.sampleCount;
	}

	static int getTotalSamples(final SampleRange sampleList) {
		return sampleList.totalSamples;
	}
}
