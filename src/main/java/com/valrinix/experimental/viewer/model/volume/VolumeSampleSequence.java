/*
 * Sample sequence that hands out the traces of a view unchanged under the given sample axis, the
 * unconverted counterpart of ScaledSampleSequence; each trace is cast to Grid2D.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.sample.AbstractSamples;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Grid2D;

class VolumeSampleSequence extends AbstractSamples {

    final SampleView traces;
    final AbstractVolumeModel model;

    VolumeSampleSequence(AbstractVolumeModel model, SampledAxis samples, SampleView traces) {
        super(samples);
        this.model = model;
        this.traces = traces;
    }

    @Override
    public Grid2D getTrace(int index) {
        return (Grid2D) traces.get(index);
    }
}
