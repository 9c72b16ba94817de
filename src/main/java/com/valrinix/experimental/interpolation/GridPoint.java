/*
 * Looks up a sample rather than interpolating: the view's sampled axis turns x into an index
 * through its clamped-index methods, and the sample object at that index is returned unchanged.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.SampleView;

class GridPoint extends AbstractNumericFunction {
    final SampleView view;
    final DefaultFunctionFactory factory;

    GridPoint(DefaultFunctionFactory factory, CurveProvider domain, SampleView view) {
        super(domain);
        this.factory = factory;
        this.view = view;
    }

    @Override
    public Object evaluate(double x) {
        return this.view.get(this.view.getSampledAxis().doubleIndexClamped(x));
    }

    @Override
    public Object evaluate(float x) {
        return this.view.get(this.view.getSampledAxis().floatIndexClamped(x));
    }
}
