/*
 * Series whose values are read as objects from a source series and turned into numbers by a
 * converter. Each read calls the converter again, so nothing is cached. A missing (null) source
 * value reads as NaN rather than reaching the converter.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.ValueConverter;

/**
 * The listing series of values converted to float/double numbers using a converter.
 */
class ConvertingSeries extends AbstractSeries3 {

    /**
     * Turns each non-null source object into a float or a double.
     */
    final ValueConverter converter;

    final AbstractSamples source;

    ConvertingSeries( AbstractSamples source, SampledAxis index, CurveProvider domainSpace, ValueConverter converter ) {
        super(index, domainSpace);
        this.source = source;
        this.converter = converter;
    }

    @Override
    public float getFloat( int index ) {
        // A null element becomes NaN here, so the converter never receives null.
        Object val = source.get(index);
        return val == null ? Float.NaN : converter.toFloat(val);
    }

    @Override
    public double getDouble( int index ) {
        Object val = source.get(index);
        return val == null ? Double.NaN : converter.toDouble(val);
    }
}
