package com.valrinix.experimental.seismic;

import com.valrinix.experimental.sample.Grid2D;

/**
 * An interval velocity volume in time (vintt) seen as the time-depth volume (zt) it converts to,
 * as VelocityConversion.toStackingVelocity converts it: AbstractVolumeLayer shows a vintt volume
 * through it where it shows a vrmst volume through VelocityConversion.toRmsVelocity, the same pair
 * VelocityConvertedFunction.create uses. (Added by earthB, session 24: it blocked VelocityMath.)
 */
public class TimeScaledVolume3DB extends Volume3D {

    private final Volume3D converted;

    public TimeScaledVolume3DB(Volume3D volume) {
        this(VelocityConversion.toStackingVelocity(volume), true);
    }

    private TimeScaledVolume3DB(Volume3D converted, boolean unused) {
        super(converted);
        this.converted = converted;
    }

    @Override
    public Grid2D getTrace(int i, int j) {
        return converted.getTrace(i, j);
    }
}
