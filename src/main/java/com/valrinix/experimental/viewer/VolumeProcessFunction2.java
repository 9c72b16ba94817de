/*
 * Function that wraps a volume in a GatherVolume3D, using the given GridSpacing and the fixed
 * arguments 1, 8 and 128.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.process.GatherVolume3D;
import com.valrinix.experimental.seismic.process.GridSpacing;

import fj.F;

class VolumeProcessFunction2 implements F {
    final Volume3D defaultVolume;
    final GridSpacing processor;
    final CoherencyProcess owner;

    VolumeProcessFunction2(CoherencyProcess owner, Volume3D defaultVolume, GridSpacing processor) {
        this.owner = owner;
        this.defaultVolume = defaultVolume;
        this.processor = processor;
    }

    public Volume3D resolveVolume(Volume3D v) {
        // A null input falls back to the default volume, and if that is also null the result is
        // null.
        if (v == null)
            v = defaultVolume;
        if (v == null)
            return null;
        return new GatherVolume3D(v, processor, 1, 8, 128);
    }

    @Override
    public Object f(Object o) {
        return resolveVolume((Volume3D) o);
    }
}
