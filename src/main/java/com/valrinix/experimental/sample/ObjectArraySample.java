package com.valrinix.experimental.sample;

/**
 * Objects held one per sample of an axis, such as the markers of a depth series or the traces of a gather.
 */
public class ObjectArraySample extends SampleView
{
    private final Object[] values;

    public ObjectArraySample(SampledAxis axis, Object[] values)
    {
        super(axis);
        // One object per axis position, so get(i) always belongs to position i.
        if (axis.size() != values.length)
        {
            throw new IllegalArgumentException("axis and values differ in length");
        }
        this.values = values;
    }

    /** The objects at the given positions (in order) along the domain. */
    public static ObjectArraySample create(com.valrinix.experimental.interpolation.CurveProvider domain,
            float[] positions, Object[] values)
    {
        // The positions become the axis in the domain; their count must equal the number of
        // values.
        return new ObjectArraySample(AbstractSampleRange.ofFloats(domain, positions), values);
    }

    /** The object at a sample, or null outside the axis. */
    @Override
    public Object get(int index)
    {
        // Out of range gives null rather than an exception.
        return index < 0 || index >= values.length ? null : values[index];
    }
}
