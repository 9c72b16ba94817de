package com.valrinix.experimental.seismic.process;

/**
 * Holder of the per-brick processor that a {@link GatherBrickSelector} hands out for a range of
 * gather samples.
 */
public final class GatherProcess {

	/**
	 * This is a holder only and is never instantiated.
	 */
	private GatherProcess() {
	}

	/**
	 * Reduces the traces of one gather to one trace. {@link #NONE}, compared by identity, means
	 * that the range is not processed.
	 */
	public interface GatherBrickProcessor {

		GatherBrickProcessor NONE = new GatherBrickProcessor() {
			@Override
			public float[] process(int inlineIndex, int crosslineIndex, float[][] traces) {
				// Returns null for every gather, so a caller that only checks for null output
				// would skip this range anyway.
				return null;
			}
		};

		/** The one output trace of the gather's traces, or null. */
		float[] process(int inlineIndex, int crosslineIndex, float[][] traces);
	}
}
