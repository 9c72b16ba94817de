package com.valrinix.experimental.seismic.process;

/**
 * The selector that processes no range: every range gets
 * {@link GatherTransformationProcess.GatherTransformationBrickProcessor#NONE}.
 */
final class NoOpTransformationFactory implements GatherTransformationSelector {

	@Override
	public GatherTransformationProcess.GatherTransformationBrickProcessor processorFor(int startIndex, int size) {
		// startIndex and size are ignored, and every range gets the same shared NONE.
		return GatherTransformationProcess.GatherTransformationBrickProcessor.NONE;
	}
}
