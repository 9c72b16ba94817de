/*
 * Presents another 2D line's traces run through the function of a process result. The function is
 * read once, when the line is built. Each getTrace applies it to the source trace with position
 * (0, i, 0) and casts the result to a trace.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.process.AffineTransform2D;
import com.valrinix.experimental.seismic.process.ProcessResult;

import fj.F4;

/** {@link Volume2DLine} whose traces are those of another line passed through a process result's function. */
class TransformedVolume2DLineF4 extends Volume2DLine {

    final Volume2DLine source;

    final F4 function;

    TransformedVolume2DLineF4(Volume2DLine source, SeismicLine geometry, Series traceAxis, Series sampleAxis,
                              CurveProvider coordinateSystem, Series stepAxis, ProcessResult result) {
        super(geometry, traceAxis, sampleAxis, coordinateSystem, stepAxis);
        this.source = source;
        // Read once here; every getTrace uses this stored function.
        this.function = result.getFunction();
    }

    @Override
    public Grid2D getTrace(int i) {
        Grid2D trace = source.getTrace(i);
        // Unlike the sample-process wrappers, a missing source trace stays null and the function
        // is not called.
        if (trace == null) return null;
        // The result is cast to Grid2D, so a function returning anything other than a trace throws
        // ClassCastException here.
        return (Grid2D) function.f(trace, 0, i, 0);
    }

    @Override
    public Volume applyProcess(AffineTransform2D t) {
        return super.applyStaticShift(t);
    }
}
