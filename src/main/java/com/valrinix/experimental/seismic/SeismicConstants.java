package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Units;

/**
 * Units instance shared through {@link #INSTANCE}.
 */
public class SeismicConstants extends Units implements CurveProvider
{
    /**
     * The shared instance
     */
    public static final SeismicConstants INSTANCE = new DecodedLabelB();
    public static int flag;
}
