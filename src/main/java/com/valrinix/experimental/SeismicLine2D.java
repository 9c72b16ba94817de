/*
 * A Volume2DLine whose superclass receives the base line with its samples, ranges and headers,
 * while this class keeps a second set of samples and trace headers along with further geometry and
 * volume references. getTrace builds a new TraceValueSampler from this line, its own samples and
 * headers for the requested trace on every call, so each caller gets a separate object.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Volume2;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume2DLine;

class SeismicLine2D extends Volume2DLine {

    final VolumeViewProduct owner;
    final Series samples;
    final CurveProvider traceHeaders;
    final AxisSpec surface;
    final Series ranges;
    final SeismicLine geometry2;
    final Volume2 horizon;

    SeismicLine2D(VolumeViewProduct owner, SeismicLine baseLine, Series baseSamples, Series baseRanges, CurveProvider baseHeaders, Series samples, CurveProvider traceHeaders, AxisSpec surface, SeismicLine geometry2, Series ranges, Volume2 horizon) {
        super(baseLine, baseSamples, baseRanges, baseHeaders);
        this.owner = owner;
        this.samples = samples;
        this.traceHeaders = traceHeaders;
        this.surface = surface;
        this.geometry2 = geometry2;
        this.ranges = ranges;
        this.horizon = horizon;
    }


    @Override
    public Grid2D getTrace(int trace) {
        return new TraceValueSampler(this, this.samples, this.traceHeaders, trace);
    }
}
