/*
 * Function wrapper that turns a list of points into a LocationHolder on its HorizonSet with the
 * flag false. A null or empty list yields null instead, so callers must handle a null result.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.HorizonSet;
import fj.F;

import java.util.List;

class ListToResultFunction implements F {
    final ResolveFunction owner;
    final HorizonSet globe;

    ListToResultFunction(ResolveFunction function, HorizonSet horizonSet) {
        owner = function;
        globe = horizonSet;
    }

    public LocationHolder toResult(List points) {
        return points != null && !points.isEmpty() ? new LocationHolder(globe, false, points) : null;
    }

    @Override
    public Object f(Object points) {
        return toResult((List) points);
    }
}
