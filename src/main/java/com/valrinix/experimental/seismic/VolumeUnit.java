package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.Units;

/**
 * The volume unit that the volume properties of the property registry are given in.
 */
public class VolumeUnit extends Units
{
    public static final VolumeUnit INSTANCE = new VolumeUnit();

    private VolumeUnit()
    {
    }
}
