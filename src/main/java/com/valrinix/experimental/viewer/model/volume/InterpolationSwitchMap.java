package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.interpolation.InterpolationMethod;

class InterpolationSwitchMap
{
    // Case numbers for switching over interpolation kinds, indexed by ordinal
    static final int[] interpolationCases = new int[ InterpolationMethod.values().length ];

    // Case numbers of the mappers onto function kinds: 1 a step, 2 a cubic, else linear
    static final int[] modeOrdinals = new int[ InterpolationMethod.values().length ];

    static
    {
        try
        {
            interpolationCases[ InterpolationMethod.Bilinear.ordinal() ] = 1;
        }
        catch ( NoSuchFieldError e ) {}
        try
        {
            interpolationCases[ InterpolationMethod.Bicubic.ordinal() ] = 2;
        }
        catch ( NoSuchFieldError e ) {}
        modeOrdinals[ InterpolationMethod.Nearest.ordinal() ] = 1;
        modeOrdinals[ InterpolationMethod.Bicubic.ordinal() ] = 2;
    }
}
