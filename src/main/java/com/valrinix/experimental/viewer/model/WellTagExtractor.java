/*
 * A function that maps a Well to the depthSource ValueWrapper found in its wellData.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.Well;
import com.valrinix.util.ValueWrapper;

import fj.F;

class WellTagExtractor implements F {

	final DensityModel owner;

	WellTagExtractor(DensityModel selectionModel) {
		this.owner = selectionModel;
	}

	public ValueWrapper getWellTag(Well well) {
		// A well whose wellData is null throws NullPointerException here.
		return well.wellData.depthSource;
	}

	@Override
	public Object f(Object a) {
		return getWellTag((Well) a);
	}
}
