package com.valrinix.experimental;

import com.valrinix.experimental.sample.LinearAxis;

/** A survey's sample region as the trace-file export (SeismicTraceFile) reads its inline and crossline line numbers. */
class ComponentProperty {
    private final SampleRegion region;

    ComponentProperty(SampleRegion region) {
        this.region = region;
    }

    Lines getXRange() {
        return new Lines(region.getXRange());
    }

    Lines getYRange() {
        return new Lines(region.getYRange());
    }

    /** The first and last line number of an axis (getCount is the last, as GridWriter reads it) and the step between. */
    static final class Lines {
        private final LinearAxis axis;

        Lines(LinearAxis axis) {
            this.axis = axis;
        }

        int getStart() { return axis.getStartInt(); }

        int getCount() { return axis.getEndInt(); }

        int getStep() { return axis.getStepInt(); }
    }
}
