package com.valrinix.experimental.interpolation;

/**
 * Base of the functions of two coordinates (along a first and a second axis) whose values are objects
 * (traces, samples) or null where there is none. A subclass gives the value at (x, y) under one of the
 * names {@link #value(double, double)}, {@link #evaluate(double, double)} or {@link #objectAt(double, double)};
 * each hands on to the next, and the float forms to the double ones.
 */
public abstract class FloatBivariate implements BinaryRealFunction {

    private final CurveProvider first;
    private final CurveProvider second;

    protected FloatBivariate(CurveProvider first, CurveProvider second) {
        this.first = first;
        this.second = second;
    }

    /**
     * The first axis is reported as the domain and the second as the codomain.
     */
    @Override
    public CurveProvider getDomain() {
        return first;
    }

    @Override
    public CurveProvider getCodomain() {
        return second;
    }

    @Override
    public Object value(float x, float y) {
        // Widened to double so the float and double forms of a subclass give the same value.
        return value((double) x, (double) y);
    }

    @Override
    public Object value(double x, double y) {
        return evaluate(x, y);
    }

    public Object evaluate(double x, double y) {
        return objectAt(x, y);
    }

    /** The value at (x, y); none unless a subclass gives one. */
    public Object objectAt(double x, double y) {
        // With this null, hasValue is false everywhere unless a subclass overrides a method of the
        // chain.
        return null;
    }

    @Override
    public boolean hasValue(float x, float y) {
        // hasValue works out the full value, so a costly value costs the same here.
        return value(x, y) != null;
    }

    @Override
    public boolean hasValue(double x, double y) {
        return value(x, y) != null;
    }
}
