/*
 * Action whose compute builds a sample volume for the owning GhostHorizonLayer from its wavelet
 * source's createSamplerC sampler and DefaultUnit.INSTANCE.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.Volume3D;

class VolumeLoader extends com.valrinix.util.ActionBase {

	final GhostHorizonLayer owner;

	VolumeLoader(GhostHorizonLayer owner) {
		super();
		this.owner = owner;
	}

	protected Volume3D createVolume() {
		Volume3D volume = GhostHorizonLayer.createSampleVolumeOf(owner, GhostHorizonLayer.getWaveletSource(owner).createSamplerC(), com.valrinix.experimental.seismic.DefaultUnit.INSTANCE);
		return volume;
	}

	@Override
	protected Object compute() {
		return createVolume();
	}

}
