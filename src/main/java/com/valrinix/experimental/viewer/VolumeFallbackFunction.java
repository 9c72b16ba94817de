/*
 * Wraps a volume in a gather volume with the given spacing and fixed parameters. A null input
 * falls back to the default volume, and null is returned only when both are null.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.process.GatherVolume3D;
import com.valrinix.experimental.seismic.process.GridSpacing;

import fj.F;

class VolumeFallbackFunction implements F {
    final Volume3D defaultVolume;
    final GridSpacing spacing;
    final CoherencyProcess process;

    VolumeFallbackFunction(final CoherencyProcess process, final Volume3D defaultVolume, final GridSpacing spacing) {
        this.process = process;
        this.defaultVolume = defaultVolume;
        this.spacing = spacing;
    }

    @Override
    public Object f(final Object o) {
        return this.resolveVolume((Volume3D)o);
    }

    public Volume3D resolveVolume(Volume3D volume3D) {
        if (volume3D == null) {
            volume3D = this.defaultVolume;
        }
        if (volume3D == null) {
            return null;
        }
        // A new wrapper is built on every call, even for the same input volume.
        return new GatherVolume3D(volume3D, this.spacing, 8, 1, 128);
    }
}
