package com.valrinix.earth.well.curve;

import com.valrinix.earth.seismic.ElementwiseTransform;
import com.valrinix.earth.seismic.UniformSampleCurve;

import org.jscience.physics.quantities.Quantity;

final class OffsetTraceFunction extends ElementwiseTransform {
    final UniformSampleCurve baseTrace;
    final UniformSampleCurve referenceTrace;

    OffsetTraceFunction(UniformSampleCurve baseTrace, UniformSampleCurve referenceTrace) {
        super();
        this.baseTrace = baseTrace;
        this.referenceTrace = referenceTrace;
    }

    // Shifts the sample by the position of the base trace's quantity in the reference trace; NaN when it is absent.
    @Override
    public double transform(int index, double sample) {
        Quantity quantity = baseTrace.getDisplayQuantity(index);
        return referenceTrace.indexOf(quantity) == -1 ? Double.NaN : referenceTrace.exactIndexOf(quantity) + sample;
    }
}
