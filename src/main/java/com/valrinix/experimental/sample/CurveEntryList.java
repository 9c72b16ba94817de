/*
 * Wraps another layer list and transforms values as they are read: valueAt fetches the source
 * value at the same three indices and passes it through the mapper.
 */
package com.valrinix.experimental.sample;

import fj.F;

class CurveEntryList extends LayerList {
    final F mapper;
    final LayerList source;

    CurveEntryList(LayerList layerList, Series series, Series series2, Series series3, F f) {
        super(series, series2, series3);
        this.source = layerList;
        this.mapper = f;
    }

    @Override
    public Object valueAt(int i, int i2, int i3) {
        Object value = this.source.valueAt(i, i2, i3);
        // Null source values skip the mapper and stay null.
        if (value == null) {
            return null;
        }
        return this.mapper.f(value);
    }
}
