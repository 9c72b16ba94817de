package com.valrinix.experimental.seismic;

import fj.F;

/**
 * A velocity conversion that maps a whole trace of values at once, given the start, the step and
 * the vertical change of the conversion.
 */
public abstract class AbstractFunctionFactory extends VelocityConversion
{
    protected AbstractFunctionFactory(SeismicQuantity fromType, SeismicQuantity toType)
    {
        super(fromType, toType);
    }

    public abstract float[] apply(float[] values, float start, float step, float verticalChange);

    /**
     * The adapter keeps start, step and vertical change fixed, so only the values vary between
     * calls to the returned function.
     */
    @Override
    public F createFunction(float start, float step, float verticalChange)
    {
        return new TripleTransformAdapter(this, start, step, verticalChange);
    }
}
