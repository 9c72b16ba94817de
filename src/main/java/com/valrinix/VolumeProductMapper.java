/*
 * Function that selects the unit value held in a volume product's state, so callers can chain into
 * that nested value.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ValueWrapper;

import fj.F;

class VolumeProductMapper implements F {
	final CurveBuilder builder;

	VolumeProductMapper(CurveBuilder owner) {
		builder = owner;
	}

	public ValueWrapper selectUnitField(VolumeProduct volumeproduct) {
		return volumeproduct.state.unitValue;
	}

	@Override
	public Object f(Object obj)
	{
		return selectUnitField((VolumeProduct)obj);
	}
}
