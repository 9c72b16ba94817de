/*
 * Lazily computes the transform from the current volume product's volume type to the horizon's
 * type, yielding null when no product is held. It is tied to the change sources given at
 * construction.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class ProductSurfaceTask extends Thunk {
	final Horizon horizon;
	ProductSurfaceTask(Horizon horizon,
			ChangeSource[] dependencies) {
		super(dependencies);
		this.horizon = horizon;
	}
	protected SeismicTransform computeSurface() {
		// productHolder must hold a VolumeProduct or null, or the cast throws ClassCastException.
		VolumeProduct product = (VolumeProduct) horizon.productHolder.getValue();
		return product == null ? null : horizon.transformFor(product.getVolumeType(), horizon.getHorizonType());
	}

	@Override
	protected Object compute() {
		return computeSurface();
	}

}
