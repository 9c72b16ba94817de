package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

/**
 * Row-indexed 2D view of one fixed layer. Row i takes the parent's cached volume i and picks slice
 * number layer from its getSlices. A missing volume yields a null row.
 */
class LayerSlice extends RowIndexedSample
{
    final int layer;

    final BlockFactoryD parent;

    LayerSlice(BlockFactoryD parent, Series rows, Series columns, CurveProvider range, int layer)
    {
        super(rows, columns, range);

        this.parent = parent;
        this.layer = layer;
    }

    @Override
    protected Grid2D computeRow(int i)
    {
        DataVolume plane = parent.cache.getCached(i);
		return plane==null ? null : (Grid2D) plane.getSlices().create(layer);
    }
}
