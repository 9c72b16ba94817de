/*
 * Nearest-sample lookup over a SampleView: each query position maps to a single index on the
 * view's axis, and the sample there is returned as is, without blending. The double and float
 * overloads follow the same path through the matching axis method.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;

class NearestSampledSeries extends AbstractNumericFunction {
    private final SampledAxis axis;
    final SampleView samples;
    final InterpolationFactory factory;

    NearestSampledSeries(InterpolationFactory interpolationFactory, CurveProvider curveProvider, SampleView sampleView) {
        super(curveProvider);
        this.factory = interpolationFactory;
        this.samples = sampleView;
        this.axis = sampleView.getAxis();
    }

    @Override
    public Object value(double d) {
        // A negative index from the axis means the position lies outside it and gives null;
        // otherwise the sample at that index is returned, which may itself be null.
        int indexIfInsideDouble = this.axis.indexIfInsideDouble(d);
        if (indexIfInsideDouble < 0) {
            return null;
        }
        return this.samples.sampleAt(indexIfInsideDouble);
    }

    @Override
    public Object value(float f) {
        int indexIfInsideFloat = this.axis.indexIfInsideFloat(f);
        if (indexIfInsideFloat < 0) {
            return null;
        }
        return this.samples.sampleAt(indexIfInsideFloat);
    }
}
