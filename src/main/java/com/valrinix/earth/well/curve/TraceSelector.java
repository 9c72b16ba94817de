/*
 * Picks a grid by seismic unit: the time grid for the millisecond unit, the distance grid for any
 * distance unit, and null otherwise. f adapts this to the three-argument function interface.
 */
package com.valrinix.earth.well.curve;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;

import fj.F3;

final class TraceSelector implements F3 {
    public Grid2D select(SeismicUnit unit, Grid2D distanceGrid, Grid2D timeGrid) {
        if (MillisecondUnit.INSTANCE.equals(unit)) {
            return timeGrid;
        } else {
            return unit instanceof DistanceUnit ? distanceGrid : null;
        }
    }

    @Override
    public Object f(Object o, Object o1, Object o2) {
        return select((SeismicUnit) o, (Grid2D) o1, (Grid2D) o2);
    }
}
