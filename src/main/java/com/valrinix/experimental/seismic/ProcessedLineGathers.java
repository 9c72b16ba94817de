/*
 * Presents the gather traces of another array, each passed through a sample process, on this
 * array's own geometry and axes. getGatherTrace reads the source at the same (i, k). When the
 * source has no trace there, it puts an empty sample on the second axis in its place. It then
 * wraps the trace with the processor and its position.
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

/** {@link Volume2DLineGathers} that passes each gather trace of another array through a sample process. */
class ProcessedLineGathers extends Volume2DLineGathers {

    /**
     * The indices of this array go to the source unchanged.
     */
    final Volume2DLineGathers source;

    final SampleProcess processor;

    ProcessedLineGathers(Volume2DLineGathers source, SeismicLine geometry, Series traceAxis, Series sampleAxis,
                         Series gatherAxis, CurveProvider coordinateSystem, Series stepAxis, Series secondaryStepAxis,
                         SampleProcess processor) {
        super(geometry, traceAxis, sampleAxis, gatherAxis, coordinateSystem, stepAxis, secondaryStepAxis);
        this.source = source;
        this.processor = processor;
    }

    @Override
    public Grid2D getGatherTrace(int i, int k) {
        Grid2D t = source.getGatherTrace(i, k);
        if (t == null) {
            // A missing source trace becomes an empty sample, so the processor is given a trace
            // rather than null.
            t = new EmptySample(secondAxis, coordinateSystem);
        }
        // The position is passed as (0, i, k), with the gather indices in the second and third
        // places; ProcessedVolume3D passes (i, j, 0) for volume traces.
        return SeismicProcess.wrap(processor, 0, i, k, t);
    }

    /**
     * A further affine process goes to the inherited applyStaticShift of this processed array.
     */
    @Override
    public Volume applyProcess(AffineTransform2D t) {
        return super.applyStaticShift(t);
    }
}
