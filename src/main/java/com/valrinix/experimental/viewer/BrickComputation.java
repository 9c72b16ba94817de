package com.valrinix.experimental.viewer;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.seismic.Volume3D;

import fj.F2;

/** Builds the renderer's brick of the volume around the selected location. */
class BrickComputation implements F2 {
    final BrickRenderer owner;

    BrickComputation(BrickRenderer owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object volume, Object location) {
        // Arguments of other types throw ClassCastException.
        return BrickRenderer.buildBrickOf(owner, (Volume3D) volume, (LocationBox) location);
    }
}
