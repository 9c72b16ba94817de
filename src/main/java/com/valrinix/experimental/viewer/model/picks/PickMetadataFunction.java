/*
 * Function object that maps a product model to its bindingD wrapper, for use wherever an fj F is
 * expected.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.util.ValueWrapper;

import fj.F;

class PickMetadataFunction implements F {
	final GatherSetProduct owner;

	PickMetadataFunction(GatherSetProduct owner) {
		this.owner = owner;
	}

	public ValueWrapper f(AbstractProductModel pm) {
		return pm.bindingD;
	}

	@Override
	public Object f(Object pm) {
		// An argument that is not an AbstractProductModel throws ClassCastException here.
		return f((AbstractProductModel) pm);
	}
}
