/*
 * Builds a HybridInterpolator over a grid and hands it this builder. Sample series are not
 * supported.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;

/** Makes the functions of grids that interpolate cubically where they can and linearly elsewhere (HybridInterpolator). */
class FunctionBuilder implements FunctionFactories {

    @Override
    public Evaluable toFunction(Grid2D grid) {
        // A null grid gives null.
        if (grid == null) {
            return null;
        }
        // An empty grid gives a NaNFunction, so no interpolator is built with nothing to read.
        if (grid.size() == 0) {
            return new NaNFunction(grid.getDomain(), grid.getRange());
        }
        return new HybridInterpolator(this, grid.getDomain(), grid.getRange(), grid);
    }

    @Override
    public NullableRealFunction toFunctionWith(SampleView sample, ArraySampler row) {
        // Every call throws, because only grids are handled.
        throw new UnsupportedOperationException("hybrid interpolation of sample series");
    }
}
