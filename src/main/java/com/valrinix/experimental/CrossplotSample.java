/*
 * Classifies each cell of a unitless grid against a crossplot region. The cell's row and column
 * axis coordinates go to two surfaces, and the PointTest taken from the mapper decides whether
 * that pair of values lies inside. A cell is 1 inside, 0 outside, and NaN when either surface
 * gives NaN. A missing surface is replaced by a NaN extrapolator over the shared ModelHolder
 * models.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.NaNExtrapolator;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.AbstractGrid2;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.viz.core.crossplot.PointTest;

class CrossplotSample extends AbstractGrid2 {
    private PointTest crossplot;
    private final Surface densityLow;
    private final Surface densityHigh;

    public CrossplotSample(Series xAxis, Series yAxis, Surface lowFunction, Surface highFunction, CrossplotMapper mapper) {
        super(xAxis, yAxis, SeismicUnit.UNITLESS);

        this.densityLow = lowFunction == null ? new NaNExtrapolator(
                ModelHolder.primary, ModelHolder.secondary, CurveProvider.DEFAULT) : lowFunction;

        this.densityHigh = highFunction == null ? new NaNExtrapolator(
                ModelHolder.primary, ModelHolder.secondary, CurveProvider.DEFAULT) : highFunction;

        updateCrossplot(mapper);
    }

    /**
     * Only the test returned by mapLeft(0.0) is kept, so a later call swaps the region without
     * rebuilding the grid.
     */
    public void updateCrossplot(CrossplotMapper mapper) {
        this.crossplot = mapper.mapLeft(0.0);
    }

    @Override
    public double valueAt(int d0, int d1) {
        return evaluate(d0, d1);
    }

    @Override
    public float evaluate(int d0, int d1) {
        float d0D0 = rowAxis.floatAt(d0);
        float d1D1 = colAxis.floatAt(d1);
        float valueA = densityLow.valueAt(d0D0, d1D1);
        float valueB = densityHigh.valueAt(d0D0, d1D1);
        // x == x is false only for NaN, so A = 2.5 with B = NaN gives NaN, not 0.
        if (valueB == valueB && valueA == valueA) {
            boolean inCrossplot = crossplot.test(valueA, valueB);
            return inCrossplot ? 1.0f : 0.0f;
        } else return Float.NaN;
    }

}
