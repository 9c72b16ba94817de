/*
 * Three-argument function that fetches a grid for a well along a seismic line. It builds a flagged
 * operation from the well, the flag true and the reference counter, then applies it to the trace
 * provider and line. A new operation is built on every call.
 */
package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.TraceProvider;

import fj.F3;

class SampleFetchFn implements F3 {
    final ReferenceCounter source;
    final WellLogModel context;

    SampleFetchFn(WellLogModel wellLogModel, ReferenceCounter gridSource) {
        this.context = wellLogModel;
        this.source = gridSource;
    }

    public Grid2D fetch(Well well, TraceProvider trace, SeismicLine line) {
        // The result is cast to Grid2D, so any other return type throws ClassCastException.
        return (Grid2D) PointType.createFlaggedOpWithContext(well, true, source).f(trace, line);
    }

    @Override
    public Object f(Object obj, Object obj2, Object obj3) {
        return fetch((Well)obj, (TraceProvider)obj2, (SeismicLine)obj3);
    }
}
