package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Units;

/**
 * The mass unit that the mass properties of the property registry are given in.
 */
public class MassUnit extends Units
{
    public static final MassUnit INSTANCE = new MassUnit();

    /**
     * Private, so INSTANCE is the only mass unit.
     */
    private MassUnit()
    {
    }
}
