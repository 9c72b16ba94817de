/*
 * Supplies a count and streams (x, y, value) entries in float or double precision.
 */
package com.valrinix.experimental.nd.discrete;

import com.valrinix.experimental.interpolation.RangeProvider;

public interface ObjectSource3d extends RangeProvider {
	int getProduct();
	void forEachObject2f(FloatObjectConsumer2d consumer);
	void forEachObject2d(ObjectConsumer2d consumer);
}
