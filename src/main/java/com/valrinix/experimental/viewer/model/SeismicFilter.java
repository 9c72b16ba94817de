/*
 * A predicate over volume products: it is true only for a non-null product whose volume type
 * equals MillisecondUnit.DEFAULT_UNIT, so null gives false.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.experimental.seismic.MillisecondUnit;

import fj.F;

 class SeismicFilter implements F<VolumeProduct, Boolean> {
	final SeismicViewerModel model;
	
	SeismicFilter(SeismicViewerModel model1) {
		model = model1;
	}
	
	public Boolean f(VolumeProduct volumeProduct) {
		return Boolean.valueOf(volumeProduct != null && MillisecondUnit.DEFAULT_UNIT.equals(volumeProduct.getVolumeType()));
	}
	
}
