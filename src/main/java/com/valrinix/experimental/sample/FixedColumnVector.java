/*
 * A 1-D series view of one column of the grid held by outer. Sample index k reads row k of column
 * index, as float or double, from the grid on every call.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

class FixedColumnVector extends AbstractSeries3 {
    final ListFactory outer;
    final int index;

    FixedColumnVector(ListFactory outer, SampledAxis base, CurveProvider coord, int column) {
        super(base, coord);
        this.outer = outer;
        this.index = column;
    }    @Override
    public float getFloat(int sampleIndex) {
        return this.outer.grid.getFloat(sampleIndex, this.index);
    }    @Override
    public double getDouble(int sampleIndex) {
        return this.outer.grid.getDouble(sampleIndex, this.index);
    }
}
