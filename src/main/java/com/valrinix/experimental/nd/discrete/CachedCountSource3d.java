/*
 * Supplies a count and streams four-component points in float or double precision.
 */
package com.valrinix.experimental.nd.discrete;

import com.valrinix.experimental.interpolation.DomainProvider2;

public interface CachedCountSource3d extends DomainProvider2 {
	int count();
	void forEach4f(FloatPointConsumer4d consumer);
	void forEach4d(PointConsumer4d consumer);
}
