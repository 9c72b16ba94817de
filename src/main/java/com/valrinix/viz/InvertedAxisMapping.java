/*
 * Reverses AxisMapping.apply using the owner's function, offset, scale and direction, so both read
 * the same parameters from one owner.
 */
package com.valrinix.viz;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Function1D;
import com.valrinix.experimental.interpolation.Transformation;

class InvertedAxisMapping extends Function1D {
    final AxisMapping owner;

    InvertedAxisMapping(AxisMapping owner,
                        CurveProvider inputAxis,
                        CurveProvider outputAxis,
                        Transformation derivative) {
        super(inputAxis, outputAxis, derivative);
        this.owner = owner;
    }

    @Override
    public double apply(double input) {
        input = owner.function.toFraction(input) * owner.scale;
        // Example: offset 10, scale 100 and fraction 0.25 give 25; ascending returns 35,
        // descending returns 110 - 25 = 85.
        return owner.ascending ? owner.offset + input
                : (owner.scale + owner.offset) - input;
    }

    @Override
    public boolean isIdentity() {
        return true;
    }
}
