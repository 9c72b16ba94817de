package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

/**
 * The plane of an AbstractVolume at one index of its first axis: value (j, k) is the volume's value at
 * (index, j, k), read when asked for.
 */
class DeferredRowSample extends AbstractGrid2 {
    final BlockFactoryA owner;
    final int index;

    DeferredRowSample(BlockFactoryA owner, Series rows, Series columns, CurveProvider range, int index) {
        super(rows, columns, range);
        this.owner = owner;
        this.index = index;
    }

    /**
     * Each read goes to the source volume at the fixed first index. Nothing is cached, so changes
     * in the volume show through.
     */
    @Override
    public float getFloat(int j, int k) {
        return owner.source.valueAt(index, j, k);
    }

    @Override
    public double getDouble(int j, int k) {
        return owner.source.valueAtDouble(index, j, k);
    }
}
