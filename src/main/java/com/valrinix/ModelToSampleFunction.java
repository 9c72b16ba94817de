/*
 * Function adapter that asks a SampleProvider for its Grid2D for the stored CurveProvider. f casts
 * its argument, so an input that is not a SampleProvider throws ClassCastException.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.SampleProvider;

import fj.F;

final class ModelToSampleFunction implements F {
    final CurveProvider parameters;

    ModelToSampleFunction(CurveProvider parameters) {
        this.parameters = parameters;
    }

    public Grid2D toSample(SampleProvider source) {
        return source.sampleForType(this.parameters);
    }

    @Override
    public Object f(Object object) {
        return this.toSample((SampleProvider) object);
    }
}
