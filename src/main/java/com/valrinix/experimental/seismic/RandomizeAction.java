package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;

/**
 * A seismic transform whose reverse is again one of its kind; the base of the transforms given by
 * sampled velocity volumes and by sets of lines.
 */
public abstract class RandomizeAction extends SeismicTransform
{
    /** Debug switch the loops read: when set they stop after one pass. */
    public static int flag;

    protected RandomizeAction(CurveProvider inputDomain, CurveProvider outputRange)
    {
        super(inputDomain, outputRange);
    }

    @Override
    public abstract RandomizeAction reverse();
}
