/*
 * Presents a grid's samples as a series on the given axis and curve provider, rounding each value
 * on read with MathUtil.round and the scale fixed at construction.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractSeries2;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.util.math.MathUtil;

final class ScaledSampleSeries extends AbstractSeries2 {
    final Grid2D source;
    final int scale;

    ScaledSampleSeries(SampledAxis axis, CurveProvider function, Grid2D source, int scale) {
        super(axis, function);
        this.source = source;
        this.scale = scale;
    }

    @Override
    public double getDouble(int index) {
        // Each call reads the source grid and rounds again; no rounded values are stored.
        return MathUtil.round(source.getDouble(index), scale);
    }
}
