/*
 * Five-argument fj function that builds a SeismicClusterBuilder from a volume, two Float values, a
 * side and a distance limit. The build runs between the owner's enter and exit calls, so calls
 * made through this function are bracketed by the owner's guard.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.DistanceLimit;
import com.valrinix.experimental.SeismicClusterBuilder;
import com.valrinix.experimental.Side;
import com.valrinix.experimental.seismic.Volume3D;

import fj.F5;

class LockedVolumeFunction implements F5 {
    final DenoiseProcessGroup owner;

    LockedVolumeFunction(DenoiseProcessGroup dp) {
        this.owner = dp;
    }

    public SeismicClusterBuilder computeLocked(Volume3D volume3D, Float f, Float f2, Side side, DistanceLimit distanceLimit) {
        // Unboxing happens inside the try, so a null Float throws NullPointerException while exit
        // in finally still releases the owner.
        this.owner.enter();
        try {
            SeismicClusterBuilder seismicClusterBuilder = DenoiseProcessGroup.buildProcessor(volume3D, f.floatValue(), f2.floatValue(), side, distanceLimit);
            return seismicClusterBuilder;
        }
        finally {
            this.owner.exit();
        }
    }

    @Override
    public Object f(Object a, Object a0, Object a1, Object a2, Object a3) {
        return this.computeLocked((Volume3D)a, (Float)a0, (Float)a1, (Side)a2, (DistanceLimit)a3);
    }
}
