/*
 * A line gather set that holds the line geometry, axes, offsets and angles itself but reads every
 * trace from another gather set passed in at construction.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.process.AffineTransform2D;

class DelegatingGathers
        extends Volume2DLineGathers {
    DelegatingGathers(Volume2DLineGathers gathers, SeismicLine line, Series sampleAxis, Series sources, Series groups, CurveProvider offsets,
                      Series offsetBins, Series incidenceAngles) {
        super(
                line, sampleAxis, sources, groups, offsets, offsetBins, incidenceAngles);
        this.gathers = gathers;
    }

    @Override
    public Grid2D getTrace4(int inline, int crossline) {
        return gathers.getTrace4(inline, crossline);
    }

    /**
     * Processing goes to this object's own applyStaticShift, not to the wrapped gathers, so the
     * result is built from the geometry held here.
     */
    @Override
    public Volume applyProcess(AffineTransform2D process) {
        return super.applyStaticShift(process);
    }

    final Volume2DLineGathers gathers;
}
