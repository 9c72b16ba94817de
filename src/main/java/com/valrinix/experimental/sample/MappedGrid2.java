package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.BinaryRealFunction;

/**
 * A function sampled on a grid: the value at (i, j) is the function's value at the i-th line and j-th
 * trace value of the axes.
 */
class MappedGrid2 extends AbstractSample2D {
    final BinaryRealFunction function;

    MappedGrid2(Series lineAxis, Series traceAxis, BinaryRealFunction function) {
        super(lineAxis, traceAxis);
        this.function = function;
    }

    @Override
    public Object valueAt(int i, int j) {
        // The function takes the axis values at i and j, not the indices.
        return function.value(getRowAxis().valueAt(i), getColumnAxis().valueAt(j));
    }
}
