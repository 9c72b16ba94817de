package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractDenseGrid;
import com.valrinix.experimental.sample.Series;

/**
 * One slice of a {@link DeliveryDataSet}: the k-th sample of each trace, over the inline and crossline axes.
 */
class PhaseTerm extends AbstractDenseGrid {
    final DeliveryDataSet owner;
    private final float[][][] data;
    private final int k;

    PhaseTerm(DeliveryDataSet owner, Series rowAxis, Series colAxis, CurveProvider type, float[][][] data, int k) {
        super(rowAxis, colAxis, type);
        this.owner = owner;
        this.data = data;
        this.k = k;
    }

    @Override
    public double valueAt(int row, int col) {
        // Holds the array itself, not a copy, so writes to data show here. Indices run
        // data[row][col][sample]; for example, row 2, col 5 reads data[2][5][k].
        return data[row][col][k];
    }
}
