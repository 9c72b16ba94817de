/*
 * Unary function that turns a grid into an evaluable function through the held FunctionFactories;
 * f casts its argument and delegates to apply.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;

import fj.F;

final class GridFunctionMapper implements F {
    final FunctionFactories factories;

    GridFunctionMapper(FunctionFactories functionFactories) {
        this.factories = functionFactories;
    }

    public Evaluable apply(Grid2D grid2D) {
        // Null grids map to null without reaching the factories, so absent slices stay absent
        // after mapping.
        if (grid2D == null) {
            return null;
        }
        return this.factories.toFunction(grid2D);
    }

    @Override
    public Object f(Object obj) {
        return apply((Grid2D) obj);
    }
}
