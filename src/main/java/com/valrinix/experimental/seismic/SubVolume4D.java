/*
 * Maps a window of another 4D volume back onto it by adding fixed inline, crossline and sample
 * offsets to each index before delegating, while gather indices pass through unshifted. The
 * constructor cuts the inline, crossline, sample and step axes to the window. The gather axis,
 * offsets and extra axis are shared with the source.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.sample.Grid2D;

/**
 * Window onto part of another 4D volume, starting at the given inline, crossline and sample offsets.
 */
public class SubVolume4D extends Volume4D {
  protected final Volume4D source;
  protected final int inlineOffset;
  protected final int crosslineOffset;
  protected final int sampleOffset;

  public SubVolume4D(Volume4D source, int inlineOffset, int crosslineOffset, int sampleOffset, int inlines, int crosslines, int samples) {
    super(source.getSpace(), source.getInlineAxis().subRange(inlineOffset, inlines), source.getCrosslineAxis().subRange(crosslineOffset, crosslines), source.getSampleAxis().subRange(sampleOffset, samples), source.getGatherAxis(),
        source.getOffsets(), source.getStepAxis().subRange(sampleOffset, samples), source.getExtraAxis());
    this.source = source;
    this.inlineOffset = inlineOffset;
    this.crosslineOffset = crosslineOffset;
    this.sampleOffset = sampleOffset;
  }

  @Override
  public float getFloatValue(int inline, int crossline, int sample, int gather) {
    // For example, with an inline offset of 10, local inline 0 reads source inline 10.
    return source.getFloatValue(inlineOffset + inline, crosslineOffset + crossline, sampleOffset + sample, gather);
  }

  @Override
  public double getDoubleValue(int inline, int crossline, int sample, int gather) {
    return source.getFloatValue(inlineOffset + inline, crosslineOffset + crossline, sampleOffset + sample, gather);
  }

  @Override
  public Grid2D getTrace2(int inline, int crossline, int gather) {
    Grid2D ts = source.getTrace2(inlineOffset + inline, crosslineOffset + crossline, gather);
    if (ts == null) return null;
    // The source trace spans all samples, so it is cut to start at sampleOffset and keep as many
    // samples as the window's sample axis holds.
    return ts.subGrid(sampleOffset, zAxis.getCount());
  }

  @Override
  public Volume3D getSliceVolume(int k) {
    Volume3D slice = source.getSliceVolume(k);
    // k selects the slice in the source unchanged; only the returned slice volume is cut to the
    // window.
    return slice.subVolume(inlineOffset, crosslineOffset, sampleOffset, axisX.getCount(), axisY.getCount(), zAxis.getCount());
  }
}
