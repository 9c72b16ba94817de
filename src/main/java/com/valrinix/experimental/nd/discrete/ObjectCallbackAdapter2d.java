/*
 * Lets a float object consumer receive double input. It narrows x and y to float and passes the
 * value object through unchanged. Narrowing can round: 0.1 becomes the nearest float, 0.1f.
 */
package com.valrinix.experimental.nd.discrete;

class ObjectCallbackAdapter2d implements ObjectConsumer2d {
	final FloatObjectConsumer2d consumer;
	final CountingSurface3d owner;

	ObjectCallbackAdapter2d(CountingSurface3d owner, FloatObjectConsumer2d consumer) {
		this.owner = owner;
		this.consumer = consumer;
	}

	@Override
	public void accept(double x, double y, Object value) {
		consumer.accept((float)x, (float)y, value);
	}
}
