/*
 * Builds a derivative-curve grid from a velocity pair and a well's sample curve. It asks the pair
 * for a transform between milliseconds and metres, then turns the curve's points into a function
 * with the constant-H factory and kernelA weights. It resamples over the span of the points' axis
 * in steps of 24 on a millisecond axis, and hands the pieces to DerivativeCurve with a
 * metres-per-second speed type.
 */
package com.valrinix;

import com.valrinix.earth.well.SampleCurve;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.WeightedMeans;
import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.LengthUnit;
import com.valrinix.experimental.seismic.SpeedType;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.VelocityPair;

import fj.F2;

class SampleFactory2 implements F2<VelocityPair, SampleCurve, Grid2D> {
    final WellViewModel owner;
    
    SampleFactory2(WellViewModel owner) {
        this.owner = owner;
    }
    
    @Override
    public Grid2D f(VelocityPair zDomain, SampleCurve wellDocument) {
        final SeismicTransform kernelBandwidth =
                zDomain.getTransform(MillisecondUnit.INSTANCE, LengthUnit.METRE);
        final SampleView locations = wellDocument.points;
        // A missing transform or a curve without points gives null instead of a grid.
        if (kernelBandwidth == null || locations == null) {
            return null;
        }
        final NullableRealFunction surface = FunctionFactories.CONSTANT_H.toFunctionWith(locations, WeightedMeans.kernelA);
        // Start and end come from the curve's own axis, so the new axis covers the same span; this
        // one axis object is passed for both axis arguments below.
        final Axis2 locationsx = Axis2.ofStep(MillisecondUnit.INSTANCE, locations.getAxis().getFloatStart(), locations.getAxis().getFloatEnd(), 24.0F);
        return new DerivativeCurve(this, locationsx, SpeedType.METRES_PER_SECOND_TYPE, locationsx, surface, kernelBandwidth);
    }
}
