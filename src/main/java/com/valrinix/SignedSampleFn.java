/*
 * Turns a float into a sample grid with millisecond units and the default curve provider, with the
 * sign chosen by the positive flag.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.TaskPaneController;
import com.valrinix.experimental.seismic.MillisecondUnit;

import fj.F;

final class SignedSampleFn implements F {
    final boolean positive;

    SignedSampleFn(boolean positive) {
        this.positive = positive;
    }

    public Grid2D toSample(Float f) {
        // Zero gives null. Otherwise, with positive false, 4 becomes -4.0. A null f throws on
        // unboxing.
        return f.floatValue() == 0.0f ? null : new TaskPaneController(MillisecondUnit.INSTANCE, CurveProvider.DEFAULT, this.positive ? (double) f.floatValue() : - f.floatValue());
    }

    @Override
    public Object f(Object obj) {
        return toSample((Float)obj);
    }
}
