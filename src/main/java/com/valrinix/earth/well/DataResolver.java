/*
 * Adapts WellCurveModel.createValueSource to a one-argument functional-java function, so each
 * seismic unit passed to f is resolved to a value source by the owning model.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ValueSource;

import fj.F;

class DataResolver implements F {
    DataResolver(WellCurveModel value) {
        this.owner = value;
    }

    public ValueSource resolveData(SeismicUnit key) {
        return owner.createValueSource(key);
    }

    @Override
    public Object f(Object key) {
        return resolveData((SeismicUnit) key);
    }

    final WellCurveModel owner;
}
