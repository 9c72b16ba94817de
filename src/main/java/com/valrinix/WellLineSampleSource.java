/*
 * A SampleProvider whose three samples come from the process's first, second and third vectors.
 * Each vector is read at the well along the line and clamped to the owner's left and right scales.
 * Every getter computes its sample anew on each call.
 */
package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.UnitAware;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.TraceProvider;
import com.valrinix.experimental.viewer.model.SampleProvider;
import com.valrinix.process.VectorProvider;

/** A process' three outputs read at a well along a line, each cut to the factory's window. */
class WellLineSampleSource extends SampleProvider {
    final ViewerFactory2 owner;
    final Well well;
    final VectorProvider process;
    final SeismicLine line;

    WellLineSampleSource(ViewerFactory2 owner, UnitAware unit, Well well, VectorProvider process, SeismicLine line) {
        this.owner = owner;
        this.well = well;
        this.process = process;
        this.line = line;
    }

    private Grid2D traceOf(TraceProvider vector) {
        // The owner's leftScale and rightScale are read on each call, so a change to them applies
        // from the next read.
        return PointType.clampSample(well.getTrace(true, vector, line), owner.leftScale, owner.rightScale);
    }

    @Override
    public Grid2D getSample() {
        return traceOf(process.getFirstVector());
    }

    @Override
    public Grid2D getPrimarySample() {
        return traceOf(process.getSecondVector());
    }

    @Override
    public Grid2D getSecondarySample() {
        return traceOf(process.getThirdVector());
    }
}
