/*
 * A series over an axis whose value at i is the measure taken of the source's element i. That
 * element is read as a DataVolume, and a null element gives NaN.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.VolumeMeasure;

class ValueAccessor extends AbstractSeries3 {

    final VolumeMeasure accessor;
    final ObjectIndexedSample source;

    ValueAccessor(ObjectIndexedSample objectindexedsample, SampledAxis sampledaxis, CurveProvider provider, VolumeMeasure measure) {
        super(sampledaxis, provider);
        source = objectindexedsample;
        accessor = measure;
    }

    @Override
    public float getFloat(int i) {
        // An element that is not a DataVolume makes this cast throw ClassCastException.
        DataVolume volume = (DataVolume) source.get(i);
        return volume != null ? accessor.floatValue(volume) : Float.NaN;
    }

    @Override
    public double getDouble(int i) {
        DataVolume volume = (DataVolume) source.get(i);
        return volume != null ? accessor.doubleValue(volume) : Double.NaN;
    }
}
