package com.valrinix.experimental.viewer;

import fj.F;

/** The key bindings of the zoom overlay while a zoom rectangle is being dragged. */
class RegionMapper implements F {

	final ZoomRectangleOverlay owner;

	RegionMapper(ZoomRectangleOverlay owner) {
		this.owner = owner;
	}

	@Override
	public Object f(Object rectangle) {
		// The rectangle argument is ignored; the result depends only on the owner's current
		// bindings.
		return ZoomRectangleOverlay.getKeyBindings(owner);
	}
}
