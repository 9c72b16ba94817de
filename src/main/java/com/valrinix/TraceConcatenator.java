/*
 * Combines two grids into a RatioSampleSet in metres per second. It returns null when either grid
 * is null or when their bases are not equal.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.SpeedType;

import fj.F2;

final class TraceConcatenator implements F2 {
    public Grid2D concatenate(Grid2D grid2d, Grid2D grid2d1) {
        if (grid2d == null || grid2d1 == null || !grid2d.getBase().equals(grid2d1.getBase())) return null;
        return new RatioSampleSet(SpeedType.METRES_PER_SECOND_TYPE, grid2d, grid2d1);
    }

    @Override
    public Object f(Object obj, Object obj1)
    {
        return concatenate((Grid2D)obj, (Grid2D)obj1);
    }
}
