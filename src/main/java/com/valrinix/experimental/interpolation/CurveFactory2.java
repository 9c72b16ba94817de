package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;

public interface CurveFactory2 {
    /** The curve fitted to the points, under the name the fitters give it by. */
    AbstractCurveFunction fit(Grid2D grid2D);

    default AbstractCurveFunction create(Grid2D grid2D) {
        return fit(grid2D);
    }

    /** The name the curve processes call it by. */
    default AbstractCurveFunction createCurve(Grid2D grid2D) {
        return fit(grid2D);
    }
}
