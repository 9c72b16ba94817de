package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.experimental.seismic.Volume3D;

/**
 * The gradient magnitude of a volume along its local dips: the differences of the two inline and the two
 * crossline neighbours of each trace, each read along the dip there (TraceMagnitude). At the volume's edge
 * the trace itself stands in for a missing neighbour; sampleCount pads the samples read.
 */
class CrossNeighborVolume3D extends Volume3D {
  private final Volume3D source;
  private final Volume3D dipsX;
  private final Volume3D dipsY;
  private final int sampleCount;

  CrossNeighborVolume3D(Volume3D source, Volume3D dipsX, Volume3D dipsY, int sampleCount) {
    super(source);
    this.source = source;
    this.dipsX = dipsX;
    this.dipsY = dipsY;
    this.sampleCount = sampleCount;
  }

  @Override
  public Grid2D getTrace(int i, int j) {
    Grid2D centre = source.getTrace(i, j);
    // There is no output where the centre trace is missing, whatever its neighbours.
    if (centre == null) return null;
    // The neighbours are passed in this fixed order: inline +1, inline -1, crossline +1, crossline
    // -1.
    return new TraceMagnitude(this, thirdAxis, SentinelBase.INSTANCE, dipsX.getTrace(i, j), dipsY.getTrace(i, j),
        neighbour(centre, i + 1, j), neighbour(centre, i - 1, j), neighbour(centre, i, j + 1), neighbour(centre, i, j - 1));
  }

  private Grid2D neighbour(Grid2D centre, int i, int j) {
    // Indexes outside the volume are never passed to the source. They, like missing traces, fall
    // back to the centre trace, so an edge trace still gets four neighbours.
    Grid2D trace = i < 0 || j < 0 || i >= sizeX() || j >= sizeY() ? null : source.getTrace(i, j);
    return trace == null ? centre : trace;
  }

  /**
   * Static accessors to the sample axis, the padding, and the float steps of the three axes.
   */
  static Series getTemplate(CrossNeighborVolume3D v) { return v.thirdAxis; }
  static int getSampleCount(CrossNeighborVolume3D v) { return v.sampleCount; }
  static float getStepX(CrossNeighborVolume3D v) { return v.firstAxis.getFloatStep(); }
  static float getStepY(CrossNeighborVolume3D v) { return v.secondAxis.getFloatStep(); }
  static float getStepZ(CrossNeighborVolume3D v) { return v.thirdAxis.getFloatStep(); }
}
