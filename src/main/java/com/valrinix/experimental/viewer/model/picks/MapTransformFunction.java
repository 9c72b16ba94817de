package com.valrinix.experimental.viewer.model.picks;

import fj.F;

import java.util.Map;

/** The attribute of the picks of each 2D line (sample maps by line name) as a view of the line. */
class MapTransformFunction implements F {
	final VolumeProductFactory2 owner;

	MapTransformFunction(VolumeProductFactory2 owner) {
		this.owner = owner;
	}

	@Override
	public Object f(Object samples) {
		// The map is passed on exactly as given, null included.
		return owner.buildResultMap((Map) samples);
	}
}
