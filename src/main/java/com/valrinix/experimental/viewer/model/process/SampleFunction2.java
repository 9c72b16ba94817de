/*
 * Runs the same pipeline as SampleFunction but starts from a DataVolume's slices instead of a
 * first view. The slices are resampled along the held series using the owner's factoryAOf factory
 * and the options sampler, and innerFunction is then mapped over the resampled view.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.interpolation.ArraySampler;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;

import fj.F;

/**
 * Builds a sampler over a volume's data and applies the inner function to it.
 */
class SampleFunction2 implements F<DataVolume, SampleView> {
    final Series sampling;
    final ArraySampler options;
    /**
     * This field is raw-typed, so the element type it produces is not checked at compile time.
     */
    final F innerFunction;
    final MultiVolumeProcess owner;

    SampleFunction2(MultiVolumeProcess owner, Series sampling, ArraySampler options, F innerFunction) {
        this.owner = owner;
        this.sampling = sampling;
        this.options = options;
        this.innerFunction = innerFunction;
    }

    public SampleView applySample(DataVolume volume) {
        return ArrayOperations.resampleSeries(volume.getSlices(), sampling, MultiVolumeProcess.factoryAOf(owner), options)
                .map(innerFunction);
    }

    /**
     * This is the typed fj.F entry point; it only delegates to applySample.
     */
    @Override
    public SampleView f(DataVolume volume) {
        return applySample(volume);
    }
}
