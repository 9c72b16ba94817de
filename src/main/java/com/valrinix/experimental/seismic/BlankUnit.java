package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Units;

/**
 * A unit without a measure, used where values carry no unit of their own.
 */
public class BlankUnit extends Units
{
    public static final BlankUnit INSTANCE = new BlankUnit();

    /**
     * Private, so INSTANCE is the only blank unit.
     */
    private BlankUnit()
    {
    }

    @Override
    public String toString()
    {
        return "blank";
    }
}
