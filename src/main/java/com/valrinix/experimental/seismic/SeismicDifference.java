package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Units;

/** The type of the difference of two samples (a residual). */
public class SeismicDifference extends Units
{
    public static final SeismicDifference INSTANCE = new SeismicDifference();

    /**
     * Private, so INSTANCE is the only difference type.
     */
    private SeismicDifference()
    {
    }

    @Override
    public String toString()
    {
        return "difference";
    }
}
