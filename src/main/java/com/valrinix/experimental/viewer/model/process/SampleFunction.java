/*
 * A function from a SampledVolume to a SampleView. It resamples the volume's first view along the
 * held series, using the owner's factoryAOf factory and the grid sampler. It then maps the result
 * through the next function, so next sees resampled data rather than the raw input.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.interpolation.ArraySampler;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;

import fj.F;

class SampleFunction implements F {

    // Static data (nothing here)

    // Instance data
    final Series sampler;
    /**
     * This is the sampler handed to resampleSeries as its last argument.
     */
    final ArraySampler grid;
    final F next;
    final MultiVolumeProcess owner;

    SampleFunction(MultiVolumeProcess owner, Series sampler, ArraySampler grid, F next) {
        this.owner = owner;
        this.sampler = sampler;
        this.grid = grid;
        this.next = next;
    }

    @Override
    public Object f(Object value) {
        return this.buildSampleSet((SampledVolume)value);
    }

    public SampleView buildSampleSet(SampledVolume input) {
        return ArrayOperations.resampleSeries(input.getFirstView(), this.sampler, MultiVolumeProcess.factoryAOf(this.owner), this.grid).map(this.next);
    }
}
