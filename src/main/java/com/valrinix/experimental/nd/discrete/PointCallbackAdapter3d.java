/*
 * Lets a float consumer receive double points by narrowing each of x, y and z to float, which can
 * round values that float cannot hold.
 */
package com.valrinix.experimental.nd.discrete;

class PointCallbackAdapter3d implements PointConsumer3d {
	final FloatPointConsumer3d consumer;
	final CountingSurface2d owner;

	PointCallbackAdapter3d(CountingSurface2d owner, FloatPointConsumer3d consumer) {
		this.owner = owner;
		this.consumer = consumer;
	}

	@Override
	public void accept(double x, double y, double z) {
		consumer.accept((float)x, (float)y, (float)z);
	}
}
