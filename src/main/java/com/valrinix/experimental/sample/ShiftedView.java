/*
 * A 3-D grid over a four-index source with the source's second index held at shift, so grid cell
 * (i, j, k) reads source cell (i, shift, j, k).
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

class ShiftedView extends AbstractGrid {
    final BlockFactoryE factory;
    final int shift;

    ShiftedView(BlockFactoryE factory, Series rowAxis, Series colAxis, Series depthAxis, CurveProvider context, int shift) {
        super(rowAxis, colAxis, depthAxis, context);
        this.factory = factory;
        this.shift = shift;
    }

    /**
     * Float and double reads both go to factory.source with the same index order.
     */
    @Override
    public float valueAt(int i, int j, int k) {
        return factory.source.getFloatValue(i, shift, j, k);
    }

    @Override
    public double valueAtDouble(int i, int j, int k) {
        return factory.source.getDoubleValue(i, shift, j, k);
    }    
}
