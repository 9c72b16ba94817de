/*
 * Maps a SeismicUnit to the viewer model's horizonProducts, mapped through a SeismicConverter
 * built for that unit, giving one derived wrapper per call.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ValueWrapper;

import fj.F;

class SeismicProductMapper implements F {
	final SeismicViewerModel model;

	SeismicProductMapper(
			SeismicViewerModel model) {
		this.model = model;
	}

	public ValueWrapper getProductsFor(
			final SeismicUnit unit) {
		return this.model.horizonProducts
				.map(new SeismicConverter(this, unit));
	}

	@Override
	public Object f(Object o1) {
		return this.getProductsFor((SeismicUnit) o1);
	}
}
