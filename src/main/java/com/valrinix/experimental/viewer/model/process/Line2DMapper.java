/*
 * Resamples any 2D line onto the trace and time axes of one fixed line, so several products line
 * up sample for sample; the owner's sample2DOf does the sampling.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.seismic.Volume2DLine;

import fj.F;

/** A product's line sampled on the processed line's trace and time axes. */
class Line2DMapper implements F<Volume2DLine, SampleView> {
    final MultiVolumeProcess owner;
    final Volume2DLine line;

    Line2DMapper(MultiVolumeProcess owner, Volume2DLine line) {
        this.owner = owner;
        this.line = line;
    }

    @Override
    public SampleView f(Volume2DLine input) {
        // The axes come from the held line, not from the input line.
        return MultiVolumeProcess.sample2DOf(owner, input, line.getTraceAxis(), line.getTimeAxis());
    }
}
