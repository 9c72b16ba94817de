/*
 * Volume that presents each trace of a source volume as a WindowedEnergySample and carries the
 * shift and filter weights from the forward settings of a GatherBrickVolume4D. create wraps a new
 * instance into a brick volume using the parameters' geometry and window. The static getters let
 * code in the same package read the axis, shift and weights.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.brick.BrickVolume3D;
import com.valrinix.experimental.seismic.brick.Volume3DBrick;

public class FilteredVolume3D extends Volume3D {

  private final Volume3D source;
  private final int shift;
  private final float[] filterWeights;

  public static BrickVolume3D create(final GatherBrickVolume4D params) {
    return Volume3DBrick.create(new FilteredVolume3D(params), params.geometry,
        params.window);
  }

  public FilteredVolume3D(final GatherBrickVolume4D params) {
    super(params.volume);
    this.source = params.volume;
    this.shift = params.forward.shift;
    this.filterWeights = params.forward.weights;
  }

  @Override
  public Grid2D getTrace(int inlineIndex, int crosslineIndex) {
    final Grid2D inputTrace = this.source.getTrace(inlineIndex,
        crosslineIndex);
    if (inputTrace == null)
      return null;
    else
      return new WindowedEnergySample(this, this.thirdAxis,
          SentinelBase.INSTANCE, inputTrace);
  }

  static Series getAxis(final FilteredVolume3D volume) {
    return volume.thirdAxis;
  }

  static int getShift(final FilteredVolume3D volume) {
    return volume.shift;
  }

  /**
   * Returns the field's array itself, so a caller that changes it also changes what this volume
   * uses.
   */
  static float[] getFilterWeights(final FilteredVolume3D volume) {
    return volume.filterWeights;
  }

}
