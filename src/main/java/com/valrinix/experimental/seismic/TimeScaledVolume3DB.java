package com.valrinix.experimental.seismic;

import com.valrinix.earth.velocity.VelocityMath;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;

import fj.F;

/**
 * A velocity volume in time scale: each trace of interval velocities in depth becomes the time in milliseconds
 * down to each sample (VelocityMath.millisecondScaler), as VelocityConversion.toDepthVelocity gives it.
 */
public class TimeScaledVolume3DB extends Volume3D {

    private final Volume3D source;

    private final F scaler;

    public TimeScaledVolume3DB(Volume3D source) {
        // The sample axis unit becomes milliseconds. The lateral axes, survey and step spec are
        // the source's.
        super(source.getSurvey(), source.getFirstAxis(), source.getSecondAxis(), source.getThirdAxis(),
                MillisecondUnit.MILLISECOND, source.getStepAxisSpec());
        this.source = source;
        // Built once from the source's sample interval, so every trace is scaled with that same
        // step.
        this.scaler = VelocityMath.millisecondScaler((float) source.getSampleAxis().getSampleInterval());
    }

    @Override
    public Grid2D getTrace(int i, int j) {
        Grid2D trace = source.getTrace(i, j);
        // A missing trace, or one without values, stays missing instead of becoming an empty
        // series.
        if (trace == null)
            return null;
        float[] values = trace.getValues();
        if (values == null)
            return null;
        // The result is laid on this volume's third axis and curve, not the source's.
        return FloatSeries.fromValues(thirdAxis, curve, (float[]) scaler.f(values));
    }
}
