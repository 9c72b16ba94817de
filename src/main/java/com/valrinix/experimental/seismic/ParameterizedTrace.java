/*
 * A series that reports the constant of a Volume4DWithConstant at every index, read through that
 * class's static asFloat and asDouble; axis and sampler go to the superclass.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.SampledAxis;

class ParameterizedTrace
        extends AbstractSeries3 {
    ParameterizedTrace(Volume4DWithConstant source, SampledAxis axis, CurveProvider sampler) {
        super(axis, sampler);
        this.source = source;
    }

    /**
     * Index i plays no part in the result.
     */
    @Override
    public float getFloat(int i) {
        return Volume4DWithConstant.asFloat(source);
    }

    @Override
    public double getDouble(int i) {
        return Volume4DWithConstant.asDouble(source);
    }

    final Volume4DWithConstant source;
}
