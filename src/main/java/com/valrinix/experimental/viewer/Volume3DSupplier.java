/*
 * Action whose computed result is a volume from the layer; every compute call asks the layer's
 * createVolume again.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.util.ActionBase;

class Volume3DSupplier extends ActionBase {
	final AbstractVolumeLayer layer;

	Volume3DSupplier(AbstractVolumeLayer layer) {
		super();
		this.layer = layer;
	}

	protected Volume3D getVolume() {
		return layer.createVolume();
	}

	@Override
	protected Object compute() {
		return getVolume();
	}

}
