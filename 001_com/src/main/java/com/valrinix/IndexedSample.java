package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

/** A sample's values under the given axis and type, tagged with an index. */
class IndexedSample<T extends Grid2D> extends AbstractSeries3 {
    final T source;
    final int index;

    IndexedSample(SampledAxis axis, CurveProvider type, T source, int index) {
        super(axis, type);
        this.source = source;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public double getDouble(int i) {
        return source.getDouble(i);
    }

    @Override
    public float getFloat(int i) {
        return source.getFloat(i);
    }
}
