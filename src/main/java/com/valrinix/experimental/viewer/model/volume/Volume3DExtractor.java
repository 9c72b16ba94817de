/*
 * Function that takes a 3-D slice out of a 4-D volume at the float currently held by the slice
 * source's slice-value state; the value is read again on each call.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;

import fj.F;

class Volume3DExtractor implements F<Volume4D, Volume3D> {
    final SliceSource source;

    Volume3DExtractor(SliceSource source) {
        this.source = source;
    }

    @Override
    public Volume3D f(Volume4D a) {
        return a.getSliceAt(
            ((Float) source.sliceState.sliceValue.getValue()).floatValue());
    }
}
