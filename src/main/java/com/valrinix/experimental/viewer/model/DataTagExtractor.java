/*
 * A function that maps a ViewerModel4 to the ValueWrapper held in its name field.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import fj.F;

class DataTagExtractor implements F {

	final VolumeProductCollector owner;

	DataTagExtractor(VolumeProductCollector vpc) {
		owner = vpc;
	}

	public ValueWrapper getDataTag(ViewerModel4 dataModel) {
		return dataModel.name;
	}

	@Override
	public Object f(Object a) {
		// Any argument that is not a ViewerModel4 fails the cast with ClassCastException.
		return getDataTag((ViewerModel4) a);
	}
}
