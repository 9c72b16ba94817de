/*
 * Shows one fixed layer index across the slices of another volume. For each row it asks the
 * owner's owner for that row's slice and returns the layer at index, or null when the slice is
 * absent.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

class ColumnView extends AbstractVolume {
    final int index;
    final InlineSliceFactory owner;

    ColumnView(final InlineSliceFactory owner, final Series rowMap, final Series colMap, final Series slMap, final CurveProvider domain, final int index) {
        super(rowMap, colMap, slMap, domain);
        this.owner = owner;
        this.index = index;
    }

    @Override
    protected DataVolume layerAt(final int row) {
        SampledVolume layer = owner.owner.sliceAt(row);
        return layer == null ? null : (DataVolume) layer.getLayers().get(index);
    }
}
