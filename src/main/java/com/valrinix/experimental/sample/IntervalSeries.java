/*
 * One-dimensional series along the given axis for a fixed row and column of the view's owner:
 * element i reads the owner's value at (row, column, i), as a double or a float depending on the
 * accessor called.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

class IntervalSeries extends AbstractSeries3 {
    final int row;
    final int column;
    final IntervalView view;

    IntervalSeries(IntervalView intervalView, SampledAxis sampledAxis, CurveProvider curveProvider, int i, int i2) {
        super(sampledAxis, curveProvider);
        this.view = intervalView;
        this.row = i;
        this.column = i2;
    }

    @Override
    public double getDouble(int i) {
        return this.view.owner.getDouble(this.row, this.column, i);
    }

    @Override
    public float getFloat(int i) {
        return this.view.owner.getFloat(this.row, this.column, i);
    }
}
