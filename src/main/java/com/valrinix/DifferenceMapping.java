/*
 * Maps a value to how far a forward-then-inverse round trip moves it, since evaluate returns
 * inverse(forward(v)) - v. For example, if forward adds 10 and inverse subtracts 9.5, an input of
 * 3 gives 0.5, and an exact inverse gives 0.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.DoubleFromFloatFunction;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.seismic.MillisecondUnit;

final class DifferenceMapping extends DoubleFromFloatFunction {
    final Evaluable forward;
    final Evaluable inverse;

    DifferenceMapping(MillisecondUnit source, MillisecondUnit target, Evaluable forward, Evaluable inverse) {
        super(source, target);
        this.forward = forward;
        this.inverse = inverse;
    }

    @Override
    public float evaluate(float value) {
        return this.inverse.evaluate(this.forward.evaluate(value)) - value;
    }
}
