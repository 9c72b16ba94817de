package com.valrinix.experimental.sample;

/** A sample view whose every sample is the same object. */
final class ConstantSamples extends SampleView {
    private final Object value;

    private ConstantSamples(SampledAxis axis, Object value) {
        super(axis);
        this.value = value;
    }

    static ConstantSamples of(SampledAxis axis, Object value) {
        return new ConstantSamples(axis, value);
    }

    @Override
    public Object get(int i) {
        return value;
    }
}
