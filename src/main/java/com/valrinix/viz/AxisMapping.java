/*
 * Maps a value on an axis into a scale's terms: it shifts by offset, divides by scale, optionally
 * mirrors the fraction, then hands it to AxisScale2.fromFraction. Its derivative is an
 * InvertedAxisMapping that runs those steps backwards and points back at this instance.
 */
package com.valrinix.viz;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Function1D;
import com.valrinix.experimental.interpolation.Transformation;

class AxisMapping extends Function1D {
    /**
     * The mapping itself typed as Transformation, handed to InvertedAxisMapping as that object's
     * derivative.
     */
    final Transformation selfRef = this;
    final int offset;
    final double scale;
    final boolean ascending;
    final CurveProvider startAxis;
    final CurveProvider endAxis;
    final AxisScale2 function;

    AxisMapping(AxisScale2 function,
                CurveProvider inputAxis,
                CurveProvider outputAxis,
                int offset,
                double scale,
                boolean ascending,
                CurveProvider startAxis,
                CurveProvider endAxis) {
        super(inputAxis, outputAxis);
        this.function = function;
        this.offset = offset;
        this.scale = scale;
        this.ascending = ascending;
        this.startAxis = startAxis;
        this.endAxis = endAxis;
    }

    @Override
    public double apply(double input) {
        // Example: offset 10, scale 100 and input 35 give 0.25; when descending, the next step
        // turns it into 0.75.
        input = (input - offset) / scale;

        if (!ascending) {
            input = 1 - input;
        }

        return function.fromFraction(input);
    }

    @Override
    protected Transformation computeDerivative() {
        return new InvertedAxisMapping(this, startAxis, endAxis, selfRef);
    }

    @Override
    public boolean isIdentity() {
        return true;
    }
}
