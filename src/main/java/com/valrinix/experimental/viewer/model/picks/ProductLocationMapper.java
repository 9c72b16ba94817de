/*
 * Function that maps a position model to the wrapper obtained by mapping its locationMapped value.
 * Each box is moved into this product's volume geometry by a LocationTransformer made for that
 * same model.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.util.ValueWrapper;

import fj.F;

class ProductLocationMapper implements F {
	final RMOProduct product;

	ProductLocationMapper(RMOProduct product) {
		this.product = product;
	}

	public ValueWrapper mapLocation(SeismicPositionModel seismicPositionModel) {
		return seismicPositionModel.locationMapped
				.map(new LocationTransformer(this, seismicPositionModel));
	}

	@Override
	public Object f(Object a) {
		return mapLocation((SeismicPositionModel) a);
	}
}
