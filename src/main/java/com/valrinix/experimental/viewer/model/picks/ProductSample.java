package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.interpolation.Surface;

/** The horizon grid a model's picks are reported against. */
final class ProductSample {
	final Surface surface;

	ProductSample(Surface surface) {
		this.surface = surface;
	}

	/** The horizon's value at a pick's position (NaN outside the grid). */
	double valueAt(double x, double y) {
		// This only forwards to the surface; any NaN comes from the surface itself.
		return surface.valueAt(x, y);
	}
}
