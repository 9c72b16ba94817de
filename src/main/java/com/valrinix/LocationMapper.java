/*
 * Adapts WellLocationController.buildLocation to an F, so each Labelled passed to f becomes a
 * Space built by the held controller.
 */
package com.valrinix;

import com.valrinix.earth.location.core.Space;
import com.valrinix.experimental.Labelled;

import fj.F;

class LocationMapper implements F {
	final WellLocationController mapper;

	LocationMapper(WellLocationController modelHolder) {
		this.mapper = modelHolder;
	}

	public Space toLocation(Labelled label) {
		return mapper.buildLocation(label);
	}

	@Override
	public Object f(Object o1) {
		return toLocation((Labelled) o1);
	}
}
