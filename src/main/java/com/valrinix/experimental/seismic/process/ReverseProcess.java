package com.valrinix.experimental.seismic.process;

/**
 * Process whose windows come from {@link WindowFactory#ALTERNATE}.
 */
final class ReverseProcess extends AbstractProcess {

	@Override
	public WindowFactory select(int index, int frequency, int total) {
		// Same window factory at every position.
		return WindowFactory.ALTERNATE;
	}
}
