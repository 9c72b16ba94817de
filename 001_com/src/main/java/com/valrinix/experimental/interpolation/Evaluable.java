package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;

public interface Evaluable extends RangeProvider {

    boolean isDefinedAt(final float x);

    boolean isDefinedAt(final double x);

    float evaluate(final float x);

    double evaluate(final double x);

    /** The value at x, under the name some callers use. */
    default float value(final float x) {
        return evaluate(x);
    }

    default double value(final double x) {
        return evaluate(x);
    }

    Grid2D sample(SampledAxis samples);

    Evaluable derivative();

}
