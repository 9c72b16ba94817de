/*
 * Supplies a point count and streams the same points in float or double precision.
 */
package com.valrinix.experimental.nd.discrete;

import com.valrinix.experimental.interpolation.Bounded;

public interface CachedCountSource2d extends Bounded {
	int getProduct();
	void forEach3f(FloatPointConsumer3d consumer);
	void forEach3d(PointConsumer3d consumer);
}
