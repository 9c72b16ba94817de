/*
 * Builds the trace for each inline and crossline position by asking the trace volume for its
 * double values and wrapping them on the shared sample axis and sampling. compute, overridden from
 * the grid base class, only delegates to createTrace.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.MemoizedGrid;

/**
 * Grid of traces built from the double arrays computed by a trace volume.
 * Positions without data give null traces.
 */
class DoubleArrayTraces extends MemoizedGrid {
  final Series sampleAxis;
  final CurveProvider sampling;
  final AbstractTraceVolume source;

  DoubleArrayTraces(AbstractTraceVolume source, Series inlineAxis, Series crosslineAxis, Series sampleAxis, CurveProvider sampling) {
    super(inlineAxis, crosslineAxis);
    this.source = source;
    this.sampleAxis = sampleAxis;
    this.sampling = sampling;
  }

  protected Grid2D createTrace(int row, int column) {
    double[] values = source.computeTraces(row, column);
    // A null array from computeTraces means there is no data at that position, so the cell stays
    // null instead of wrapping an empty trace.
    return values == null ? null : DoubleArraySample1D.fromDoubles(sampleAxis, sampling, values);
  }

  @Override
  protected Object compute(int row, int column) {
    return createTrace(row, column);
  }
}
