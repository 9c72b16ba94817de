/*
 * Wraps one SeismicProcess as an fj F that applies it to a Volume3D with process() and returns
 * whatever that call produces.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.process.SeismicProcess;

import fj.F;

class VolumeProcessFunction implements F {
    final SeismicProcess process;
    final Volume3DProcessMapper owner;

    VolumeProcessFunction(Volume3DProcessMapper volume3DProcessMapper, SeismicProcess seismicProcess) {
        this.owner = volume3DProcessMapper;
        this.process = seismicProcess;
    }

    public Volume3D processVolume(Volume3D volume3D) {
        return volume3D.process(process);
    }

    /* Bridge method */
    @Override
    public Object f(Object o) {
        return processVolume((Volume3D) o);
    }
}
