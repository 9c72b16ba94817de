package com.valrinix.experimental.seismic.process;

/**
 * Process whose windows come from {@link WindowFactory#DEFAULT}.
 */
final class CenterProcess extends AbstractProcess {

	@Override
	public WindowFactory select(int elementIndex, int totalSize, int stepSize) {
		return WindowFactory.DEFAULT;
	}
}
