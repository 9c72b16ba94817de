/*
 * Computes a tile count as the fj F2 function f, dividing the first value by the second and
 * rounding up, or returning one tile when the overlay scale is not positive.
 */
package com.valrinix.experimental.viewer;

import fj.F2;

class TileCountFunction
        implements F2<Double, Double, Integer> {
    final AbstractVolumeView parent;

    TileCountFunction(AbstractVolumeView parent) {
        this.parent = parent;
    }

    @SuppressWarnings("unchecked")
    public Integer computeTileCount(Double dividend, Double divisor) {
        // Tiling only applies while a positive scale is set
        if ((Double) parent.viewModel.overlayModel.scaleValue.getValue() > 0.0)
            return Math.max(1,
                    (int) Math.ceil(dividend / divisor));
        return 1;
    }

    @Override
    public Integer f(Double dividend, Double divisor) {
        return computeTileCount(dividend, divisor);
    }
}
