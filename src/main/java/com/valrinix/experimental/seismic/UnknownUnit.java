package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Units;

/**
 * The unit of values whose unit is not known (a ratio of two traces, data read without a unit).
 */
public class UnknownUnit extends Units
{
    public static final UnknownUnit INSTANCE = new UnknownUnit();

    public static final UnknownUnit UNIT = INSTANCE;

    private UnknownUnit()
    {
    }
}
