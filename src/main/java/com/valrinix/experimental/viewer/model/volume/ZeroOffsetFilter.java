/*
 * A two-argument fj F2 that applies an AffineTransform2D taken from a parameter map to a Volume.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.Volume;
import com.valrinix.experimental.seismic.process.AffineTransform2D;

import fj.F2;

import java.util.Map;

class ZeroOffsetFilter implements F2 {
    final boolean keepZeroOffset;
    final AbstractVolumeProduct filter;

    ZeroOffsetFilter(AbstractVolumeProduct abstractProduct, boolean keepZeroOffset) {
        this.filter = abstractProduct;
        this.keepZeroOffset = keepZeroOffset;
    }

    public Volume applyFilter(Volume volume, Map map) {
        AffineTransform2D transform = (AffineTransform2D) map.get("");
        // A missing or identity transform returns the input volume unchanged, so no processing is
        // done.
        if (transform == null || transform.isIdentity()) {
            return volume;
        }
        // With keepZeroOffset set, any nonzero angle rejects the volume by returning null;
        // otherwise the transform is applied through applyProcess.
        if (keepZeroOffset && transform.angle != 0.0f) {
            return null;
        }
        return volume.applyProcess(transform);
    }

    /* Bridge method */
    @Override
    public Object f(Object o, Object o2) {
        return applyFilter((Volume) o, (Map) o2);
    }
}
