/*
 * Yields the evaluable for one direction of a depth conversion, as a functional-java two-argument
 * function. Without a grid, it returns a SubtractOffset from measured depth to metres using the
 * raw offset. With a grid, it wraps the grid as is, where SampleConverter inverts it.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MeterUnitB;

import fj.F2;

class SampleWrapper implements F2 {
    SampleWrapper(WellSettings value) {
        this.owner = value;
    }

    public Evaluable toSample(Grid2D traces, Double rawOffset) {
        // A null grid selects the offset form, and the offset argument is then the only data used.
        if (traces == null) {
            return new SubtractOffset(this, MeterUnitB.MEASURED_DEPTH, DistanceUnit.METRE, rawOffset);
        }
        return FunctionFactories.CONSTANT_C.toFunction(traces);
    }

    @Override
    public Object f(Object traces, Object rawOffset) {
        return toSample((Grid2D) traces, (Double) rawOffset);
    }

    final WellSettings owner;
}
