/*
 * Wraps a Volume3D as a DenoisedTraceVolume using the owner's current TimeFrequencyDenoiseProcess.
 * f casts its argument and delegates to denoiseVolume, so a non-Volume3D input fails with
 * ClassCastException.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.Volume3D;

import fj.F;

class DenoisedVolumeFunction implements F {
    final TimeFrequencyDenoiseParams owner;

    DenoisedVolumeFunction(TimeFrequencyDenoiseParams params) {
        this.owner = params;
    }

    public Volume3D denoiseVolume(Volume3D volume3D) {
        // The parameter group is read again on each call.
        return new DenoisedTraceVolume(volume3D, (TimeFrequencyDenoiseProcess)TimeFrequencyDenoiseParams.getParameterGroup(this.owner).get());
    }

    @Override
    public Object f(Object a) {
        return this.denoiseVolume((Volume3D)a);
    }
}
