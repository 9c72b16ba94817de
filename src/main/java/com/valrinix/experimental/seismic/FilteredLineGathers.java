/*
 * Builds each gather trace on demand from the source array. The source trace at (i, k) is read as
 * a float array and passed with i and k through the F3 function. The array that comes back is
 * wrapped as a series over this array's second axis in its coordinate system. Nothing is cached,
 * so each call works the trace out again.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.process.AffineTransform2D;

import fj.F3;

/** {@link Volume2DLineGathers} whose trace samples are those of another array passed through a function of (samples, i, k). */
class FilteredLineGathers extends Volume2DLineGathers {

    final Volume2DLineGathers source;

    final F3 function;

    FilteredLineGathers(Volume2DLineGathers source, SeismicLine geometry, Series traceAxis, Series sampleAxis,
                        Series gatherAxis, CurveProvider coordinateSystem, Series stepAxis, Series secondaryStepAxis,
                        F3 function) {
        super(geometry, traceAxis, sampleAxis, gatherAxis, coordinateSystem, stepAxis, secondaryStepAxis);
        this.source = source;
        this.function = function;
    }

    @Override
    public Grid2D getGatherTrace(int i, int k) {
        Grid2D trace = source.getGatherTrace(i, k);
        // A missing source trace, or one without a float array, gives null, and the function is
        // not called.
        if (trace == null) return null;
        float[] values = trace.getFloatArray();
        if (values == null) return null;
        return FloatSeries.fromValues(secondAxis, coordinateSystem, (float[]) function.f(values, i, k));
    }

    @Override
    public Volume applyProcess(AffineTransform2D t) {
        return super.applyStaticShift(t);
    }
}
