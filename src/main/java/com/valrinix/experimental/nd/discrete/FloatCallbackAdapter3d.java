/*
 * Lets a double-precision consumer receive float points. Each float widens to double exactly, so
 * no value changes.
 */
package com.valrinix.experimental.nd.discrete;

class FloatCallbackAdapter3d implements FloatPointConsumer3d {
	final PointConsumer3d consumer;
	final ToggledCountingSurface2d owner;

	FloatCallbackAdapter3d(ToggledCountingSurface2d owner, PointConsumer3d consumer) {
		this.owner = owner;
		this.consumer = consumer;
	}

	@Override
	public void accept(float x, float y, float z) {
		consumer.accept(x, y, z);
	}
}
