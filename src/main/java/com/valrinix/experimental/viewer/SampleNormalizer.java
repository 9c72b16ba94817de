/*
 * Maps every value of a SampleView through the owning VolumeTraceRenderer's sample function and
 * wraps the mapped values in a new IndexedSeries, exposed as an fj function.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.IndexedSeries;
import com.valrinix.experimental.sample.SampleView;

import fj.F;

class SampleNormalizer implements F<SampleView, SampleView> {
    final VolumeTraceRenderer owner;

    SampleNormalizer(VolumeTraceRenderer volumeTraceRenderer) {
        owner = volumeTraceRenderer;
    }

    public SampleView normalizeSample(SampleView value) {
        return IndexedSeries.create(value.map(VolumeTraceRenderer.getSampleFunction(owner)));
    }

    @Override
    public SampleView f(SampleView object) {
        return normalizeSample(object);
    }
}
