/*
 * Maps a NamedRegistryItem to its ViewerModel3 through ViewerCurveRegistry.getOrAddView, as an fj
 * function; a null item gives null without touching the registry.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

import com.valrinix.experimental.NamedRegistryItem;

class ModelWrapFunction implements F {

	final ViewerCurveRegistry source;
	
	ModelWrapFunction(ViewerCurveRegistry source) {
		this.source = source;
	}

	public ViewerModel3 toModel(NamedRegistryItem item) {
		ViewerModel3 ret = null;
		if (item != null) {
			ret = source.getOrAddView(item);
		}
		
		return ret;
		
	}

	@Override
	public Object f(Object dum) {
		return toModel((NamedRegistryItem) dum);
	}

}
