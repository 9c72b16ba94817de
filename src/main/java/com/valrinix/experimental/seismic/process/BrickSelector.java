package com.valrinix.experimental.seismic.process;

/**
 * Map a 2D inline/crossline footprint to a {@link GatherBrickSelector}.
 * The default implementation routes every footprint to
 * {@link GatherBrickSelector#DEFAULT}.
 */
public interface BrickSelector {
	/**
	 * Shared instance. Callers test for it by identity.
	 */
	public static final BrickSelector DEFAULT = new DefaultBrickSelector();

	public GatherBrickSelector selectBrick(int index1, int index2, int size1, int size2);
}
