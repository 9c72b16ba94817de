/*
 * Pairs two grids into a SquaredDiffRule with the default seismic type. It yields null when either
 * grid is missing or when their bases are not equal, so only grids on an equal base are combined.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;

import fj.F2;

final class SampleCombiner implements F2<Grid2D, Grid2D, Grid2D> {
    @Override
    public Grid2D f(Grid2D a, Grid2D b) {
        if (a == null || b == null) {
            return null;
        }
        if (!a.getBase().equals(b.getBase())) {
            return null;
        }
        return new SquaredDiffRule(this, com.valrinix.experimental.seismic.DefaultSeismicType.INSTANCE, a, b);
    }
}
