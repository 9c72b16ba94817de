/*
 * Presents a source cube with a per-trace function applied on demand. Each getTrace call fetches
 * the source trace and passes it, with its inline and crossline, through the function taken from
 * the process result at construction. Shift and sub-volume requests go to the base class helpers.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.TraceData;
import com.valrinix.experimental.seismic.process.AffineTransform2D;
import com.valrinix.experimental.seismic.process.ProcessResult;

import fj.F4;

/**
 * Cube of seismic traces after they have passed through a filter.
 */
class FilteredVolume3D2 extends Volume3D {
  final F4 function;
  final ProcessResult process;
  final Volume3D source;


  FilteredVolume3D2(Volume3D source, GeoReference geometry, Series inlineAxis, Series xlineAxis, Series sampleAxis, CurveProvider quantity, Series gatherAxis, ProcessResult results) {
    super(geometry, inlineAxis, xlineAxis, sampleAxis, quantity, gatherAxis);
    this.source = source;
    this.process = results;
    // Fetched once here; getTrace reuses it for every trace.
    this.function = results.getFunction();
  }


  @Override
  public TraceData getTrace(int inline, int crossline) {
    Grid2D trace = source.getTrace(inline, crossline);
    // Missing source traces stay missing, and the function is never called for them.
    if (trace == null) return null;
    // The fourth argument is always 0, and the result must be a TraceData or the cast fails.
    return (TraceData) function.f(trace, inline, crossline, 0);
  }


  @Override
  public Volume applyProcess(AffineTransform2D process) {
    return super.applyShift(process);
  }


  public SampledVolume getVolumeAt(LocationBox corners) {
    return super.subVolumeAt(corners);
  }


  public SampledVolume getSubVolume(int fromInline, int fromCrossline, int fromSample, int inlines, int crosslines, int samples) {
    return super.subVolume(fromInline, fromCrossline, fromSample, inlines, crosslines, samples);
  }
}
