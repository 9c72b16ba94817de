package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.Grid2D;

import fj.F;

class SampleLookupFunction implements F<Grid2D, Evaluable> {
    final FunctionFactories sampleFactory;
    final VolumeRasterLayer owner;

    SampleLookupFunction(VolumeRasterLayer overlay, FunctionFactories factory) {
        this.owner = overlay;
        this.sampleFactory = factory;
    }

    /**
     * Wraps a sample grid in a function built by the factory.
     *
     * @param sample     sample grid to wrap
     * @return the function, or {@code null} if sample is absent
     */
    @Override
    public Evaluable f(Grid2D sample) {
        return sample == null ? null : this.sampleFactory.toFunction(sample);
    }
}
