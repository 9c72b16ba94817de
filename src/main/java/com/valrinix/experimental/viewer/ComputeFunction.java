package com.valrinix.experimental.viewer;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.AdaptiveQuadTree;

import fj.F2;

/** The horizon mesh at the scene's level of detail, clipped to the location box, from the renderer's quad tree. */
class ComputeFunction implements F2 {

	final HorizonRenderer owner;

	ComputeFunction(final HorizonRenderer owner) {
		this.owner = owner;
	}

	@Override
	public Object f(final Object level, final Object bounds) {
		return HorizonRenderer.buildBuffers(owner, (AdaptiveQuadTree) owner.tertiaryField.getValue(), (Integer) level, (LocationBox) bounds);
	}
}
