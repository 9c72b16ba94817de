/*
 * Returns GatherBrickProcessor.NONE for every range, so callers do no processing.
 */
package com.valrinix.experimental.seismic.process;

final class DefaultGatherBrickSelector implements GatherBrickSelector {

	@Override
	public GatherProcess.GatherBrickProcessor processorFor(int startIndex, int size) {
		return GatherProcess.GatherBrickProcessor.NONE;
	}

}
