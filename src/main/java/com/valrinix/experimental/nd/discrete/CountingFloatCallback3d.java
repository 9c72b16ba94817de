/*
 * Counts points by ignoring the coordinates and incrementing a shared one-element array.
 */
package com.valrinix.experimental.nd.discrete;

class CountingFloatCallback3d implements FloatPointConsumer3d {
	/**
	 * One-element array, so the caller can read the tally after iteration.
	 */
	final int[] counter;
	final ToggledCountingSurface2d owner;

	CountingFloatCallback3d(ToggledCountingSurface2d owner, int[] counter) {
		this.owner = owner;
		this.counter = counter;
	}

	@Override
	public void accept(float x, float y, float z) {
		counter[0]++;
	}
}
