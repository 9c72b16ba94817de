/*
 * A 1-D series view of row index of outer's owner grid. Sample index k reads column k of that row,
 * from the grid on every call rather than from held values.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

class FixedRowVector extends AbstractSeries3 {
    final GridRowWrapper outer;
    final int index;

    FixedRowVector(GridRowWrapper outer, SampledAxis timeAxisBase, CurveProvider coords, int index) {
        super(timeAxisBase, coords);
        this.outer = outer;
        this.index = index;
    }    @Override
    public float getFloat(int sampleIndex) {
        return this.outer.owner.getFloat(this.index, sampleIndex);
    }    @Override
    public double getDouble(int sampleIndex) {
        return this.outer.owner.getDouble(this.index, sampleIndex);
    }
}
