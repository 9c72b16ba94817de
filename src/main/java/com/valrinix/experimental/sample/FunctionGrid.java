/*
 * A 2-D grid with no stored values. Each read evaluates the surface at the row and column axis
 * values for (i, j). Double reads pass double axis values and float reads pass float axis values,
 * so the two variants are evaluated separately.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Surface;

final class FunctionGrid extends AbstractGrid2 {
    final Surface function;

    FunctionGrid(Series lineAxis, Series traceAxis, CurveProvider coords, Surface function) {
        super(lineAxis, traceAxis, coords);
        this.function = function;
    }

    @Override
    public double getDouble(int i, int j) {
        return this.function.valueAt(this.rowAxis.getDoubleValue(i), this.colAxis.getDoubleValue(j));
    }

    @Override
    public float getFloat(int i, int j) {
        return this.function.valueAt(this.rowAxis.getFloatValue(i), this.colAxis.getFloatValue(j));
    }
}
