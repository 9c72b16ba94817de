/*
 * Three-argument factory that wraps a TripleResultProvider, a well and a z axis in a new
 * TaskPaneController serving as the SampleProvider.
 */
package com.valrinix;

import com.valrinix.earth.well.Well;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.viewer.model.SampleProvider;
import com.valrinix.process.TripleResultProvider;

import fj.F3;

final class ViewFactory3 implements F3 {

    public SampleProvider create(final TripleResultProvider triple, final Well well, final Series zAxis) {
        return new TaskPaneController(this, well, triple, zAxis);
    }

    @Override
    public Object f(final Object vectorObj, final Object wellObj, final Object zAxisObj) {
        // Casts in the same order as create's parameters, and each call makes a new controller.
        return this.create((TripleResultProvider)vectorObj, (Well)wellObj, (Series)zAxisObj);
    }
}
