package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

/**
 * A derived grid whose subclasses give the value at (row, column) as {@link #sample(int, int)},
 * over the row and column axes of their own or of the grid they are derived from.
 */
public abstract class SampleGridBase extends DerivedSample {
    protected final Series rowAxis;
    protected final Series colAxis;

    protected SampleGridBase(DataVolume source) {
        // Rows, columns and coordinate system all come from the source.
        this(source.getRowAxis(), source.getColAxis(), source.getCoordinateSystem());
    }

    protected SampleGridBase(SliceSpec rows, SliceSpec cols, CurveProvider unit) {
        // Each SliceSpec must also be a Series or the cast fails.
        super((Series) rows, (Series) cols, unit);
        // These are the same axes the superclass holds as xAxis and yAxis.
        this.rowAxis = xAxis;
        this.colAxis = yAxis;
    }

    public abstract float sample(int row, int col);

    @Override
    public float sampleAt(int row, int col) {
        // Subclasses give only sample; sampleAt hands on to it.
        return sample(row, col);
    }
}
