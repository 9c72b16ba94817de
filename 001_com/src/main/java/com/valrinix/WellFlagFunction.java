package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.TraceProvider;
import com.valrinix.util.Range2;

import fj.F2;

import java.awt.geom.Point2D;

/** The trace of a provider at the line's CDP nearest the well, cut to the well's time range when limited. */
class WellFlagFunction implements F2 {
    final Well well;
    final boolean limit;

    WellFlagFunction(Well well, boolean limit) {
        this.well = well;
        this.limit = limit;
    }

    public Grid2D traceAt(TraceProvider provider, SeismicLine line) {
        Point2D origin = well.getOrigin();
        if (provider == null || line == null || origin == null || !provider.isValid()) {
            return null;
        }
        int index = line.getSampler().indexOf(Math.round(line.offsetOf(origin)));
        Grid2D trace = index < 0 ? null : provider.getTrace(0, index);
        Range2 range = limit ? well.getDefaultRange() : null;
        return trace == null || range == null ? trace : trace.clamp((float) range.getMin(), (float) range.getMax());
    }

    @Override
    public Object f(Object provider, Object line) {
        return traceAt((TraceProvider) provider, (SeismicLine) line);
    }
}
