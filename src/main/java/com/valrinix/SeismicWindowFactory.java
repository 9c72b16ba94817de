/*
 * Turns a BinaryRealFunction into a Surface by wrapping it in a DepthInterpolator. The
 * interpolator also gets this factory, ModelHolder's primary and secondary models, and
 * milliseconds as the unit.
 */
package com.valrinix;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.seismic.MillisecondUnit;

import fj.F;

final class SeismicWindowFactory implements F {
    final boolean enabled;

    SeismicWindowFactory(boolean enabled) {
        this.enabled = enabled;
    }

    public Surface createSeismicWindow(BinaryRealFunction source) {
        return new DepthInterpolator(this, ModelHolder.primary,
                ModelHolder.secondary, MillisecondUnit.MILLISECONDS, source);
    }

    @Override
    public Object f(Object o) {
        // Casts its untyped argument, so anything other than a BinaryRealFunction fails with
        // ClassCastException.
        return createSeismicWindow((BinaryRealFunction) o);
    }
}
