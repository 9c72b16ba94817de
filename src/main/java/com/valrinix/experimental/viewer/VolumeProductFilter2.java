package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.LengthUnit;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ListenerBinder;

/**
 * A class that decides whether a volume product can be selected as an input. Only products whose
 * mode is {@link LengthUnit#METRE} pass.
 *
 */
class VolumeProductFilter2 extends ListenerBinder {

	final ProductFormPanel owner;

	/** The constructor */
	VolumeProductFilter2(ProductFormPanel obj) { this.owner = obj; }

	/** Returns the given product if its mode matches, otherwise null */
	public VolumeProduct filterVolumeProduct(VolumeProduct input) {
		VolumeProduct result = input;
		if (result.getSeismicMode() != LengthUnit.METRE) result = null;
		return result;
	}

	/** {@inheritDoc} */
	@Override
	public Object bind(Object v) { return filterVolumeProduct((VolumeProduct) v); }

}
