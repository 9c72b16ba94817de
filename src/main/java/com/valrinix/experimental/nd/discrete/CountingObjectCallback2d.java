/*
 * Counts streamed object entries by incrementing the first slot of a caller-owned array.
 */
package com.valrinix.experimental.nd.discrete;

class CountingObjectCallback2d implements ObjectConsumer2d {
	final int[] counter;
	final CountingSurface3d owner;

	CountingObjectCallback2d(CountingSurface3d owner, int[] counter) {
		this.owner = owner;
		this.counter = counter;
	}

	@Override
	public void accept(double x, double y, Object value) {
		// Coordinates and value are ignored; only the number of calls matters.
		counter[0]++;
	}
}
