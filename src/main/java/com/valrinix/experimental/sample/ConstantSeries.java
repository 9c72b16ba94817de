/*
 * A one-sample axis holding a single constant value in a domain. Index 0 yields the value in every
 * numeric form, and any other index throws. Slicing, rescaling and sub-axis requests return this
 * same instance. Multiplying keeps it only when the other series contains the value; a
 * transformation maps the value into the transformation's target domain.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Transformation;

public class ConstantSeries extends AbstractAxis {
    private final double value;
    public ConstantSeries(final double value) {
        this(CurveProvider.DEFAULT, value);
    }

    public ConstantSeries(final CurveProvider domain, final double value) {
        super(domain);
        this.value = value;
    }

    @Override
    public int intAt(final int i) {
        // The cast truncates toward zero: 2.7 gives 2 and -2.7 gives -2.
        return (int) doubleAt(i);
    }

    @Override
    public float floatAt(final int i) {
        return (float) doubleAt(i);
    }

    @Override
    public double doubleAt(final int i) {
        if (i != 0) {
            throw new IndexOutOfBoundsException();
        } else {
            return value;
        }
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public int floatIndexClamped(final float value) {
        // With only one sample, every value clamps to index 0.
        return 0;
    }

    @Override
    public int intValue() {
        return 1;
    }

    @Override
    public float floatValue() {
        return intValue();
    }

    @Override
    public double doubleValue() {
        return intValue();
    }

    public ConstantSeries slice3(final int first, final int supremum) {
        return this;
    }


    @Override
    public Series multiply(final Series other) {
        // This acts as an intersection. A constant 5 times a series containing 5 stays this
        // constant; otherwise the result is an empty series in this domain.
        return other.containsValue(value) ? this : new EmptySeries(domainSpace);
    }

    @Override
    public Series transform(final Transformation t) {
        return new ConstantSeries(t.getTarget(), t.apply(value));
    }

    public ConstantSeries scale(final double start, final double step) {
        return this;
    }

    @Override
    public String toString() {
        return Double.toString(value);
    }

    @Override
    public Series rescale(final double delta, final double factor) {
        return scale(delta, factor);
    }

    @Override
    public Series slice(final int from, final int to) {
        return slice3(from, to);
    }

    @Override
    public SampledAxis subAxisIndex(int from, int to) {
        return slice3(from, to);
    }

    @Override
    public Series2 sliceAxis(int from, int to) {
        return slice3(from, to);
    }
}
