/*
 * Sample sequence that converts each trace as it is read; AbstractVolumeProcessor.wrapForward
 * builds it over a view, a transform and a fixed first coordinate.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.sample.AbstractSamples;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.SeismicTransform;

/**
 * Sample sequence whose traces are converted with a transform when they are read.
 */
class ScaledSampleSequence extends AbstractSamples {

    final SampleView traces;
    final SeismicTransform transform;
    final float time;
    final AbstractVolumeProcessor model;

    ScaledSampleSequence(AbstractVolumeProcessor model, SampledAxis samples, SampleView traces, SeismicTransform transform, float time) {
        super(samples);
        this.model = model;
        this.traces = traces;
        this.transform = transform;
        this.time = time;
    }

    @Override
    public Grid2D getTrace(int i) {

        Grid2D t = (Grid2D) traces.get(i);
        if (null == t) return null;

        // The transform gets the fixed time as x and this sequence's axis value at index i as y; a
        // missing trace stays null instead of being converted.
        return transform.evaluate(time, (float) samples.valueAt(i), t);
    }
}
