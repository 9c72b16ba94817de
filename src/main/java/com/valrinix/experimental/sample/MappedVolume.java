/*
 * Presents a layer list's values as numbers. Each read fetches the raw object at slice, row and
 * column from the source and converts it with the value converter. A null cell maps to NaN without
 * calling the converter. The axes and domain passed in go to the base grid.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.ValueConverter;

class MappedVolume extends AbstractGrid {
    final ValueConverter converter;
    final LayerList source;

    MappedVolume(final LayerList vol, final Series rowMap, final Series colMap, final Series slMap, final CurveProvider domain, final ValueConverter converter) {
        super(rowMap, colMap, slMap, domain);
        this.source = vol;
        this.converter = converter;
    }

    @Override
    public float floatAt(final int slice, final int row, final int col) {
        final Object v = source.valueAt(slice, row, col);
        return v == null ? Float.NaN : converter.toFloat(v);
    }

    @Override
    public double doubleAt(final int slice, final int row, final int col) {
        final Object v = source.valueAt(slice, row, col);
        return v == null ? Double.NaN : converter.toDouble(v);
    }
}
