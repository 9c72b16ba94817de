package com.valrinix.experimental.seismic.process;

/**
 * Base {@link SampleProcess} that is not skipping and returns its
 * arguments unchanged from {@link #leadingIndex(int, int)} and
 * {@link #trailingIndex(int, int)}.
 */
public abstract class DefaultProcess implements SampleProcess {

	public DefaultProcess() {
		super();
	}

	@Override
	public boolean isSkipping() {
		return false;
	}

	@Override
	public int leadingIndex(int index, int frequency) {
		return index;
	}

	@Override
	public int trailingIndex(int index, int frequency) {
		return frequency;
	}
}
