/*
 * Yields the evaluable for one direction of a depth conversion, as a functional-java two-argument
 * function. Without a grid, it returns an AddOffset from metres to measured depth using the raw
 * offset. With a grid, it inverts the grid and wraps it as a function.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MeterUnitB;

import fj.F2;

class SampleConverter implements F2 {
    SampleConverter(WellSettings value) {
        this.owner = value;
    }

    public Evaluable toSampleWrapper(Grid2D traces, Double rawOffset) {
        // A null grid selects the offset form, and the offset argument is then the only data used.
        if (traces == null) {
            return new AddOffset(this, DistanceUnit.METRE, MeterUnitB.MEASURED_DEPTH, rawOffset);
        }
        return FunctionFactories.CONSTANT_C.toFunction(ArrayOperations.invert(traces));
    }

    @Override
    public Object f(Object traces, Object rawOffset) {
        return toSampleWrapper((Grid2D) traces, (Double) rawOffset);
    }

    final WellSettings owner;
}
