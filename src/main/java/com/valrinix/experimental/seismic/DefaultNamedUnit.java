package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Units;

/**
 * A unit without a measure, used where values carry no unit of their own.
 */
public class DefaultNamedUnit extends Units
{
    public static final DefaultNamedUnit INSTANCE = new DefaultNamedUnit();

    /**
     * Private, so INSTANCE is the only default unit, printed as "default".
     */
    private DefaultNamedUnit()
    {
    }

    @Override
    public String toString()
    {
        return "default";
    }
}
