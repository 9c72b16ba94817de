/*
 * Base for series stored as floats. Double reads widen the float sample, copies are made through
 * FloatSeries, and sub-series are TrackedSubset views. Because getFloat and getSample call each
 * other, a subclass that overrides neither recurses until the stack overflows.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.util.math.vector.VectorMath;

public abstract class AbstractTrace extends AbstractSeries3 {

    public AbstractTrace(SampledAxis domain, CurveProvider context) {
        super(domain, context);
    }

    public AbstractTrace(Grid2D data) {
        super(data);
    }

    /** The sample at offset: a subclass gives this or getSample, each hands on to the other. */
    @Override
    public float getFloat(int offset) {
        return getSample(offset);
    }

    public float getSample(int offset) {
        return getFloat(offset);
    }

    @Override
    public double getDouble(int offset) {
        return getFloat(offset);
    }

    @Override
    public double[] getRowDoubles(int offset, int length) {
        return VectorMath.toDoubles(getRowFloats(offset, length));
    }

    @Override
    public Grid2D copy() {
        return FloatSeries.copyOf(this);
    }

    /**
     * The TrackedSubset receives this trace as both of its first two arguments.
     */
    @Override
    public Grid2D subGrid(int offset, int length) {
        return new TrackedSubset(this, this, offset, length);
    }
}
