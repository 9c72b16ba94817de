/*
 * Takes the second row of a depth-array table as a metre-based sampled axis. With
 * DepthArrayExtractor's layout, that row holds the true vertical depths.
 */
package com.valrinix.earth.well;

import com.valrinix.experimental.sample.AbstractSampleRange;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.seismic.DistanceUnit;

import fj.F;

class SampleFromArrayFunction implements F {
    SampleFromArrayFunction(WellSettings value) {
        this.owner = value;
    }

    public SampledAxis toSampleFromArray(double[][] data) {
        return AbstractSampleRange.ofDoubles(DistanceUnit.METRE, data[1]);
    }

    @Override
    public Object f(Object data) {
        return toSampleFromArray((double[][]) data);
    }

    final WellSettings owner;
}
