package com.valrinix.experimental.seismic.process;

/**
 * Process whose windows come from {@link WindowFactory#DEFAULT}.
 */
final class ForwardProcess extends AbstractProcess {

	@Override
	public WindowFactory select(int index, int frequency, int total) {
		return WindowFactory.DEFAULT;
	}
}
