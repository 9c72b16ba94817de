/*
 * A point writer that only fills gaps in a SparseGrid. It writes an amplitude to a grid cell only
 * when that cell is still NaN, so values that are already present are never overwritten.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.DoubleToFloatWriter;
import com.valrinix.experimental.sample.SparseGrid;

class NaNFillingVisitor extends DoubleToFloatWriter
{
    final SparseGrid     grid;
    final HorizonPropagator propagator;

    NaNFillingVisitor(HorizonPropagator p0, SparseGrid g0)
    {
        propagator = p0;
        grid = g0;
    }

    @Override
    public void set(int nodeIndex, int lineIndex, int unitIndex, float amplitude)
    {
        // The first value written to a NaN cell stays. For example, a cell holding 1.5 keeps 1.5,
        // while a NaN cell takes the incoming amplitude.
        if (Float.isNaN(grid.valueAt(nodeIndex, lineIndex, unitIndex)))
            grid.setValue(nodeIndex, lineIndex, unitIndex, amplitude);
    }
}
