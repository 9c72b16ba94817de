package com.valrinix.experimental.seismic;

import fj.F;

/**
 * Converts a trace of velocity values sampled from a start with a step into another kind of
 * values.
 */
public abstract class ArrayTransform
{
    /**
     * Sample n of values lies at start + n * step, e.g. start 0 and step 4 put sample 3 at 12.
     */
    public abstract float[] apply(float[] values, float start, float step);

    /** The conversion at a start and step, as a function of the values. */
    public F createFunction(float start, float step)
    {
        return new PairedTransformAdapter(this, start, step);
    }
}
