/*
 * Presents another 2D line's traces, each passed through a sample process, on this line's own
 * geometry and axes. getTrace reads the source trace at the same index and replaces a null with an
 * empty sample on the column axis. It then wraps the trace with the processor at position (0, i,
 * 0).
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.EmptySample;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.process.AffineTransform2D;
import com.valrinix.experimental.seismic.process.SampleProcess;
import com.valrinix.experimental.seismic.process.SeismicProcess;

/** {@link Volume2DLine} that passes each trace of another line through a sample process. */
class TransformedVolume2DLine extends Volume2DLine {

    final Volume2DLine source;

    final SampleProcess processor;

    TransformedVolume2DLine(Volume2DLine source, SeismicLine geometry, Series traceAxis, Series sampleAxis,
                            CurveProvider coordinateSystem, Series stepAxis, SampleProcess processor) {
        super(geometry, traceAxis, sampleAxis, coordinateSystem, stepAxis);
        this.source = source;
        this.processor = processor;
    }

    @Override
    public Grid2D getTrace(int i) {
        Grid2D t = source.getTrace(i);
        // A null is replaced so the processor always receives a trace.
        if (t == null) {
            t = new EmptySample(colAxis, coordinateSystem);
        }
        // A line trace has a single index; it is passed in the middle place, as
        // ProcessedLineGathers passes (0, i, k).
        return SeismicProcess.wrap(processor, 0, i, 0, t);
    }

    @Override
    public Volume applyProcess(AffineTransform2D t) {
        // Affine processes go to the inherited applyStaticShift.
        return super.applyStaticShift(t);
    }
}
