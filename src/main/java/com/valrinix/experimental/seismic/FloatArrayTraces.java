/*
 * Builds each trace on demand from the cached volume's float array at that inline and crossline,
 * wrapped on the shared sample axis with the given sampling. compute, overridden from the grid
 * base class, only delegates to createTrace.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.MemoizedGrid;

/**
 * Grid of traces built from the float arrays held by a cached volume.
 * Positions without data give null traces.
 */
class FloatArrayTraces extends MemoizedGrid {
  final Series sampleAxis;
  final CurveProvider sampling;
  final CachedVolume3D source;

  FloatArrayTraces(CachedVolume3D source, Series inlineAxis, Series crosslineAxis, Series sampleAxis, CurveProvider sampling) {
    super(inlineAxis, crosslineAxis);
    this.source = source;
    this.sampleAxis = sampleAxis;
    this.sampling = sampling;
  }

  protected Grid2D createTrace(int row, int column) {
    float[] values = source.getTraceData(row, column);
    // A null array marks a position without data and yields a null trace rather than a wrapped
    // one.
    return values == null ? null : DoubleArraySample1D.fromFloats(sampleAxis, sampling, values);
  }

  @Override
  protected Object compute(int row, int column) {
    return createTrace(row, column);
  }
}
