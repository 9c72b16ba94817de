/*
 * Adapts a Volume3D to the brick scheme. Traces and headers come from the volume by first and
 * second index, the slice index is ignored, and the brick depth is the third axis size.
 */
package com.valrinix.experimental.seismic.brick;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.HeaderAccessor;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.experimental.seismic.Volume3D;

public class Volume3DBrick extends TraceBrick {
  private final Volume3D volume;

  /**
   * Pairs the volume with a new brick source of the given brick size inside a BrickVolume3D.
   */
  public static BrickVolume3D create(Volume3D volume, VolumeGrid grid, int brickSize) {
    return new BrickVolume3D(volume, new Volume3DBrick(volume, grid, brickSize));
  }

  public Volume3DBrick(Volume3D volume, VolumeGrid survey, int size) {
    super(survey, size, volume.getFirstAxis().size(), volume.getSecondAxis().size(), volume.getThirdAxis().size());
    this.volume = volume;
  }

  @Override
  protected Grid2D getTrace3(int index0, int index1, int sliceIndex) {
    return this.volume.getTrace(index0, index1);
  }

  @Override
  public boolean supportsTraces() {
    return this.volume.isGathered();
  }

  @Override
  public HeaderAccessor getTrace(int index0, int index1, int sliceIndex) {
    return this.volume.getHeader(index0, index1);
  }
}
