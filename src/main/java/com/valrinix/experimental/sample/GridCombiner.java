/*
 * Binary function that applies an evaluable function to a grid through
 * ArrayOperations.applyFunction; f is the untyped entry point that casts both arguments and
 * delegates to combine.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.Evaluable;

import fj.F2;

final class GridCombiner implements F2 {
    public Grid2D combine(Grid2D grid2D, Evaluable evaluable) {
        return ArrayOperations.applyFunction(grid2D, evaluable);
    }

    @Override
    public Object f(Object obj, Object obj2) {
        return combine((Grid2D) obj, (Evaluable) obj2);
    }
}
