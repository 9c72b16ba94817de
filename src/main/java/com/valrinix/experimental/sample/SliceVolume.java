package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

/**
 * The slice of an ObjectIndexedSample at one column: row i is layer i, column j is row j of that layer;
 * NaN where a layer is missing.
 */
class SliceVolume extends AbstractGrid2 {
    final SliceFactory owner;
    final int index;

    SliceVolume(SliceFactory owner, Series layers, Series rows, CurveProvider range, int index) {
        super(layers, rows, range);
        this.owner = owner;
        this.index = index;
    }

    @Override
    public float getFloat(int i, int j) {
        // Row i of the slice reads layer i of the source.
        DataVolume layer = (DataVolume) owner.source.get(i);
        // The slice's column index stays fixed; j picks the row within the layer.
        return layer == null ? Float.NaN : layer.getFloat(j, index);
    }

    @Override
    public double getDouble(int i, int j) {
        DataVolume layer = (DataVolume) owner.source.get(i);
        return layer == null ? Double.NaN : layer.getDouble(j, index);
    }
}
