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

    // the value at a point and the function sampled over an axis, under the names callers use

    default float valueAt(final float x) {
        return evaluate(x);
    }

    default double valueAt(final double x) {
        return evaluate(x);
    }

    default Grid2D apply(SampledAxis samples) {
        return sample(samples);
    }

    default Grid2D applySeries(SampledAxis samples) {
        return sample(samples);
    }

    default Grid2D evaluateOn(SampledAxis samples) {
        return sample(samples);
    }

    default Grid2D transform(SampledAxis samples) {
        return sample(samples);
    }

    default Grid2D resample(SampledAxis samples) {
        return sample(samples);
    }

    Evaluable derivative();

}
