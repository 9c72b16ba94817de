/*
 * Action whose computation builds a Volume3D through GhostHorizonLayer.createSampleVolumeOf for
 * its owner. It uses a sampler from the layer's wavelet source and the default named unit.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.DefaultNamedUnit;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.util.ActionBase;

class Volume3DLoader extends ActionBase {

    final GhostHorizonLayer owner;

    Volume3DLoader(final GhostHorizonLayer layer) {
        super();
        owner = layer;
    }

    protected Volume3D createVolume() {
        return GhostHorizonLayer.createSampleVolumeOf(owner, GhostHorizonLayer.getWaveletSource(owner).createSamplerA(), DefaultNamedUnit.INSTANCE);
    }

    // ActionBase

    @Override
    protected Object compute() {
        return createVolume();
    }
}
