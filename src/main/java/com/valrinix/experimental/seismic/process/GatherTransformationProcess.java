package com.valrinix.experimental.seismic.process;

/**
 * Holder of the per-brick processor that a {@link GatherTransformationSelector} hands out for a
 * range of gather samples.
 */
public final class GatherTransformationProcess {

	/**
	 * This is a holder only and is never instantiated.
	 */
	private GatherTransformationProcess() {
	}

	/**
	 * Transforms the traces of one gather, whole or one sample range of it. {@link #NONE}, compared
	 * by identity, means that the range is not processed.
	 */
	public interface GatherTransformationBrickProcessor {

		GatherTransformationBrickProcessor NONE = new GatherTransformationBrickProcessor() {
			@Override
			public float[][] process(int inlineIndex, int crosslineIndex, float[][] traces) {
				// Both overloads give null for every gather, whether whole or by slice, so a range
				// mistaken for processed still yields nothing.
				return null;
			}

			@Override
			public float[] process(int inlineIndex, int crosslineIndex, int sliceIndex, float[][] traces) {
				return null;
			}
		};

		/** The gather's traces transformed, or null. */
		float[][] process(int inlineIndex, int crosslineIndex, float[][] traces);

		/** The one output trace of a slice of the gather, or null. */
		float[] process(int inlineIndex, int crosslineIndex, int sliceIndex, float[][] traces);
	}
}
