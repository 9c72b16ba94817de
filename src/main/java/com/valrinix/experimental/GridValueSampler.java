/*
 * Presents a grid whose values come from a GridInterpolator: each sample looks up two range ends
 * from the owner's start and end series and reads one value from the interpolated result.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.AbstractGrid;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.DefaultNamedUnit;

class GridValueSampler extends AbstractGrid {
    final GridInterpolator owner;

    GridValueSampler(GridInterpolator owner, Series ilSeries, Series xlSeries, Series sampleSeries, DefaultNamedUnit unit) {
        super(ilSeries, xlSeries, sampleSeries, unit);

        this.owner = owner;
    }

    @Override
    public double sampleDouble(int plineIndex, int ilIndex, int sampleIndex) {
        // plineIndex picks the start value and ilIndex the end value; only the first row of the
        // returned array is read, indexed by sampleIndex.
        return owner.sampleAtRange(GridInterpolator.startSampleOf(owner).valueAt(plineIndex),
                GridInterpolator.endSampleOf(owner).valueAt(ilIndex))[0][sampleIndex];
    }

    @Override
    public float sampleFloat(int plineIndex, int ilIndex, int sampleIndex) {
        return (float) sampleDouble(plineIndex, ilIndex, sampleIndex);
    }
}
