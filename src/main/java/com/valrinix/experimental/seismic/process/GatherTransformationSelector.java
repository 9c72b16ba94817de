package com.valrinix.experimental.seismic.process;

/**
 * Map a {@code (startIndex, size)} range along a gather trace to a
 * per-brick {@link GatherTransformationProcess.GatherTransformationBrickProcessor}.
 * The default implementation returns
 * {@link GatherTransformationProcess.GatherTransformationBrickProcessor#NONE},
 * which callers treat as no processing for the range.
 */
public interface GatherTransformationSelector {
	/**
	 * Shared instance. Callers test for it by identity.
	 */
	public static final GatherTransformationSelector DEFAULT = new NoOpTransformationFactory();

	public GatherTransformationProcess.GatherTransformationBrickProcessor processorFor(int startIndex, int size);
}
