/*
 * Pairs two grids into a ReflectivityFunction with a blank unit. This happens only when neither is
 * null and their bases are equal; otherwise the result is null.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.BlankUnit;

import fj.F2;

final class PairMerger implements F2 {

    public Grid2D merge(Grid2D a, Grid2D b) {
        if (a == null || b == null || !a.getBase().equals(b.getBase()))
            return null;
        return new ReflectivityFunction(this,
                BlankUnit.INSTANCE, a, b);
    }

    @Override
    public Object f(Object a, Object b) {
        return merge((Grid2D) a, (Grid2D) b);
    }
}
