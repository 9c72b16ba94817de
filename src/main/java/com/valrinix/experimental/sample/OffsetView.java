/*
 * A read-only window over another AbstractGrid, with its own three axes. Cell (i, j, k) reads the
 * source at (i + shiftX, j + shiftY, k + shiftZ); with shifts 2, 0 and 1, cell (0, 3, 4) reads
 * source cell (2, 3, 5).
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

class OffsetView extends AbstractGrid {
    final int shiftX;
    final int shiftY;
    final int shiftZ;
    final int shiftW;
    final int shiftV;
    final AbstractGrid source;
    
    OffsetView(AbstractGrid source, Series axisX, Series axisY, Series axisZ, CurveProvider context, int shiftX, int shiftY, int shiftZ, int shiftW, int shiftV) {
        super(axisX, axisY, axisZ, context);
        this.source = source;
        this.shiftX = shiftX;
        this.shiftY = shiftY;
        this.shiftZ = shiftZ;
        this.shiftW = shiftW;
        this.shiftV = shiftV;
    }

    @Override
    public float valueAt(int i, int j, int k) {
        return source.valueAt(i + shiftX, j + shiftY, k + shiftZ);
    }

    @Override
    public double valueAtDouble(int i, int j, int k) {
        return source.valueAtDouble(i + shiftX, j + shiftY, k + shiftZ);
    }

    /**
     * Wraps the source's first view in a Refreshable tied to this view's own firstAxis.
     */
    @Override
    protected SampleView createFirstView() {
        SampleView layer = AbstractGrid.getFirstView(source);
        return new Refreshable(this, firstAxis, layer);
    }
}
