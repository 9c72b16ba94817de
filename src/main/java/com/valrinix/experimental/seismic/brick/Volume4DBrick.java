/*
 * Adapts a Volume4D to the brick scheme. The slice index is passed through to the volume's trace
 * and header lookups, and the brick depth is the third axis size.
 */
package com.valrinix.experimental.seismic.brick;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.HeaderAccessor;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.experimental.seismic.Volume4D;

public class Volume4DBrick extends TraceBrick {
  private final Volume4D volume;

  /**
   * Null gives null, and a volume that is already a BrickVolume4D is returned as is. Otherwise the
   * grid comes from VolumeGrid.createWithStep with 10, 10 and the first, second and fourth axis
   * sizes, and brickSize is 32.
   */
  public static BrickVolume4D asBrick(Volume4D volume) {
    if (volume == null)
      return null;
    if ((volume instanceof BrickVolume4D)) {
      return (BrickVolume4D)volume;
    }
    return create(volume, VolumeGrid.createWithStep(10, 10, volume.getFirstAxis().size(),
        volume.getSecondAxis().size(), volume.getFourthAxis().size()), 32);
  }

  public static BrickVolume4D create(Volume4D volume, VolumeGrid survey, int brickSize) {
    return new BrickVolume4D(volume, new Volume4DBrick(volume, survey, brickSize));
  }

  public Volume4DBrick(Volume4D volume, VolumeGrid survey, int size) {
    super(survey, size, volume.getFirstAxis().size(), volume.getSecondAxis().size(), volume.getThirdAxis().size());
    this.volume = volume;
  }

  @Override
  protected Grid2D getTrace3(int index0, int index1, int sliceIndex) {
    return this.volume.getTrace2(index0, index1, sliceIndex);
  }

  @Override
  public boolean supportsTraces() {
    return this.volume.isGathered();
  }

  @Override
  public HeaderAccessor getTrace(int index0, int index1, int sliceIndex) {
    return this.volume.getHeader(index0, index1, sliceIndex);
  }
}
