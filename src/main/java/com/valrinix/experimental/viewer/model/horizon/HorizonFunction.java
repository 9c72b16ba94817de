/*
 * Adapts Horizon.gridAt to the two-argument fj function interface. f casts its arguments to a
 * SparseGrid and a Float and returns the grid field for them; an argument of another type fails
 * with ClassCastException.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.GridField;
import com.valrinix.experimental.sample.SparseGrid;

import fj.F2;

final class HorizonFunction implements F2 {
    public GridField computeResult(SparseGrid grid, Float f) {
        return Horizon.gridAt(grid, f);
    }

    @Override
    public Object f(Object o, Object o1) {
        return computeResult((SparseGrid) o, (Float) o1);
    }
}
