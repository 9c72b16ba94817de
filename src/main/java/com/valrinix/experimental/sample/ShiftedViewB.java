/*
 * A three-axis view over one fixed slot of the factory's four-index source. Cell (i, j, k) reads
 * the source at (i, j, shift, k), so shift pins the third source index; with shift 3, cell (1, 2,
 * 0) reads (1, 2, 3, 0).
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

class ShiftedViewB extends AbstractGrid {
    final BlockFactoryG factory;
    final int shift;

    ShiftedViewB(BlockFactoryG factory, Series axisX, Series axisY, Series axisZ, CurveProvider context, int shift) {
        super(axisX, axisY, axisZ, context);
        this.factory = factory;
        this.shift = shift;
    }

    @Override
    public float valueAt(int i, int j, int k) {
        return factory.source.getFloatValue(i, j, shift, k);
    }

    @Override
    public double valueAtDouble(int i, int j, int k) {
        return factory.source.getDoubleValue(i, j, shift, k);
    }    
}
