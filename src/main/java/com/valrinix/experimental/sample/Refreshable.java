/*
 * Views volumes of another view through an OffsetView: index i reads element i + shiftX and cuts
 * it with the other four shifts.
 */
package com.valrinix.experimental.sample;

class Refreshable extends AbstractSamples {
    final SampleView samples;
    final OffsetView offsetView;

    Refreshable(OffsetView offsetView, SampledAxis sampledAxis, SampleView sampleView) {
        super(sampledAxis);
        this.offsetView = offsetView;
        this.samples = sampleView;
    }

    public DataVolume sampleAt(int i) {
        // With shiftX 2, index 0 reads element 2.
        DataVolume dataVolume = (DataVolume) this.samples.get(i + this.offsetView.shiftX);
        // A missing element gives null instead of being cut.
        if (dataVolume == null) {
            return null;
        }
        return dataVolume.subVolume(this.offsetView.shiftY, this.offsetView.shiftZ, this.offsetView.shiftW, this.offsetView.shiftV);
    }

    @Override
    public Object load(int i) {
        return sampleAt(i);
    }
}
