/*
 * Turns integer 3-D bounds plus a seismic unit into a located box, as a two-argument function; the
 * bounds object does the conversion itself through toLocatedBox.
 */
package com.valrinix.experimental.viewer.model;

import fj.F2;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.seismic.SeismicUnit;

/**
 * Turns integer 3-D bounds into a located box in the given seismic unit.
 */
class LocatedBoxFunction implements F2<IntBounds3D, SeismicUnit, LocationBox> {
    final SeismicPositionModel polyline;

    LocatedBoxFunction(SeismicPositionModel polyline) {
        this.polyline = polyline;
    }

    public LocationBox apply(IntBounds3D intBounds3D, SeismicUnit seismicUnit) {
        return intBounds3D.toLocatedBox(seismicUnit);
    }

    /**
     * The function library calls f, which forwards to apply, so both entry points return the same
     * box for the same arguments.
     */
    @Override
    public LocationBox f(IntBounds3D intBounds3D, SeismicUnit seismicUnit) {
        return apply(intBounds3D, seismicUnit);
    }
}
