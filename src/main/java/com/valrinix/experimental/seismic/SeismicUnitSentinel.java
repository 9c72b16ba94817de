package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Units;

/**
 * A named seismic unit without a measure, for the sentinels of {@link SeismicUnit}.
 */
final class SeismicUnitSentinel extends Units implements SeismicUnit
{
    /**
     * Returned by toString, so the name is all that tells one sentinel from another.
     */
    private final String name;

    SeismicUnitSentinel(String name)
    {
        this.name = name;
    }

    @Override
    public SeismicUnit toSeismicUnit()
    {
        // A sentinel is already a seismic unit, so it converts to itself.
        return this;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
