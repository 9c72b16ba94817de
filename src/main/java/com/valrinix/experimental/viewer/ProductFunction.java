/*
 * Adapts VolumeProduct.getSample into a two-argument function. The first argument is cast to
 * VolumeProduct and the second to SeismicSource, and the header accessor for that source is
 * returned.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.seismic.HeaderAccessor;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F2;

class ProductFunction implements F2 {

	final SeismicViewerFactory owner;

	ProductFunction(SeismicViewerFactory factory) {
		owner = factory;
	}

	public HeaderAccessor computeSeismic(VolumeProduct product, SeismicSource source) {

		return product.getSample(source);

	}

	@Override
	public Object f(Object product, Object source) {
		return computeSeismic((VolumeProduct) product, (SeismicSource) source);		
	}
}
