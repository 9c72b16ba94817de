/*
 * Function object over one fixed Volume4D: f maps a Float coordinate to the Volume3D slice the
 * volume returns for it, so the slicing can be handed to fj mapping code.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;

import fj.F;

class Volume4DSliceMapper implements F<Float, Volume3D> {

    final Volume4D volume;
    final Volume4DMapper mapper;

    Volume4DSliceMapper(Volume4DMapper volume4DMapper, final Volume4D volume) {
        this.mapper = volume4DMapper;
        this.volume = volume;
    }

    public Volume3D sliceAt(final Float input) {
        return volume.getSliceAt(input);
    }

    @Override
    public Volume3D f(final Float input) {
        return sliceAt(input);
    }
}
