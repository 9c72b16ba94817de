/*
 * A series whose value at every index is the single value held by a ConstantVolume3D; the axis and
 * sampler are handled by the superclass.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.SampledAxis;

class KeyedTrace
        extends AbstractSeries3 {
    KeyedTrace(ConstantVolume3D source, SampledAxis axis, CurveProvider sampler) {
        super(axis, sampler);
        this.source = source;
    }

    /**
     * The index is ignored; any i gives the same value.
     */
    @Override
    public float getFloat(int i) {
        return ConstantVolume3D.getFloatValue(source);
    }

    @Override
    public double getDouble(int i) {
        return ConstantVolume3D.getValue(source);
    }

    final ConstantVolume3D source;
}
