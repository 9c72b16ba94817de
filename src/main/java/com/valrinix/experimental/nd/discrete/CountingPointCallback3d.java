/*
 * Counts double-precision points by bumping the first slot of a shared array.
 */
package com.valrinix.experimental.nd.discrete;

class CountingPointCallback3d implements PointConsumer3d {
	final int[] counter;
	final CountingSurface2d owner;

	CountingPointCallback3d(CountingSurface2d owner, int[] counter) {
		this.owner = owner;
		this.counter = counter;
	}

	@Override
	public void accept(double x, double y, double z) {
		counter[0]++;
	}
}
