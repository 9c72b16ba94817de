/*
 * Maps a rectangle to its width-to-height ratio as a generic function object, falling back to 1.0
 * for degenerate input.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.awt.Rectangle;

class AspectRatioFunction implements F {

	AspectRatioFunction(final SceneViewer geoView) {
		this.owner = geoView;
	}

	public Double aspectRatio(final Rectangle geo) {
		// A null rectangle, or one with zero width or height, yields 1.0 so nothing divides by
		// zero; e.g. 1920x1080 gives about 1.778.
		return geo == null || geo.width == 0 || geo.height == 0 ? Double
				.valueOf(1.0D) : Double.valueOf((double) geo.width
				/ (double) geo.height);
	}

	@Override
	public Object f(final Object obj) {
		return aspectRatio((Rectangle) obj);
	}

	final SceneViewer owner;
}
