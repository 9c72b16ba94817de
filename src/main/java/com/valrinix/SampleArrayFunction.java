package com.valrinix;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.SampleProvider;

import fj.F;

/** Turns the samples of the selected rocks into a sample provider of the last three (TailSamples). */
class SampleArrayFunction implements F {
    final WellLogModel owner;

    SampleArrayFunction(WellLogModel owner) {
        this.owner = owner;
    }

    public SampleProvider toProvider(Grid2D[] samples) {
        // No samples gives no provider. TailSamples is given this function and the array.
        return samples == null ? null : new TailSamples(this, samples);
    }

    @Override
    public Object f(Object samples) {
        return toProvider((Grid2D[]) samples);
    }
}
