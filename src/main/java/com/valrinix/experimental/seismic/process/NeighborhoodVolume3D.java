/*
 * Builds an edge volume in which each trace is set against the mean of its inline and crossline
 * neighbours, read along local dips. createNeighborhoodVolume takes the source volume, both dip
 * slices, the radii and a sample padding from a GatherBrickVolume4D. getTrace then passes the
 * centre trace, its dip traces and the clamped neighbour index ranges to TraceDistance. The static
 * getters expose the axes, weight tables and radii to the rest of the package.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.experimental.seismic.Volume3D;

/**
 * The edges of a volume: how far each trace is from its prediction by the inline and crossline neighbours
 * (xRadius, yRadius traces each side, read along the local dips of the GatherBrickVolume4D), see TraceDistance.
 */
public class NeighborhoodVolume3D extends Volume3D {
  private final Volume3D volume;
  private final Volume3D dipsX;
  private final Volume3D dipsY;
  private final int xRadius;
  private final int yRadius;
  private final float[] xTable;
  private final float[] yTable;
  private final int sampleCount;

  public static Volume3D createNeighborhoodVolume(GatherBrickVolume4D dips) {
    // The padding is the larger of radius times extraPad over the two filters; for example, radii
    // 2 and 3 with pads 4 and 2 give max(8, 6) = 8 samples.
    return new NeighborhoodVolume3D(dips.volume, dips.getSliceVolume(0), dips.getSliceVolume(1),
        dips.inlineFilter.horizontalRadius, dips.crosslineFilter.horizontalRadius,
        Math.max(dips.inlineFilter.horizontalRadius * dips.inlineFilter.extraPad,
            dips.crosslineFilter.horizontalRadius * dips.crosslineFilter.extraPad));
  }

  NeighborhoodVolume3D(Volume3D volume, Volume3D dipsX, Volume3D dipsY, int xRadius, int yRadius, int sampleCount) {
    super(volume);
    this.volume = volume;
    this.dipsX = dipsX;
    this.dipsY = dipsY;
    this.xRadius = xRadius;
    this.yRadius = yRadius;
    this.xTable = predictor(xRadius);
    this.yTable = predictor(yRadius);
    this.sampleCount = sampleCount;
  }

  /** Equal weights on the 2 radius neighbours, none on the centre trace: their mean predicts it. */
  private static float[] predictor(int radius) {
    // With radius 2 the table has length 5 and holds 0.25, 0.25, 0, 0.25, 0.25, so the weights sum
    // to 1. With radius 0 the only entry is the centre, set to 0, so no division by zero happens.
    float[] table = new float[2 * radius + 1];
    for (int i = 0; i < table.length; i++) table[i] = i == radius ? 0 : 1f / (2 * radius);
    return table;
  }

  @Override
  public Grid2D getTrace(int i, int j) {
    Grid2D trace = volume.getTrace(i, j);
    if (trace == null) return null;
    // The neighbour ranges are clamped to the volume; for example, i = 1, xRadius = 3 and sizeX 10
    // give inline indices 0 to 4.
    return new TraceDistance(this, thirdAxis, SentinelBase.INSTANCE, dipsX.getTrace(i, j), dipsY.getTrace(i, j),
        trace, trace, Math.max(0, i - xRadius), Math.min(sizeX() - 1, i + xRadius), j, i,
        Math.max(0, j - yRadius), Math.min(sizeY() - 1, j + yRadius));
  }

  static Series getTemplate(NeighborhoodVolume3D v) { return v.thirdAxis; }
  static int getSampleCount(NeighborhoodVolume3D v) { return v.sampleCount; }
  static Volume3D getVolume(NeighborhoodVolume3D v) { return v.volume; }
  static float getStepX(NeighborhoodVolume3D v) { return v.firstAxis.getFloatStep(); }
  static float getStepY(NeighborhoodVolume3D v) { return v.secondAxis.getFloatStep(); }
  static float getScale(NeighborhoodVolume3D v) { return v.thirdAxis.getFloatStep(); }
  static float[] getXTable(NeighborhoodVolume3D v) { return v.xTable; }
  static float[] getYTable(NeighborhoodVolume3D v) { return v.yTable; }
  static int getXRadius(NeighborhoodVolume3D v) { return v.xRadius; }
  static int getYRadius(NeighborhoodVolume3D v) { return v.yRadius; }
}
