package com.valrinix.experimental.seismic.process;

/**
 * Map a {@code (startIndex, size)} range along a gather trace to a
 * per-brick {@link GatherProcess.GatherBrickProcessor}.  The default
 * implementation returns {@link GatherProcess.GatherBrickProcessor#NONE},
 * which callers treat as no processing for the range.
 */
public interface GatherBrickSelector {
	/**
	 * Shared instance. Callers test for it by identity.
	 */
	public static final GatherBrickSelector DEFAULT = new DefaultGatherBrickSelector();

	public GatherProcess.GatherBrickProcessor processorFor(int startIndex, int size);
}
