/*
 * Returns the currentMode wrapper of the given volume product; a null product throws
 * NullPointerException.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ValueWrapper;

import fj.F;

class ProductColourFunction implements F<VolumeProduct,ValueWrapper> {
	final SeismicViewerModel owner;
ProductColourFunction(SeismicViewerModel owner) {
		super();
		this.owner=owner;
	}

@Override
public ValueWrapper f(VolumeProduct product){
		return product.currentMode;
	}
}
