package com.valrinix.experimental.sample;

/**
 * Objects held one per sample of an axis, such as the markers of a depth series.
 */
public class ObjectArraySample
{
    private final Series axis;
    private final Object[] values;

    public ObjectArraySample(Series axis, Object[] values)
    {
        if (axis.size() != values.length)
        {
            throw new IllegalArgumentException("axis and values differ in length");
        }
        this.axis = axis;
        this.values = values;
    }

    /** The objects at the given positions (in order) along the domain. */
    public static ObjectArraySample create(com.valrinix.experimental.interpolation.CurveProvider domain,
            float[] positions, Object[] values)
    {
        return new ObjectArraySample(AbstractSampleRange.ofFloats(domain, positions), values);
    }

    public Series getAxis()
    {
        return axis;
    }

    public Series getDomain()
    {
        return axis;
    }

    public int size()
    {
        return values.length;
    }

    /** The object at a sample, or null outside the axis. */
    public Object get(int index)
    {
        return index < 0 || index >= values.length ? null : values[index];
    }
}
