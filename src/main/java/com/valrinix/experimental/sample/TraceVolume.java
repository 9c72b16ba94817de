package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

/**
 * The slice of an ObjectIndexedSample at one row: row i is layer i, column j is column j of that row;
 * NaN where a layer is missing.
 */
class TraceVolume extends AbstractGrid2 {
    final TraceFactory owner;
    final int index;

    TraceVolume(TraceFactory owner, Series layers, Series columns, CurveProvider range, int index) {
        super(layers, columns, range);
        this.owner = owner;
        this.index = index;
    }

    @Override
    public float getFloat(int i, int j) {
        DataVolume layer = (DataVolume) owner.source.get(i);
        return layer == null ? Float.NaN : layer.getFloat(index, j);
    }

    @Override
    public double getDouble(int i, int j) {
        DataVolume layer = (DataVolume) owner.source.get(i);
        return layer == null ? Double.NaN : layer.getDouble(index, j);
    }
}
