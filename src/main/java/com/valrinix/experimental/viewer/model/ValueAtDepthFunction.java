/*
 * Builds a geo value from a float and a seismic unit. A null float becomes NaN, so (null, unit)
 * still yields a value in that unit at NaN.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.ValueSource;
import com.valrinix.experimental.seismic.SeismicUnit;

import fj.F2;

class ValueAtDepthFunction implements F2 {
    final SeismicViewerModel owner;

    ValueAtDepthFunction(SeismicViewerModel owner) {
        this.owner = owner;
    }

    public GeoValue valueAt(Float value, SeismicUnit seismicUnit) {
        return ValueSource.create(seismicUnit, value != null ? value : Float.NaN);
    }

    @Override
    public Object f(Object o, Object o1) {
        return valueAt((Float) o, (SeismicUnit) o1);
    }
}
