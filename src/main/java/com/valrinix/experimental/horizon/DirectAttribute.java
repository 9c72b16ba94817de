/*
 * Horizon attribute that takes the value at the window's center time from a function built over
 * the window's trace by FunctionFactories.CONSTANT_L.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.seismic.SampleWindow;

final class DirectAttribute extends HorizonAttribute {
    public float sample(SampleWindow window) {
        return FunctionFactories.CONSTANT_L.toFunction(window.trace).evaluate(window.centerTime);
    }

    @Override
    public float evaluateFloat(Object arg) {
        return this.sample((SampleWindow) arg);
    }
}
