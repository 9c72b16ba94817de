/*
 * Action whose computed result is a Volume3D made by the owner layer from a fresh sampler of its
 * wavelet source and the shared SeismicMarker instance.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.SeismicMarker;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.util.ActionBase;

class VolumeLoader2 extends ActionBase {
	
	final GhostHorizonLayer owner;
	
	VolumeLoader2(final GhostHorizonLayer owner) {
		super();
		this.owner = owner;
	}

	protected Volume3D createVolume() {
		return GhostHorizonLayer.createSampleVolumeOf(owner,
		GhostHorizonLayer.getWaveletSource(owner).createSamplerB(),
		SeismicMarker.INSTANCE);
	}

	@Override
	protected Object compute() {
		return createVolume();
	}

}
