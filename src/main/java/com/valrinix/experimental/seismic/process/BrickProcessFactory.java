package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.sample.Series;

/**
 * Hands out the gather transformation for a footprint of gathers (first inline and crossline
 * index, then the number of each), and the sample axis of its output.
 */
public interface BrickProcessFactory {

	/**
	 * Shared instance that processes nothing; callers test for it by identity.
	 */
	BrickProcessFactory DEFAULT = new BrickProcessFactory() {
		@Override
		public GatherTransformationSelector create(int inlineIndex, int crosslineIndex, int inlineCount, int crosslineCount) {
			// Every footprint gets the one shared selector, which processes no range.
			return GatherTransformationSelector.DEFAULT;
		}

		@Override
		public Series getSpec() {
			// Null means the output keeps the input's sample axis.
			return null;
		}
	};

	/**
	 * The indexes are the footprint's first inline and crossline; the counts are its size in
	 * gathers.
	 */
	GatherTransformationSelector create(int inlineIndex, int crosslineIndex, int inlineCount, int crosslineCount);

	/** The sample axis of the processed gathers, or null when it is the input's. */
	Series getSpec();
}
