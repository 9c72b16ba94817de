package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

/**
 * A sampled function without values: every sample of its axis reads as NaN.
 */
public class EmptySample extends AbstractSeries3
{
    public EmptySample(SampledAxis samples, CurveProvider curves)
    {
        super(samples, curves);
    }

    /** No samples at all, over the given domain and value units. */
    public EmptySample(CurveProvider domain, CurveProvider curves)
    {
        // The axis has no samples at all.
        this(AbstractSampleRange.ofDoubles(domain, new double[0]), curves);
    }

    @Override
    public boolean isValid(int index)
    {
        // Every index is invalid, including indices within the axis.
        return false;
    }

    @Override
    public boolean isEmpty()
    {
        return true;
    }

    @Override
    public float getFloat(int index)
    {
        return Float.NaN;
    }

    @Override
    public double getDouble(int index)
    {
        return Double.NaN;
    }
}
