package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

import fj.F;

/** A sample view whose every sample is the same object. */
public final class ConstantSamples extends SampleView {
    private final Object value;

    private ConstantSamples(SampledAxis axis, Object value) {
        super(axis);
        this.value = value;
    }

    public static ConstantSamples of(SampledAxis axis, Object value) {
        return new ConstantSamples(axis, value);
    }

    /** Over a one-sample axis of the given kind at zero, as SeismicKind.ZERO_VALUE is for NONE. */
    public static ConstantSamples of(CurveProvider kind, Object value) {
        // Each call builds a new ConstantSeries at 0.0 for the kind.
        return of(new ConstantSeries(kind, 0.0), value);
    }

    /** of(kind, value) as a function of the value. */
    public static F asFunction(CurveProvider kind) {
        // Each call builds a new ConstantSeries as well.
        return new WrappingFunction(new ConstantSeries(kind, 0.0));
    }

    /**
     * i is ignored, so any index, even one outside the axis, gives the same object.
     */
    @Override
    public Object get(int i) {
        return value;
    }
}
