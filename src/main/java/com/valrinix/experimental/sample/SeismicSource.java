package com.valrinix.experimental.sample;

import com.valrinix.experimental.SeismicLine;

/**
 * A grid of seismic traces along a line: its values are read through getDoubleValue/getFloatValue, which
 * the grid's own accessors hand on to.
 */
public interface SeismicSource extends DataVolume {

    SeismicLine getTraceFactory();

    double getDoubleValue(int traceIndex, int sampleIndex);

    float getFloatValue(int traceIndex, int sampleIndex);

    Series getSliceRange();

    @Override
    default double getDouble(int i, int j) { return getDoubleValue(i, j); }

    @Override
    default float getFloat(int i, int j) { return getFloatValue(i, j); }
}
